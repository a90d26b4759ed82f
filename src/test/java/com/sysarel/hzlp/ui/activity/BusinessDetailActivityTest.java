/*
 * Opens BusinessDetailActivity with a shop parsed from JSON and checks the header, the banner and
 * the goods list loaded from the shared test server. It then checks that the shop name moves into
 * the title bar when the app bar collapses. Finally it walks the call button through a denied
 * CALL_PHONE request, which opens app settings, and then a granted one, which starts an
 * ACTION_CALL intent.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.ShopBean;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class BusinessDetailActivityTest {
    @Test
    public void showsShopAndItsGoodsAndCallsIt() {
        // The thumbnail URLs are built on the server's base URL so the banner loads its images
        // from the test server.
        String base = System.getProperty("api.url");
        // Gson fills ShopBean by its JSON field names, so these keys, including the capitalised
        // Slogan, must match the bean's.
        ShopBean shop = new Gson().fromJson("{\"shopId\":\"1\",\"shopName\":\"官方自营店\",\"shopPhone\":\"4000000000\","
                + "\"shopAddress\":\"科技园1号\",\"Slogan\":\"好物直供\",\"shopClass\":\"综合\",\"distanceString\":\"1.2km\","
                + "\"thumbnails\":[\"" + base + "img/shop-1.png\",\"" + base + "img/shop-2.png\"]}", ShopBean.class);
        BusinessDetailActivity activity = Robolectric.buildActivity(BusinessDetailActivity.class,
                new Intent().putExtra(BaseActivity.INTENT_OBJ, shop)).setup().get();
        Views.run();
        String shown = Views.text(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("官方自营店") && shown.contains("好物直供") && shown.contains("1.2km"));
        // The two thumbnails give the banner two real pages.
        assertEquals(2, ((Banner) activity.findViewById(R.id.detail_banner)).getRealCount());
        RecyclerView goods = activity.findViewById(R.id.detail_recycle);
        // The goods list holds the 16 items the server returns for this shop.
        assertEquals(16, goods.getAdapter().getItemCount());
        assertTrue(shown, shown.contains("不粘炒锅"));
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a goods row starts an activity with that item's id string as INTENT_OBJ.
        assertEquals("g101", shadowOf(activity).getNextStartedActivity().getStringExtra(BaseActivity.INTENT_OBJ));

        // the shop name moves into the title bar when the header collapses
        ((AppBarLayout) activity.findViewById(R.id.detail_appbar)).setExpanded(false, false);
        Views.run();
        assertTrue(Views.text(activity.findViewById(R.id.title_bar)).contains("官方自营店"));

        // calling: refused first (settings page offered), then granted
        activity.findViewById(R.id.detail_call).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // The denial is fed straight into the callback; the screen treats it as permanent, shows a
        // toast and opens the app's settings page.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("被永久拒绝授权，请手动授予电话权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // With the permission granted on the application, the next click calls at once instead of
        // asking again.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.detail_call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call URI is tel: followed by the shop's phone number.
        assertEquals("tel:4000000000", call.getDataString());
    }
}
