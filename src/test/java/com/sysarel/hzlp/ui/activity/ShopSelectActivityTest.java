/*
 * Checks the pick-up point picker. It lists shops from GetShopList, checks the box on the tapped
 * row, and on commit finishes with result code 202 and the chosen ShopBean in the "shop" extra.
 * When the list fails to load, commit must keep the screen open with a toast.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.http.entity.ShopBean;
import com.sysarel.hzlp.ui.view.SmoothCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class ShopSelectActivityTest {
    @Test
    public void listsTheShopsAndReturnsThePickedOne() {
        ShopSelectActivity activity = Robolectric.buildActivity(ShopSelectActivity.class).setup().get();
        Views.settle(800);
        String shown = Views.text(activity.getWindow().getDecorView());
        // Each row joins two of the shop's fields with " | ", and the address is shown as well.
        assertTrue(shown, shown.contains("官方自营店 | 4000000000") && shown.contains("城西自提点 | 4000000001") && shown.contains("文三路8号"));
        RecyclerView list = activity.findViewById(R.id.recycle_recycle);
        // Tapping the second row checks its box and leaves the first one unchecked, so only one
        // shop is selected.
        list.getChildAt(1).performClick();
        Views.settle(100);
        assertTrue(((SmoothCheckBox) list.getChildAt(1).findViewById(R.id.item_shop_check)).isChecked());
        assertTrue(!((SmoothCheckBox) list.getChildAt(0).findViewById(R.id.item_shop_check)).isChecked());

        activity.findViewById(R.id.commit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(202, shadowOf(activity).getResultCode());
        ShopBean shop = shadowOf(activity).getResultIntent().getParcelableExtra("shop");
        // The second row is shop "2", so the result carries the tapped row and not the first one.
        assertEquals("2", shop.getShopId());
        assertEquals("城西自提点", shop.getShopName());
    }

    @Test
    public void confirmingWithNoShopListedStays() {
        // failNext makes the next GetShopList call fail, so the list is still empty when commit is
        // tapped.
        ApiServer.shared().failNext("GetShopList");
        ShopSelectActivity activity = Robolectric.buildActivity(ShopSelectActivity.class).setup().get();
        Views.settle(800);
        activity.findViewById(R.id.commit).performClick();
        assertEquals("暂无提货点", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
