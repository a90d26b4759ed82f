/*
 * Checks the mine tab of MainActivity, one user per test. openMine logs the user in at a given
 * level, credits 12.5 usdt and 3 points on the shared ApiServer, optionally sets a pay password,
 * and launches MainActivity straight onto the mine tab. The tests then read the profile texts, tap
 * each entry and check the screen or extras it starts. Without a pay password every transfer and
 * withdraw entry leads to PayPassActivity. The last test decodes the invite QR code from the
 * dialog's bitmap and checks the copy button.
 */
package com.sysarel.hzlp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class MineFragmentTest {
    private MainActivity main;
    private View root;

    private void openMine(String phone, int level, String payPassword) {
        Session.login(phone, level);
        // Credits come before launch so the first load already shows them.
        ApiServer.shared().credit(phone, "usdt", 12.5);
        ApiServer.shared().credit(phone, "point", 3);
        if (payPassword != null) ApiServer.shared().setPayPassword(phone, payPassword);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(BaseActivity.INTENT_INDEX, R.id.radio_me);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Views.settle(800);
        // The mine fragment is looked up by the string form of its tab id.
        root = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.radio_me)).getView();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the entry and returns the short name of the screen it opened. */
    private String open(int id) {
        root.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // getShortClassName drops the component's package and keeps a leading dot, as in
        // ".ui.activity.PayPassActivity"; removing ".ui.activity." leaves the simple name, while a
        // screen elsewhere keeps a longer name.
        return next.getComponent().getShortClassName().replace(".ui.activity.", "");
    }

    @Test
    public void showsProfileAndGatesMoneyActionsOnPayPassword() {
        openMine("13900001001", 1, null);
        assertEquals("13900001001", text(R.id.mMineTel));
        // Amounts show with two decimals: 12.5 becomes 12.50 and 3 becomes 3.00.
        assertEquals("12.50", text(R.id.mMineMoney));
        assertEquals("3.00", text(R.id.mMinePoint));
        // Level 1 shows as 代理商; level 100 shows as 会员.
        assertEquals("· 代理商 ·", text(R.id.mMineLevel));
        assertEquals(View.VISIBLE, root.findViewById(R.id.mMineQR).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.mMinePk).getVisibility());
        // With no pay password, each of the four money actions opens PayPassActivity instead and
        // toasts a request to set one first.
        for (int id : new int[]{R.id.mMineBtnTransferMoney, R.id.mMineBtnTransferPoint, R.id.mMIneBtnWithdrawMoney, R.id.mMIneBtnWithdrawPoint}) {
            assertEquals("PayPassActivity", open(id));
            assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void everyEntryLeadsToItsScreen() {
        openMine("13900001002", 100, "123456");
        assertEquals("· 会员 ·", text(R.id.mMineLevel));
        // At level 100 the QR entry is hidden, unlike at level 1.
        assertEquals(View.GONE, root.findViewById(R.id.mMineQR).getVisibility());
        // With a password set, money and point transfers open different screens.
        assertEquals("MonetTransfer", open(R.id.mMineBtnTransferMoney));
        assertEquals("TransferActivity", open(R.id.mMineBtnTransferPoint));
        root.findViewById(R.id.mMIneBtnWithdrawMoney).performClick();
        // The two withdraw entries tell money from points by INTENT_OBJ: 余额 or 积分.
        assertEquals("余额", shadowOf(main).getNextStartedActivity().getStringExtra(BaseActivity.INTENT_OBJ));
        root.findViewById(R.id.mMIneBtnWithdrawPoint).performClick();
        assertEquals("积分", shadowOf(main).getNextStartedActivity().getStringExtra(BaseActivity.INTENT_OBJ));
        assertEquals("PKActivity", open(R.id.mMinePk));
        assertEquals("SignInActivity", open(R.id.mSignIn));
        assertEquals("ChargeActivity", open(R.id.mMineCharge));
        assertEquals("PropertyActivity", open(R.id.mMinePropertyMore));
        assertEquals("PropertyListActivity", open(R.id.mMineMoneyDetail));
        assertEquals("RewardListActivity", open(R.id.mMineRewardDetail));
        assertEquals("GoodsCollectActivity", open(R.id.mMIneBtnCollect));
        root.findViewById(R.id.mMineBtnOrderHelp).performClick();
        // The help link carries the user's phone as the uid query parameter.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra(BaseActivity.INTENT_OBJ_OTHER1).contains("&uid=13900001002&"));
        for (int i = 0; i < 3; i++) {
            root.findViewById(new int[]{R.id.mMineBtnOrderAll, R.id.mMineBtnOrderPay, R.id.mMineBtnOrderReceive}[i]).performClick();
            Intent orders = shadowOf(main).getNextStartedActivity();
            assertTrue(orders.getComponent().getClassName().endsWith("OrderListActivity"));
            // The three order entries open the order list on tabs 0, 1 and 2, passed as
            // INTENT_INDEX; -1 would mean the extra is absent.
            assertEquals(i, orders.getIntExtra(BaseActivity.INTENT_INDEX, -1));
        }
        root.findViewById(R.id.mMineSetting).performClick();
        Intent setting = shadowOf(main).getNextStartedActivity();
        assertTrue(setting.getComponent().getClassName().endsWith("SettingActivity"));
        // Settings receives the user's icon, compared with what the server holds for this phone.
        assertEquals(ApiServer.shared().userInfo("13900001002").get("icon"), setting.getStringExtra(BaseActivity.INTENT_OBJ));
    }

    @Test
    public void qrDialogEncodesTheInviteLink() throws Exception {
        openMine("13900001003", 2, null);
        root.findViewById(R.id.mMineQR).performClick();
        Views.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The QR image is read as a bitmap from the dialog's ImageView.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.qr_dialog_qr)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // ZXing decodes the ARGB pixels: RGBLuminanceSource turns them into grey levels,
        // HybridBinarizer into black and white, and QRCodeReader throws if it finds no code,
        // failing the test.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        // The invite link ends with the user's phone as referenceId.
        assertEquals("https://api.shop.example/H5Page?referenceId=13900001003", decoded);
        dialog.findViewById(R.id.qr_dialog_copy).performClick();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the first item of the clipboard's primary clip and equals the decoded
        // link.
        assertEquals(decoded, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
