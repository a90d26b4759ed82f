/*
 * Covers AddressListActivity in both of its modes. With no INTENT_OBJ flag, tapping a row returns
 * that address to the caller and finishes. With settingIntent, rows stay open, and the manage
 * button shows controls to set the default, edit and delete; the add button opens
 * AddressEditActivity. open and row are package-visible and are reused by AddressEditActivityTest.
 */
package com.sysarel.hzlp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.AddressDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class AddressListActivityTest {
    private final ApiServer server = ApiServer.shared();

    /**
     * Registers the phone and stores two addresses; the first is shown as the default.
     */
    private void twoAddresses(String phone) {
        Session.login(phone);
        server.addAddress(phone, "赵一", phone, "北京市", "北京市", "长安街1号");
        server.addAddress(phone, "钱二", phone, "浙江省", "宁波市", "中山路2号");
    }

    static AddressListActivity open(String flag) {
        // A null flag puts a null INTENT_OBJ extra in the intent, which the pick test relies on.
        Intent intent = new Intent().putExtra(BaseActivity.INTENT_OBJ, flag);
        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        // Runs the looper clock until the list's load request has returned and its animations are
        // done.
        Views.run();
        return activity;
    }

    static View row(AddressListActivity activity, int position) {
        // getChildAt indexes the attached child views, which match adapter positions only while
        // the list is unscrolled.
        return ((RecyclerView) activity.findViewById(R.id.refresh_recycle)).getChildAt(position);
    }

    @Test
    public void picksAnAddressForTheCaller() {
        String phone = "13907000201";
        twoAddresses(phone);
        AddressListActivity activity = open(null);
        String shown = Views.text(activity.getWindow().getDecorView());
        // Rows show name and phone separated by a space, and province, city and detail joined with
        // nothing between them.
        assertTrue(shown, shown.contains("赵一 " + phone) && shown.contains("浙江省宁波市中山路2号") && shown.contains("默认"));
        row(activity, 1).performClick();
        assertTrue(activity.isFinishing());
        // In pick mode the picked address is returned with result code 101 under the extra
        // "address".
        assertEquals(101, shadowOf(activity).getResultCode());
        AddressDataBean.AddressListBean picked = shadowOf(activity).getResultIntent().getParcelableExtra("address");
        assertEquals("钱二", picked.getSname());
    }

    @Test
    public void managesDefaultDeleteEditAndAdd() {
        String phone = "13907000202";
        twoAddresses(phone);
        AddressListActivity activity = open("settingIntent");
        // In management mode, tapping a row neither picks it nor finishes the screen.
        row(activity, 0).performClick();
        assertFalse(activity.isFinishing());
        TextView manager = activity.findViewById(R.id.address_btn_manager);
        manager.performClick();
        Views.run();
        assertEquals("完成", manager.getText().toString());
        // After manage is pressed, each row shows its edit layout.
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.layout_seek).getVisibility());

        row(activity, 1).findViewById(R.id.address_item_set).performClick();
        Views.run();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        List<String> saved = server.addresses(phone);
        // Setting the second address as default flips the last stored field of both rows.
        assertTrue(saved.get(0).endsWith("|0") && saved.get(1).endsWith("|1"));

        row(activity, 1).findViewById(R.id.address_item_update).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("钱二", ((AddressDataBean.AddressListBean) edit.getParcelableExtra(BaseActivity.INTENT_OBJ)).getSname());

        // Deleting row 0 removes 赵一, which the checks below confirm both on the server and on
        // screen.
        row(activity, 0).findViewById(R.id.address_item_del).performClick();
        OrderCommitActivityTest.popup("确定").performClick();
        Views.run();
        assertEquals(1, server.addresses(phone).size());
        assertFalse(Views.text(activity.getWindow().getDecorView()).contains("赵一"));

        activity.findViewById(R.id.address_add_text).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressEditActivity.class.getName(), add.getComponent().getClassName());
        // The add intent carries no extras, unlike the edit intent, which carries the address
        // under INTENT_OBJ.
        assertNull(add.getExtras());
    }
}
