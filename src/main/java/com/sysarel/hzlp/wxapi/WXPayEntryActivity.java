package com.sysarel.hzlp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sysarel.hzlp.ui.activity.OrderCommitActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the result of a payment. The result goes on as a local broadcast
 * to the screen that asked for the payment, which registered for it before sending the request.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the response from the intent alone; the app id went with the request.
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Sent for every outcome. The receiver tells success, cancel and failure apart by errCode.
        Intent intent = new Intent(OrderCommitActivity.WECHAT_PAY_RESULT_ACTION);
        intent.putExtra(OrderCommitActivity.WECHAT_PAY_RESULT_EXTRA, resp.errCode);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // Closes at once so the user is back on the screen that asked for the payment.
        finish();
    }
}
