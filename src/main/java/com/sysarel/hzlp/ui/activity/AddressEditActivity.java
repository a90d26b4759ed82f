/*
 * Form for adding or editing one delivery address. An AddressListBean passed in the intent
 * switches it into edit mode, which pre-fills the fields and offers delete in the title bar. The
 * region picker is fed from a city.json asset parsed on a worker thread; the Handler starts that
 * thread once and sets isLoaded when parsing ends, and the picker will not open before then. The
 * chosen region sits in one TextView as province-city-area text, which dealAddress splits back
 * apart before posting AddAddress or ModifyAddress.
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

import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.AddressDataBean;
import com.sysarel.hzlp.ui.view.ClearEditText;
import com.sysarel.hzlp.ui.view.SwitchView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import app.screen.DeviceUtils;
import app.http.response.CategoryTree;

import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.AddressRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AddressEditActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private RelativeLayout mHeadLayout;
    private ClearEditText mEditName, mEditTel, mEditDetail;
    private TextView mEditLab, mEditCommit, mEditAddress;
    private SwitchView mEditSwitch;

    /**
     * Null for a new address. When set, it selects ModifyAddress, supplies the id for delete and
     * seeds the form.
     */
    private AddressDataBean.AddressListBean bean;

    @Override
    public int getContentId() {
        return R.layout.activity_address_edit;
    }

    public void initView() {
        // The load message is handled on a later pass of the main loop, so parsing begins only
        // after initView returns.
        bean = getIntent().getParcelableExtra(INTENT_OBJ);
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        mTitleBar = findViewById(R.id.title_bar);
        mHeadLayout = findViewById(R.id.head_layout);
        mEditName = findViewById(R.id.address_edit_name);
        mEditTel = findViewById(R.id.address_edit_tel);
        mEditLab = findViewById(R.id.address_tip_txt);
        mEditSwitch = findViewById(R.id.address_view_switch);
        mEditCommit = findViewById(R.id.address_view_commit);
        mEditAddress = findViewById(R.id.address_edit_address);
        mEditDetail = findViewById(R.id.address_edit_detail);

        mTitleBar.setTitle("编辑收货地址");
        StatusBarUtil.setColor(this, getResources().getColor(R.color.global_1a));
        mHeadLayout.setBackgroundColor(getResources().getColor(R.color.global_1a));

        if (null != bean) {
            mEditName.setText(bean.getSname());
            mEditTel.setText(bean.getPhone());
            // Joined with hyphens into the same shape the picker writes, so dealAddress can split
            // it back into three parts.
            mEditAddress.setText(bean.getProvince() + "-" + bean.getCity() + "-" + bean.getArea());
            mEditDetail.setText(bean.getAddress());
            // Only the string 1 marks the default; any other value, null included, leaves the
            // switch off.
            if ("1".equals(bean.getIsDefault())) {
                mEditSwitch.setOpened(true);
            } else {
                mEditSwitch.setOpened(false);
            }
            mTitleBar.setRightTitleColor(getResources().getColor(R.color.global_f6));
            mTitleBar.setRightTitle("删除");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mEditAddress.setOnClickListener(view -> onAddressClick(view));
        mEditCommit.setOnClickListener(view -> onCommitClick(view));
    }

    /**
     * 地址选取
     *
     * @param view
     */
    private void onAddressClick(View view) {
        // The picker opens only after this instance's region lists are filled.
        if (isLoaded) {
            showPickerView();
        } else {
            ToastUtils.show("数据初始化中，请稍后");
        }
    }

    /**
     * 处理
     */
    private void dealAddress() {
        // A limit of -1 keeps empty trailing parts, so text such as A-B- still splits into three
        // entries with an empty string last.
        String[] strings = mEditAddress.getText().toString().split("-", -1);
        AddressRequest request = new AddressRequest();
        // The presence of bean decides both the api name and whether an address id is sent.
        if (null == bean) {
            request.setApi("AddAddress");
        } else {
            request.setApi("ModifyAddress");
            request.setAddressId(bean.getId());
        }

        // The default flag is sent as the string 1 or 0.
        if (mEditSwitch.isOpened()) {
            request.setIsDefault("1");
        } else {
            request.setIsDefault("0");
        }
        request.setPhone(mEditTel.getText().toString().trim());
        request.setSname(mEditName.getText().toString().trim());
        request.setProvince(strings[0]);
        request.setCity(strings[1]);
        request.setArea(strings[2]);
        request.setAddress(mEditDetail.getText().toString().trim());
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                ToastUtils.show(result.getMsg());
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
                }
                // The screen closes only on a success code; a failure keeps the form open with the
                // server message shown.
                finish();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * 删除收货地址
     */
    private void deleteAddress(int id) {
        // Uses the same request type as add and edit, with only the api name and the id filled in.
        AddressRequest request = new AddressRequest();
        request.setApi("DeleteAddress");
        request.setAddressId(id);
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                ToastUtils.show(result.getMsg());
                if (result.getCode() != ApiConfig.NET_SUCCESS) {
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

    /**
     * 提交
     *
     * @param view
     */
    private void onCommitClick(View view) {
        // The phone format is checked first, so a bad number is reported even when other fields
        // are also blank.
        if (!DeviceUtils.isPhoneNumber(mEditTel.getText().toString().trim())) {
            ToastUtils.show("手机号格式不正确");
            return;
        }
        // The region text becomes non-empty only through the picker or the edit-mode pre-fill.
        if (mEditName.getText().toString().trim().isEmpty() || mEditAddress.getText().toString().trim().isEmpty() ||
                mEditDetail.getText().toString().trim().isEmpty()) {
            ToastUtils.show("请填写完整");
            return;
        }
        dealAddress();
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    /**
     * Main-thread message codes for the region load. LOAD_DATA starts the parser, LOAD_SUCCESS
     * marks it ready, and LOAD_FAILED is received with no action.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Kept so that a repeated LOAD_DATA reuses the one parser thread instead of starting another.
     */
    private Thread thread;
    /**
     * Set once this instance's region lists are filled.
     */
    private boolean isLoaded = false;

    /**
     * Built during construction on the UI thread, so handleMessage runs there, including the write
     * to isLoaded, even when the worker posts the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };

    /**
     * Three index-aligned levels: cityList.get(p) holds the cities of province p, and
     * areaList.get(p).get(c) holds the areas of city c in province p.
     */
    private List<CategoryTree> provinceList = new ArrayList<>();//省级的集合
    private ArrayList<ArrayList<CategoryTree.CategoryNode>> cityList = new ArrayList<>();//市级的集合
    private ArrayList<ArrayList<ArrayList<CategoryTree.CategoryNode.CategoryLeaf>>> areaList = new ArrayList<>();//县级的集合

    private void initJsonData() {//解析数据
        //获取本地assets中国省市区json文件
        String jsonData = getJson(this, "city.json");
        //获取当前数据中的省市区级的树形数据
        ArrayList<CategoryTree> categoryList = parseData(jsonData);
        // The worker fills these lists while the UI thread may still be running. The isLoaded
        // flag, set only on LOAD_SUCCESS, keeps the picker from reading them early.
        provinceList = categoryList;
        //添加省集合数据
        for (int i = 0; i < categoryList.size(); i++) {
            ArrayList<CategoryTree.CategoryNode> cityBeans = new ArrayList<>();
            ArrayList<ArrayList<CategoryTree.CategoryNode.CategoryLeaf>> areas = new ArrayList<>();
            //遍历市级 例如：天津 然后添加进集合
            for (int j = 0; j < categoryList.get(i).getChildren().size(); j++) {
                cityBeans.add(categoryList.get(i).getChildren().get(j));
                //遍历县级，实际是做一个 非空判断
                ArrayList<CategoryTree.CategoryNode.CategoryLeaf> areaBeans = new ArrayList<>();
                // A city with a null or empty child list gets one placeholder leaf with a marker
                // code and an empty name. This gives every city at least one area for the picker's
                // third column.
                if (categoryList.get(i).getChildren().get(j).getChildren() == null || categoryList.get(i).getChildren().get(j).getChildren().size() == 0) {
                    CategoryTree.CategoryNode.CategoryLeaf areaBean = new CategoryTree.CategoryNode.CategoryLeaf();
                    areaBean.setCode("未知");
                    areaBean.setName("");
                    areaBeans.add(areaBean);
                } else {
                    areaBeans.addAll(categoryList.get(i).getChildren().get(j).getChildren());
                }
                areas.add(areaBeans);
            }
            cityList.add(cityBeans);
            areaList.add(areas);
        }
        // Sent once the loops finish, whether or not parseData failed. After a failure the lists
        // hold only the provinces parsed before the error.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    private void showPickerView() {
        OptionsPickerBuilder bulider = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // Each level is guarded by size checks and falls back to an empty string, so the
                // result always has two hyphens; for example, provinces A and B with an empty area
                // give A-B-.
                String province = provinceList.size() > 0 ?
                        provinceList.get(options1).getPickerViewText() : "";
                String city = (cityList.size() > 0 &&
                        cityList.get(options1).size() > 0) ?
                        cityList.get(options1).get(options2).getPickerViewText() : "";

                String area = (areaList.size() > 0 &&
                        areaList.get(options1).size() > 0
                        && areaList.get(options1).get(options2).size() > 0) ?
                        areaList.get(options1).get(options2).get(options3).getPickerViewText() : "";

                String tx = province + "-" + city + "-" + area;
                mEditAddress.setText(tx);
            }
        });

        bulider.setCancelText("取消");
        bulider.setSubmitText("确定");
        bulider.setSubmitColor(getResources().getColor(R.color.global_2b));
        bulider.setCancelColor(getResources().getColor(R.color.global_2b));
        bulider.setBgColor(Color.BLACK);
        bulider.setTitleColor(Color.BLACK);
        bulider.setContentTextSize(20);

        OptionsPickerView pvOptions = bulider.build();

        // The three lists must stay index-aligned, as initJsonData builds them, or the picker's
        // columns will not match.
        pvOptions.setPicker(provinceList, cityList, areaList);//三级选择器
        pvOptions.show();
    }

    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // Lines are joined without newlines. On an IOException the error is printed and the text
        // read so far is returned, which may be an empty string.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 页面销毁时移除所有消息
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            // A null token removes every pending message and callback, so a LOAD_SUCCESS that
            // arrives late is not handled after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void rightClick(View view) {
        // Deletes by bean's id, so this action depends on edit mode, where initView sets the right
        // title.
        new XPopup.Builder(this).asConfirm("提示", "是否确认删除此地址", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                deleteAddress(bean.getId());
            }
        }).show();
    }

    public ArrayList<CategoryTree> parseData(String result) {//Gson 解析
        ArrayList<CategoryTree> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each array element is turned back into text and given to Gson. A failure ends
                // the loop, sends LOAD_FAILED and returns the entries parsed so far.
                CategoryTree entity = gson.fromJson(data.optJSONObject(i).toString(), CategoryTree.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }
}
