/*
 * Tests the goods detail screen for a goods id passed through INTENT_OBJ. It checks the shown
 * price, stock, banner and default address, and that favouriting from the text or the image
 * updates both the label and the server's like list. Buying starts OrderCommitActivity with the
 * address, or AddressListActivity when there is none, and an unknown id is refused.
 */
package com.sysarel.hzlp.ui.activity;

import static com.sysarel.hzlp.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sysarel.hzlp.AppTestRunner;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.Session;
import com.sysarel.hzlp.Views;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.AddressDataBean;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ApiServer;

@RunWith(AppTestRunner.class)
public class GoodsDetailActivityTest {
    /**
     * Calls Views.run so that the returned screen already shows the loaded goods.
     */
    private static GoodsDetailActivity open(String goodsId) {
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra(BaseActivity.INTENT_OBJ, goodsId)).setup().get();
        Views.run();
        return activity;
    }

    @Test
    public void showsGoodsTogglesFavouriteAndBuysToDefaultAddress() {
        ApiServer server = ApiServer.shared();
        Session.login("13600006021");
        // The screen shows this address and later passes it to the order; the city line joins
        // province and city.
        server.addAddress("13600006021", "张三", "13600006021", "广东省", "深圳市", "科技园2号");
        GoodsDetailActivity activity = open("g105");
        assertEquals("汤锅", text(activity, R.id.detail_title));
        assertEquals("¥69.00", text(activity, R.id.detail_price));
        assertEquals("库存 100", text(activity, R.id.detail_cun));
        assertEquals("广东省深圳市", text(activity, R.id.detail_address_city));
        assertEquals("科技园2号", text(activity, R.id.detail_address_detail));
        // The banner holds two images for g105.
        assertEquals(2, ((Banner) activity.findViewById(R.id.detail_banner)).getRealCount());
        assertEquals("未收藏", text(activity, R.id.detail_collect_text));

        activity.findViewById(R.id.detail_collect_text).performClick();
        Views.run();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", text(activity, R.id.detail_collect_text));
        assertEquals(List.of("g105"), server.likes("13600006021"));
        // A second screen opened for the same goods reads the favourite state from the server. The
        // taps below still act on the first screen.
        assertEquals("已收藏", text(open("g105"), R.id.detail_collect_text)); // kept on the server
        // The image toggles the favourite just as the text does, here back to not collected.
        activity.findViewById(R.id.detail_collect_image).performClick();
        Views.run();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("未收藏", text(activity, R.id.detail_collect_text));
        assertEquals(List.of(), server.likes("13600006021"));

        activity.findViewById(R.id.detail_buy).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderCommitActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("goodsDetail", order.getStringExtra(BaseActivity.INTENT_OBJ));
        // The address travels in INTENT_OBJ_OTHER2 as a parcelable bean.
        AddressDataBean.AddressListBean address = order.getParcelableExtra(BaseActivity.INTENT_OBJ_OTHER2);
        assertEquals("张三", address.getSname());
    }

    @Test
    public void withoutAddressAsksForOneAndUnknownGoodsIsRefused() {
        Session.login("13600006022");
        GoodsDetailActivity activity = open("g106");
        // With no address, buying is refused with a toast, and AddressListActivity is started
        // instead.
        activity.findViewById(R.id.detail_buy).performClick();
        assertEquals("请添加并选择地址", ShadowToast.getTextOfLatestToast());
        assertEquals(AddressListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        GoodsDetailActivity unknown = open("nope");
        // An unknown id shows the missing-goods toast on load, and buy then starts nothing.
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        unknown.findViewById(R.id.detail_buy).performClick();
        assertEquals(null, shadowOf(unknown).getNextStartedActivity());
    }
}
