/*
 * Walks the fan activation screen from loading its gift package to starting OrderCommitActivity,
 * checking each refusal on the way. The referrer field is prefilled from the MMKV nickname written
 * before launch. The final intent carries the mode string, the chosen goods, the entered phone and
 * the referrer.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.GoodsOrderBean;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class FansActivateActivityTest {
    @Test
    public void picksPackageFanAndReferrerThenGoesToOrderCommit() {
        Session.login("13909400001", 1);
        MMKV.defaultMMKV().encode("nickname", "hzlp");
        FansActivateActivity activity = Robolectric.buildActivity(FansActivateActivity.class).setup().get();
        // Views.settle gives the package list time to load before the decor view text is searched
        // for its title and the price 99.00.
        Views.settle(800);
        String shown = Views.text(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("粉丝激活礼包") && shown.contains("99.00"));
        EditText tel = activity.findViewById(R.id.fans_tel), recommend = activity.findViewById(R.id.fans_recommend);
        assertEquals("hzlp", recommend.getText().toString());

        activity.findViewById(R.id.fans_next).performClick();
        // Tapping next before choosing an item is refused first, ahead of any phone or referrer
        // check.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) activity.findViewById(R.id.fans_recycler)).getChildAt(0).performClick();
        // Seven digits fail the phone format check; the 11-digit number set below passes it.
        tel.setText("1390940");
        activity.findViewById(R.id.fans_next).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        tel.setText("13909400002");
        // A referrer of a single space is refused just like an empty one.
        recommend.setText(" ");
        activity.findViewById(R.id.fans_next).performClick();
        assertEquals("账号和推荐人不能为空", ShadowToast.getTextOfLatestToast());
        recommend.setText("hzlp");
        activity.findViewById(R.id.fans_next).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderCommitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fansActivate", next.getStringExtra(BaseActivity.INTENT_OBJ));
        // The first list item, tapped above, is the goods with id p1.
        assertEquals("p1", ((GoodsOrderBean) next.getParcelableExtra(BaseActivity.INTENT_OBJ_OTHER1)).getGoodsId());
        assertEquals("13909400002", next.getStringExtra("fans"));
        assertEquals("hzlp", next.getStringExtra("reference_name"));
    }
}
