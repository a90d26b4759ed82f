/*
 * Tests the nickname screen. It starts with the name stored in MMKV and refuses a nickname the
 * server already has. On success it trims the input, stores it both locally and on the server,
 * then finishes.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class NickNameActivityTest {
    @Test
    public void changesNicknameAndRefusesOneTaken() {
        Session.login("13900000501");
        MMKV.defaultMMKV().encode("nickname", "old-name");
        NickNameActivity a = Robolectric.buildActivity(NickNameActivity.class).setup().get();
        TextView edit = a.findViewById(R.id.edit);
        assertEquals("old-name", edit.getText().toString());

        edit.setText("hzlp"); // the seed user's nickname
        a.findViewById(R.id.commit).performClick();
        Views.settle(400);
        assertEquals("该昵称已被使用", ShadowToast.getTextOfLatestToast());
        // The refused change keeps the screen open so the user can try again.
        assertFalse(a.isFinishing());

        edit.setText(" 小明 ");
        a.findViewById(R.id.commit).performClick();
        Views.settle(400);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The spaces around " 小明 " are trimmed before the name is saved in MMKV and on the server.
        assertEquals("小明", MMKV.defaultMMKV().decodeString("nickname"));
        assertEquals("小明", ApiServer.shared().userInfo("13900000501").get("nickname"));
    }
}
