// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): a payment service. The real payV2 hands the
// order to the Alipay app or Alipay's web cashier and waits for it; neither can be had here. This one
// reaches no one and answers unpaid ("6001", left by the user), unless a test's own call sets the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String nextStatus;

    public PayTask(Activity activity) {
    }

    /** For a test only: the resultStatus that the next payV2 answers ("9000" paid). */
    public static void answerNext(String resultStatus) {
        nextStatus = resultStatus;
    }

    /** The SDK's result map: resultStatus, result and memo. Must not run on the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Unlike the SDK, orderInfo and showPayLoading are ignored here.
        String status = nextStatus == null ? "6001" : nextStatus;
        nextStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", status.equals("6001") ? "用户中途取消" : "");
        return result;
    }
}
