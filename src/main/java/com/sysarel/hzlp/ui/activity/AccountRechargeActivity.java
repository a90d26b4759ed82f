/*
 * Withdrawal screen. On load it fetches per-network fees and stores them as tags on the two
 * network radio buttons, and switching the radio group rewrites the fee line in feeView from those
 * tags. The commit button posts a TransferOutRequest built from the checked network, the address
 * and the amount. A successful withdrawal is announced over EventBus with a plain String event,
 * and the screen is left open.
 */
package com.sysarel.hzlp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jaeger.library.StatusBarUtil;

import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.TransferOutRequest;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

/**
 * 描述：提币
 */
public class AccountRechargeActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RadioGroup mRechargeGroup;
    private RadioButton mRechargeRadioTrc, mRechargeRadioErc;
    private EditText mRechargeAddress, mRechargeCount;
    private TextView mRechargeCommit, feeView;

    @Override
    public int getContentId() {
        return R.layout.activity_account_recharge;
    }

    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        StatusBarUtil.setTransparentForImageView(this, statusView);
        StatusBarUtil.setLightMode(this);
        mRechargeGroup = findViewById(R.id.recharge_group);
        mRechargeRadioTrc = findViewById(R.id.recharge_radio_trc);
        mRechargeRadioErc = findViewById(R.id.recharge_radio_erc);

        mRechargeAddress = findViewById(R.id.recharge_address);
        mRechargeCount = findViewById(R.id.recharge_count);
        mRechargeCommit = findViewById(R.id.recharge_commit);
        feeView = findViewById(R.id.account_fee_view);
    }

    @Override
    public void initData() {
        // The fees are fetched with a GET. The radio button tags are the only place they are kept,
        // and onRechargeTypeChanged reads them back later.
        EasyHttp.get(this).api("GetTransferOutFee").request(new HttpCallback<HttpData<Object>>(this) {
            @Override
            public void onSucceed(HttpData<Object> result) {
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(result.getMsg());
                    return;
                }
                try {
                    // The data payload is turned back into text and parsed as JSON, and optString
                    // yields an empty string for a missing key. A parse failure is only printed,
                    // which leaves the tags and the fee text as they were.
                    JSONObject jsonObject = new JSONObject(result.getData().toString());
                    mRechargeRadioTrc.setTag(jsonObject.optString("trcFee"));
                    mRechargeRadioErc.setTag(jsonObject.optString("ercFee"));
                    StringBuilder buildString = new StringBuilder();
                    buildString.append("· 每提现手续费");
                    // The first fee text uses the TRC fee, the same choice the else branch of
                    // onRechargeTypeChanged makes for any button other than ERC.
                    buildString.append(mRechargeRadioTrc.getTag());
                    buildString.append("U");
                    feeView.setText(buildString.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public void initListener() {
        mRechargeGroup.setOnCheckedChangeListener((group, checkedId) -> onRechargeTypeChanged(group, checkedId));
        mRechargeCommit.setOnClickListener(view -> onCommitClick(view));
    }

    /**
     * 提现类型切换
     *
     * @param group
     * @param i
     */
    private void onRechargeTypeChanged(RadioGroup group, int i) {
        // Only the ERC id is tested, so any other checked id shows the TRC fee. For example, with
        // an ERC tag of 5, choosing ERC gives a line ending in 5U.
        if (i == mRechargeRadioErc.getId()) {
            StringBuilder buildString = new StringBuilder();
            buildString.append("· 每提现手续费");
            buildString.append(mRechargeRadioErc.getTag());
            buildString.append("U");
            feeView.setText(buildString.toString());
        } else {
            StringBuilder buildString = new StringBuilder();
            buildString.append("· 每提现手续费");
            buildString.append(mRechargeRadioTrc.getTag());
            buildString.append("U");
            feeView.setText(buildString.toString());
        }
    }

    /**
     * 提现
     *
     * @param view
     */
    private void onCommitClick(View view) {
        // Only the amount is checked for being empty. The address and the amount are sent as the
        // trimmed text typed in.
        if (mRechargeCount.getText().toString().trim().isEmpty()) {
            ToastUtils.show("请输入数量");
            return;
        }
        //提币
        TransferOutRequest request = new TransferOutRequest();
        // The type code is 1 for ERC and 2 for everything else, which includes TRC.
        if (mRechargeRadioErc.isChecked()) {
            //erc
            request.setType("1");
        } else {
            //trc
            request.setType("2");
        }
        request.setAddress(mRechargeAddress.getText().toString().trim());
        request.setUsdt(mRechargeCount.getText().toString().trim());
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                // The server message is shown for both success and failure codes, but only a
                // success code posts the event.
                ToastUtils.show(result.getMsg());
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
                }
                // The event is a bare String, so it reaches whatever is registered for String
                // events on the default bus.
                EventBus.getDefault().post("提币");
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }
}
