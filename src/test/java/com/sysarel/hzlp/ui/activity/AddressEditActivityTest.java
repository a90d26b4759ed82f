/*
 * Adds, edits and deletes addresses through AddressEditActivity, checking toasts on screen and the
 * rows stored on the shared test server. Adding fills the fields and picks a region from the
 * picker dialog's NumberPicker wheels. Editing and deleting reach the screen through
 * AddressListActivity's manage mode, building the edit activity from the intent the list started.
 * Stored rows are compared by their '|'-joined fields, whose last field flips between 0 and 1 for
 * the default.
 */
package com.sysarel.hzlp.ui.activity;

import static com.sysarel.hzlp.Views.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class AddressEditActivityTest {
    private final ApiServer server = ApiServer.shared();

    /**
     * Collects NumberPickers depth-first in tree order, so out's indices follow the wheels' order
     * in the dialog.
     */
    private static void wheels(View view, java.util.List<NumberPicker> out) {
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) wheels(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void addsAnAddressPickedFromTheRegionWheels() {
        String phone = "13907000301";
        Session.login(phone);
        // The address already on the server makes the new one the second row, so both rows'
        // default flags can be checked after the add.
        server.addAddress(phone, "孙三", phone, "广东省", "广州市", "天河路3号");
        AddressEditActivity activity = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        Views.run();
        activity.findViewById(R.id.address_view_commit).performClick();
        // With every field empty, the phone format check fails before the completeness check.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.address_edit_tel, "13907000399");
        activity.findViewById(R.id.address_view_commit).performClick();
        // A valid phone alone moves validation on to the completeness check.
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.address_edit_name, "周四");
        type(activity, R.id.address_edit_detail, "建国门5号");
        activity.findViewById(R.id.address_edit_address).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        java.util.List<NumberPicker> wheels = new java.util.ArrayList<>();
        wheels(picker.getWindow().getDecorView(), wheels);
        assertEquals("北京市", wheels.get(0).getDisplayedValues()[0]);
        // Sets the third wheel to index 2; the confirm click below must then show that district in
        // the address field.
        wheels.get(2).setValue(2);
        Views.withText(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("北京市-北京市-朝阳区", ((TextView) activity.findViewById(R.id.address_edit_address)).getText().toString());
        // After this switch is clicked, the new row is stored ending in 1 and the earlier row is
        // changed to end in 0.
        activity.findViewById(R.id.address_view_switch).performClick();
        activity.findViewById(R.id.address_view_commit).performClick();
        Views.run();

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Stored rows keep insertion order: the pre-existing address at 0 and the new one at 1.
        assertEquals(2, server.addresses(phone).size());
        assertTrue(server.addresses(phone).get(1), server.addresses(phone).get(1)
                .endsWith("|周四|13907000399|北京市|北京市|朝阳区|建国门5号|1"));
        assertTrue(server.addresses(phone).get(0).endsWith("|0"));
    }

    @Test
    public void editsAndDeletesAnAddress() {
        String phone = "13907000302";
        Session.login(phone);
        server.addAddress(phone, "吴六", phone, "上海市", "上海市", "外滩6号");
        server.addAddress(phone, "郑七", phone, "浙江省", "杭州市", "西湖7号");
        // The settingIntent flag opens the list in management mode, where its manage button shows
        // the edit controls.
        AddressListActivity list = AddressListActivityTest.open("settingIntent");
        list.findViewById(R.id.address_btn_manager).performClick();
        Views.run();
        AddressListActivityTest.row(list, 0).findViewById(R.id.address_item_update).performClick();
        // The edit screen is built from the intent the list started, so it receives that row's
        // address.
        AddressEditActivity activity = Robolectric.buildActivity(AddressEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Views.run();
        // The stored address has only a province and city, so the third part of the region text is
        // empty.
        assertEquals("上海市-上海市-", ((TextView) activity.findViewById(R.id.address_edit_address)).getText().toString());
        type(activity, R.id.address_edit_name, "吴六六");
        activity.findViewById(R.id.address_view_commit).performClick();
        Views.run();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.addresses(phone).get(0), server.addresses(phone).get(0).contains("|吴六六|"));

        AddressListActivityTest.row(list, 1).findViewById(R.id.address_item_update).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        activity = Robolectric.buildActivity(AddressEditActivity.class, edit).create().get();
        activity.findViewById(R.id.address_edit_address).performClick(); // this screen's own region lists are not in yet
        assertEquals("数据初始化中，请稍后", ShadowToast.getTextOfLatestToast());
        // Rebuilt with setup so the region lists load before the delete.
        activity = Robolectric.buildActivity(AddressEditActivity.class, edit).setup().get();
        Views.withText(activity.findViewById(R.id.title_bar), "删除").performClick();
        // popup from OrderCommitActivityTest finds the confirmation button in the shown popup.
        OrderCommitActivityTest.popup("确定").performClick();
        Views.run();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // One of the two addresses remains after the delete.
        assertEquals(1, server.addresses(phone).size());
    }
}
