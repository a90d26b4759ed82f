/*
 * Tests editing a user's own shop. start opens ShopSettingActivity with an optional ShopBean
 * extra, and the region comes from a picker dialog whose NumberPicker wheels are collected by
 * wheels. shopOf reads the saved shop back from GetShopList by username. A single test creates a
 * shop, updates it and then saves it with an empty area, checking each save against the server.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.ShopBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class ShopSettingActivityTest {
    private final ApiServer server = ApiServer.shared();

    /** The user's shop as GetShopList answers it, or null. */
    private ShopBean shopOf(String phone) {
        // GetShopList is called without a token, and each entry is turned into text and parsed
        // into a ShopBean with Gson.
        for (Object shop : (List<?>) server.call("GetShopList", null).get("data")) {
            ShopBean bean = new Gson().fromJson(shop.toString(), ShopBean.class); // the server's JsonObject
            if (phone.equals(bean.getUsername())) return bean;
        }
        return null;
    }

    /**
     * This walks the view tree depth first and collects every NumberPicker in layout order. The
     * wheel at index 2 sets the third part of the region text.
     */
    private static void wheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) wheels(((ViewGroup) view).getChildAt(i), out);
    }

    private static ShopSettingActivity start(ShopBean shop) {
        ShopSettingActivity activity = Robolectric.buildActivity(ShopSettingActivity.class,
                new Intent().putExtra(BaseActivity.INTENT_OBJ, shop)).setup().get();
        Views.settle(500);
        return activity;
    }

    @Test
    public void savesTheShopWithRegionFromThePickerAfterItsChecks() {
        String phone = "13909500001";
        Session.login(phone, 2);
        ShopSettingActivity activity = start(null);
        EditText name = activity.findViewById(R.id.setting_name), tel = activity.findViewById(R.id.setting_tel),
                detail = activity.findViewById(R.id.setting_detail);
        TextView region = activity.findViewById(R.id.setting_address);
        // Commit with every field empty is refused before anything else is checked.
        activity.findViewById(R.id.setting_commit).performClick();
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());

        region.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), wheels);
        // Only the third wheel is moved, to value 2. The first two keep their starting entries,
        // which gives the region text expected below.
        wheels.get(2).setValue(2);
        Views.withText(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("北京市-北京市-朝阳区", region.getText().toString());
        name.setText("朝阳小店");
        // This phone number has ten digits and fails the format check, even though every other
        // field is filled.
        tel.setText("1390950000");
        detail.setText("建国路5号");
        activity.findViewById(R.id.setting_commit).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        tel.setText("13909500001");
        activity.findViewById(R.id.setting_commit).performClick();
        Views.settle(500);
        assertEquals("店铺地址已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        ShopBean shop = shopOf(phone);
        assertEquals("朝阳小店|13909500001|北京市|北京市|朝阳区|建国路5号", String.join("|", shop.getShopName(), shop.getShopPhone(),
                shop.getShopProvince(), shop.getShopCity(), shop.getShopArea(), shop.getShopAddress()));
        // Saving also marks the user as a shop owner in the server's user info.
        assertEquals(1, server.userInfo(phone).get("isShop"));

        // opened with the shop, it shows it and saves the change onto the same shop
        activity = start(shop);
        assertEquals("北京市-北京市-朝阳区", region(activity));
        assertEquals("建国路5号", ((EditText) activity.findViewById(R.id.setting_detail)).getText().toString());
        ((EditText) activity.findViewById(R.id.setting_name)).setText("朝阳二店");
        activity.findViewById(R.id.setting_commit).performClick();
        Views.settle(500);
        assertEquals("朝阳二店", shopOf(phone).getShopName());
        // The shop id stays the same, so the edit updated the existing shop instead of adding a
        // second one.
        assertEquals(shop.getShopId(), shopOf(phone).getShopId());

        // a city without areas leaves the area empty, and it is saved so
        shop = shopOf(phone);
        // With the area cleared, the region label ends with the last separator and nothing after
        // it.
        shop.setShopArea("");
        activity = start(shop);
        assertEquals("北京市-北京市-", region(activity));
        activity.findViewById(R.id.setting_commit).performClick();
        Views.settle(500);
        // The empty area is saved as empty, and the city is kept.
        assertEquals("", shopOf(phone).getShopArea());
        assertEquals("北京市", shopOf(phone).getShopCity());
    }

    private static String region(ShopSettingActivity activity) {
        return ((TextView) activity.findViewById(R.id.setting_address)).getText().toString();
    }
}
