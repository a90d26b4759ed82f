/*
 * Edits a shop's name, phone, province-city-area and detail address, filling the form from the
 * ShopBean extra when one is given. The three-level region picker reads the bundled asset
 * "city.json" on a worker thread. That thread is started by a message to mHandler, and it reports
 * back with MSG_LOAD_SUCCESS, which sets isLoaded. Until isLoaded is set, the address row only
 * shows a toast. On submit, the form is validated, the "province-city-area" label is split back
 * into three parts, and the result is posted to "SetShopAddress".
 */
package com.sysarel.hzlp.ui.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.ShopBean;
import com.sysarel.hzlp.ui.view.ClearEditText;

import app.http.ApiConfig;
import app.http.HttpData;
import app.http.response.CategoryTree;
import app.http.response.CategoryTree.CategoryNode;
import app.http.response.CategoryTree.CategoryNode.CategoryLeaf;
import app.http.request.ShopApplyRequest;
import app.screen.DeviceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 店铺信息修改页面
 */
public class ShopSettingActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private RelativeLayout mHeadLayout;
    private ClearEditText mSettingName;
    private ClearEditText mSettingTel;
    private TextView mSettingLab;
    private TextView mSettingAddress;
    private ClearEditText mSettingDetail;
    private TextView mSettingCommit;

    private ShopBean shopBean;

    @Override
    public int getContentId() {
        return R.layout.activity_shop_setting;
    }

    @Override
    public void initView() {
        // The load message is queued before the views are bound. mHandler is a field initializer,
        // so it already exists, and the message is handled on the main thread after initView
        // returns.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        shopBean = getIntent().getParcelableExtra(INTENT_OBJ);
        mHeadLayout = findViewById(R.id.head_layout);
        mTitleBar = findViewById(R.id.title_bar);
        mSettingName = findViewById(R.id.setting_name);
        mSettingTel = findViewById(R.id.setting_tel);
        mSettingLab = findViewById(R.id.setting_lab);
        mSettingAddress = findViewById(R.id.setting_address);
        mSettingDetail = findViewById(R.id.setting_detail);
        mSettingCommit = findViewById(R.id.setting_commit);
        mTitleBar.setTitle("店铺设置");
        if(shopBean != null){
            mSettingName.setText(shopBean.getShopName());
            mSettingTel.setText(shopBean.getShopPhone());
            // The label is joined with "-" here and in the picker, the same format
            // submitShopSettings splits.
            mSettingAddress.setText(shopBean.getShopProvince() + "-" + shopBean.getShopCity() + "-" + shopBean.getShopArea());
            mSettingDetail.setText(shopBean.getShopAddress());
        }
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    @Override
    public void initListener() {
        mSettingCommit.setOnClickListener(v -> submitShopSettings(v));
        mSettingAddress.setOnClickListener(v -> onAddressClick(v));
    }

    @Override
    public void initData() {

    }

    private void submitShopSettings(View view) {
        // All four fields are required after trimming; the phone format is checked only after
        // that.
        if(mSettingName.getText().toString().trim().isEmpty() || mSettingTel.getText().toString().trim().isEmpty() || mSettingAddress.getText().toString().trim().isEmpty() || mSettingDetail.getText().toString().trim().isEmpty()){
            ToastUtils.show("请填写完整");
            return;
        }
        if(!DeviceUtils.isPhoneNumber(mSettingTel.getText().toString().trim())){
            ToastUtils.show("手机号格式不正确");
            return;
        }
        // The address text is assumed to be exactly "province-city-area"; a name containing "-"
        // would shift the parts. The limit -1 keeps an empty trailing area (a city without areas).
        String[] address = mSettingAddress.getText().toString().split("-", -1);
        ShopApplyRequest request = new ShopApplyRequest();
        request.setApi("SetShopAddress");
        request.setShopName(mSettingName.getText().toString().trim());
        request.setPhone(mSettingTel.getText().toString().trim());
        request.setProvince(address[0]);
        request.setCity(address[1]);
        request.setArea(address[2]);
        request.setAddress(mSettingDetail.getText().toString().trim());
        // The server message is always toasted; the page closes only on NET_SUCCESS.
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                ToastUtils.show(data.getMsg());
                if(data.getCode() != ApiConfig.NET_SUCCESS){
                    return;
                }
                finish();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void onAddressClick(View view) {
        if(isLoaded){
            showPickerView();
        }else{
            ToastUtils.show("数据初始化中，请稍后");
        }
    }

    /**
     * Built without an explicit Looper, the handler runs on the thread that creates the activity.
     * Both the thread start and the isLoaded update therefore happen on the main thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case MSG_LOAD_DATA: //获取地区json数据
                    // The null check means at most one parse thread is started per activity
                    // instance, even if MSG_LOAD_DATA arrives again.
                    if(thread == null){
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                // The worker sends this message only after all three lists are filled, so a true
                // isLoaded means the picker data is complete.
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
            }
        }
    };
    /**
     * Set once this instance's region lists are filled.
     */
    private boolean isLoaded = false;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private Thread thread;
    /**
     * The three lists are index-aligned: cityList.get(i) holds the cities of provinceList.get(i),
     * and areaList.get(i).get(j) holds the areas of the j-th city in that province.
     */
    private List<CategoryTree> provinceList = new ArrayList<>();  // 省分类集合
    private ArrayList<ArrayList<CategoryNode>> cityList = new ArrayList<>();  //市区分类集合
    private ArrayList<ArrayList<ArrayList<CategoryLeaf>>> areaList = new ArrayList<>();  //区县分类集合

    /**
     * Runs on the worker thread. It reads the asset, parses it into provinces, copies each
     * province's cities and each city's areas into the aligned lists, and then signals the
     * handler.
     */
    private void initJsonData()  {//解析数据
        String JsonData = getJson(this,"city.json");//获取assets目录下的json文件数据
        List<CategoryTree> Tree = parseData(JsonData);//用Gson 转成实体
        provinceList = Tree;
        /**
         * 添加城市数据
         */
        for (int i = 0; i < Tree.size(); i++) {//遍历省份
            ArrayList<CategoryNode> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<CategoryLeaf>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int j=0;j<Tree.get(i).getChildren().size();j++){//遍历该省份的所有城市
                CategoryNode CityName = Tree.get(i).getChildren().get(j);//获取城市

                CityList.add(CityName);//添加城市列表

                //如果无地区数据，添加占位项，防止三个选项长度不匹配
                ArrayList<CategoryLeaf> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                // A city with null or no children gets one placeholder leaf whose name is empty.
                // Every city then has at least one third-level entry, which keeps the picker's
                // three columns aligned.
                if(Tree.get(i).getChildren().get(j).getChildren() == null || Tree.get(i).getChildren().get(j).getChildren().size() == 0){
                    CategoryLeaf leaf = new CategoryLeaf();
                    leaf.setCode("未知");
                    leaf.setName("");
                    City_AreaList.add(leaf);
                }else {
                    City_AreaList.addAll(Tree.get(i).getChildren().get(j).getChildren());
                }

                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            cityList.add(CityList);

            /**
             * 添加地区数据
             */

            areaList.add(Province_AreaList);
        }
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String address = (provinceList.size()>0 ? provinceList.get(options1).getPickerViewText() : "")+"-"+
                        (cityList.size()>0 && cityList.get(options1).size()>0 ?
                                cityList.get(options1).get(options2).getPickerViewText() : "")+"-"+
                        (areaList.size()>0 && areaList.get(options1).size()>0 && areaList.get(options1).get(options2).size()>0 ?
                                areaList.get(options1).get(options2).get(options3).getPickerViewText() : "");
                //设置地址
                mSettingAddress.setText(address);
            }
        })

                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setSubmitColor(getResources().getColor(R.color.picker_button))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.picker_button))//取消按钮文字颜色
                .setDividerColor(Color.BLACK) //分割线颜色
                .setTextColorCenter(Color.BLACK) //设置选中文本的颜色值
                .setContentTextSize(20)//滚轮文字大小
                .build();

        //联动选择器
        pvOptions.setPicker(provinceList, cityList, areaList);
        pvOptions.show();
    }

    /**
     * On an IOException the text read so far is returned, which may be empty.
     */
    public String getJson(Context context, String fileName) {//读取assets目录下的json文件

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // The reader is closed when done; line breaks are dropped, which is harmless for JSON.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    public ArrayList<CategoryTree> parseData(String result) {//Gson 解析
        //Gson 解析
        ArrayList<CategoryTree> detail = new ArrayList<>();
        try {
            // A parse error is caught, MSG_LOAD_FAILED is sent, and the provinces parsed before
            // the error are returned. Input that is not a JSON array yields an empty list.
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each array element is turned back into a string and deserialized by Gson into a
                // CategoryTree.
                CategoryTree entity = gson.fromJson(data.optJSONObject(i).toString(), CategoryTree.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are cleared so none are processed for a destroyed activity.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
