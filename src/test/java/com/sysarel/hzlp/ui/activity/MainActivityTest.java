/*
 * Robolectric tests of the main screen. Its bottom radio group swaps tab fragments by hiding and
 * showing them, and an extra index picks the opening tab both on launch and on a new intent. A
 * stored token is checked against the test server on start, and back needs two presses close
 * together to leave. Each test logs a phone in through Session or seeds MMKV, builds MainActivity,
 * then calls Views.settle before it asserts.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.hjq.http.EasyConfig;
import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.ui.fragment.FansFragment;
import com.sysarel.hzlp.ui.fragment.HomeFragment;
import com.sysarel.hzlp.ui.fragment.MarketFragment;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class MainActivityTest {
    /**
     * Finds a tab's fragment by the tag MainActivity gives it, which is the radio button id as a
     * decimal string; null means that tab was never created.
     */
    private static Fragment tab(MainActivity a, int radioId) {
        return a.getSupportFragmentManager().findFragmentByTag(String.valueOf(radioId));
    }

    @Test
    public void switchesTabsByHideShowAndOpensOnGivenTab() {
        Session.login("13900000901");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Views.settle(500);
        Fragment home = tab(a, R.id.radio_home);
        // On a plain launch the home tab is added first and is the one shown.
        assertTrue(home instanceof HomeFragment && home.isVisible());
        ((RadioGroup) a.findViewById(R.id.radio_group_main)).check(R.id.radio_market);
        Views.settle(300);
        assertTrue(tab(a, R.id.radio_market) instanceof MarketFragment && tab(a, R.id.radio_market).isVisible());
        // Switching hides the old tab instead of removing it, so home stays attached but hidden.
        assertTrue(home.isHidden());
        ((RadioGroup) a.findViewById(R.id.radio_group_main)).check(R.id.radio_home);
        Views.settle(300);
        // Going back must reuse the very same HomeFragment instance, not a rebuilt one.
        assertSame(home, tab(a, R.id.radio_home));
        assertTrue(home.isVisible() && tab(a, R.id.radio_market).isHidden());
        // the update check answers the installed version: nothing to force
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second activity launched with INTENT_INDEX set to the fans radio id opens straight on
        // that tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(BaseActivity.INTENT_INDEX, R.id.radio_fans);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Views.settle(500);
        assertTrue(tab(c.get(), R.id.radio_fans) instanceof FansFragment && tab(c.get(), R.id.radio_fans).isVisible());
        // Tabs are created only when picked: home was never chosen in this activity, so no
        // fragment carries its tag.
        assertNull(tab(c.get(), R.id.radio_home));
        // newIntent on the running activity honours the index too, showing market and hiding fans.
        c.newIntent(new Intent().putExtra(BaseActivity.INTENT_INDEX, R.id.radio_market));
        Views.settle(300);
        assertTrue(tab(c.get(), R.id.radio_market).isVisible() && tab(c.get(), R.id.radio_fans).isHidden());
    }

    @Test
    public void coldStartWithStoredTokenReadsPayPasswordFlag() {
        Session.login("13900000902");
        ApiServer.shared().setPayPassword("13900000902", "112233");
        EasyConfig.getInstance().addParam("token", null); // a new run: only MMKV holds the token
        // Resets the stored flag to 0 so the test can see MainActivity write it.
        MMKV.defaultMMKV().encode("paypass", 0);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Views.settle(600);
        // The server holds a pay password for this phone, so the start-up check stores 1 in
        // paypass.
        assertEquals(1, MMKV.defaultMMKV().decodeInt("paypass"));
        // An accepted token keeps the user here: no other activity is started and this one keeps
        // running.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void refusedTokenSendsToLogin() {
        // A token the test server does not know; no Session login is done in this test.
        MMKV.defaultMMKV().encode("token", "no-such-token");
        Robolectric.buildActivity(MainActivity.class).setup();
        Views.settle(600);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK on the login intent drops the main screen from the back stack.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Views.settle(300);
        // Moves the main looper clock two seconds on before the first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.onBackPressed();
        // A first press only shows the press_twice toast.
        assertEquals(a.getString(R.string.press_twice), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.onBackPressed();
        // Two seconds after the last press counts as a fresh first press, so the activity stays.
        assertFalse(a.isFinishing());
        // A press right after that one leaves; the check comes after 400 ms of looper time, so
        // work posted to the main thread in that span has run.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(a.isFinishing());
    }
}
