/*
 * Checks CardActivity before and after a card is bound on the shared test server. With no card,
 * the empty image shows and the button starts CardEditActivity with no card. After binding, a
 * fresh screen shows the bank name and a masked number, and its button passes the bound card to
 * the editor.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.BankBean;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class CardActivityTest {
    @Test
    public void showsEmptyStateThenTheBoundCard() {
        String phone = "13910000091";
        Session.login(phone);
        MMKV.defaultMMKV().encode("paypass", 1);
        CardActivity empty = Robolectric.buildActivity(CardActivity.class).setup().get();
        // Waits for the card request to return before the empty state is checked.
        Views.settle(1500);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.card_image).getVisibility());
        // Asserts that an account with no card produces no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.card_btn).performClick();
        Intent add = shadowOf(empty).getNextStartedActivity();
        assertEquals(CardEditActivity.class.getName(), add.getComponent().getClassName());
        // Without a bound card, the add intent carries no INTENT_OBJ.
        assertNull(add.getParcelableExtra(BaseActivity.INTENT_OBJ));

        // A new activity is built after binding, because the first one has already loaded its
        // empty state.
        ApiServer.shared().bindCard(phone, "张三", "工商银行", "6222021234567890");
        CardActivity a = Robolectric.buildActivity(CardActivity.class).setup().get();
        Views.settle(1500);
        assertEquals(View.GONE, a.findViewById(R.id.card_image).getVisibility());
        assertEquals("工商银行", ((TextView) a.findViewById(R.id.card_name)).getText().toString());
        assertEquals("****\u3000****\u3000****\u30007890", ((TextView) a.findViewById(R.id.card_num)).getText().toString());
        assertEquals("更改银行卡", ((TextView) a.findViewById(R.id.card_btn_text)).getText().toString());
        a.findViewById(R.id.card_btn).performClick();
        // The change button passes the bound card with its full number under INTENT_OBJ.
        BankBean.BankInfoBean card = shadowOf(a).getNextStartedActivity().getParcelableExtra(BaseActivity.INTENT_OBJ);
        assertEquals("6222021234567890", card.getBankCard());
    }
}
