/*
 * Tests the settings screen: logout after the confirm dialog, avatar upload through the picture
 * selector, and the screen that each row opens. tapInDialog clicks a labelled button in the newest
 * dialog and waits. next clicks a row and returns the started activity's class name with the
 * package path stripped. Results are checked on the server, in MMKV and in the started intents.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class SettingActivityTest {
    private static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Views.withText(dialog.getWindow().getDecorView(), text).performClick();
        Views.settle(400);
    }

    private static String next(SettingActivity a, int id) {
        a.findViewById(id).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The short class name is relative to the package, for example
        // ".ui.activity.PayPassActivity". Removing the ".ui.activity." part leaves the bare class
        // name.
        return intent.getComponent().getShortClassName().replace(".ui.activity.", "");
    }

    @Test
    public void logsOutAfterConfirming() {
        String token = Session.login("13900000601");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.setting_logout).performClick();
        tapInDialog("确定");
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Logout must end the session on the server, so the old token maps to no user. It must
        // also remove the token stored in MMKV.
        assertNull(ApiServer.shared().userOfToken(token));
        assertNull(MMKV.defaultMMKV().decodeString("token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uploadsAvatarPickedFromGallery() throws Exception {
        Session.login("13900000602");
        // Camera and storage permissions are granted beforehand, so choosing the gallery goes
        // straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.setting_head).performClick();
        Views.settle(100);
        tapInDialog("从手机相册选择");
        // The picker is only started as an intent, and its result is delivered below by calling
        // the static listener directly.
        assertEquals("com.luck.picture.lib.PictureSelectorActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // the picker hands back its cropped, compressed file
        File file = File.createTempFile("avatar", ".jpg");
        // These are fixed bytes that must come back unchanged when the uploaded file is fetched
        // from the server.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        Files.write(file.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setCompressPath(file.getPath());
        // The result carries only the compress path, and this path is the file expected to be
        // uploaded.
        PictureSelectionConfig.listener.onResult(List.of(media));
        Views.settle(600);
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        String icon = (String) ApiServer.shared().userInfo("13900000602").get("icon");
        // The stored icon URL must contain an upload path that begins with the user's phone
        // number.
        assertTrue(icon, icon.contains("upload/13900000602-"));
        // Fetching the icon URL must return exactly the bytes that were written.
        try (InputStream in = new URL(icon).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void everyRowOpensItsScreenAndPayPasswordLabelFollowsResume() {
        Session.login("13900000603");
        // Both MMKV keys are seeded before the activity is built, so the labels read at setup show
        // an unset pay password and this nickname.
        MMKV.defaultMMKV().encode("paypass", 0);
        MMKV.defaultMMKV().encode("nickname", "阿明");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra(BaseActivity.INTENT_OBJ, ApiServer.shared().url() + "img/avatar.png");
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        SettingActivity a = c.get();
        TextView pass = a.findViewById(R.id.setting_pass);
        assertEquals("未设置", pass.getText().toString());
        assertEquals("阿明", ((TextView) a.findViewById(R.id.setting_name)).getText().toString());
        // The version label must start with "v".
        assertTrue(((TextView) a.findViewById(R.id.setting_version)).getText().toString().startsWith("v"));
        assertEquals("PayPassActivity", next(a, R.id.setting_pass));
        assertEquals("NickNameActivity", next(a, R.id.setting_name));
        assertEquals("ChangePassActivity", next(a, R.id.setting_change));
        assertEquals("CardActivity", next(a, R.id.setting_card));
        a.findViewById(R.id.setting_address).performClick();
        Intent address = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), address.getComponent().getClassName());
        // The address list is started with "settingIntent" as its INTENT_OBJ extra.
        assertEquals("settingIntent", address.getStringExtra(BaseActivity.INTENT_OBJ));
        // back from PayPassActivity with the password set
        MMKV.defaultMMKV().encode("paypass", 1);
        // pause() followed by resume() runs onResume again, which must read the flag again and
        // change the label to the set state.
        c.pause().resume();
        assertEquals("已设置", pass.getText().toString());
        a.findViewById(R.id.setting_delete).performClick();
        // Tapping delete only opens a confirm dialog, and the test checks just that the dialog
        // carries the expected label.
        assertNotNull(Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "注销账户"));
    }
}
