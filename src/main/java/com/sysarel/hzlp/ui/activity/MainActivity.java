/*
 * Hosts the app's bottom-tab screen. A RadioGroup picks which of five fragments appears in the
 * fragment container, and each fragment is tagged with its radio button's id, so it is created
 * once and afterwards only hidden or shown. initView must run before initData, because initData
 * reads the radioGroup and token that initView sets. initView applies any tab index from the
 * launching intent and stores the token. initData falls back to the home tab and, for a logged-in
 * user, caches the pay-password state and the shop flag in MMKV. Each resume checks for a newer
 * build and re-registers the token.
 */
package com.sysarel.hzlp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.kelin.apkUpdater.ApkUpdater;
import com.kelin.apkUpdater.SignatureType;
import com.kelin.apkUpdater.UpdateInfoImpl;
import com.kelin.apkUpdater.UpdateType;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.UserDataBean;
import com.sysarel.hzlp.ui.fragment.CollageFragment;
import com.sysarel.hzlp.ui.fragment.FansFragment;
import com.sysarel.hzlp.ui.fragment.HomeFragment;
import com.sysarel.hzlp.ui.fragment.MarketFragment;
import com.sysarel.hzlp.ui.fragment.MineFragment;
import com.tencent.mmkv.MMKV;

import app.http.ApiConfig;
import app.http.HttpData;
import app.http.response.VersionInfo;
import app.screen.ActivityStackManager;
import app.screen.DeviceUtils;
import com.hjq.http.EasyUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyConfig;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public RadioGroup radioGroup;
    public RadioButton radioHome;
    public RadioButton radioMe;

    /**
     * Radio id of the tab last handed to changeFragment, or -1 before any selection.
     * onCheckedChanged uses it to drop repeated ids, and initData uses it to choose the home tab
     * only when the intent selected nothing.
     */
    private int currentCheckedId = -1;
    private String token;
    private MMKV kv;
    /**
     * Radio button id requested through INTENT_INDEX by the launching or a later intent, or 0 when
     * the extra is absent.
     */
    private int intentId = 0;

    /**
     * 切换选中
     *
     * @param id 选中按钮的 ID
     */
    private void changeFragment(int id) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Queues a hide for every visible fragment except the target, matched by tag (the target
        // radio id as a string). These hides take effect only when this same transaction is
        // committed further down.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment.getTag().equals(String.valueOf(id))) {
                    continue;
                }
                if (fragment.isVisible()) {
                    fragmentTransaction.hide(fragment);
                }
            }
        }

        String tag = String.valueOf(id);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // No fragment carries this tag yet, so this branch builds the one for the radio button and
        // adds it under that tag. Later selections then find it by tag and show it instead of
        // recreating it. An id outside the five cases leaves fragment null, and nothing is added.
        if (fragment == null) {
            switch (id) {
                case R.id.radio_fans:
                    fragment = new FansFragment();
                    break;
                case R.id.radio_market:
                    fragment = new MarketFragment();
                    break;
                case R.id.radio_collage:
                    fragment = new CollageFragment();
                    break;
                case R.id.radio_me:
                    fragment = new MineFragment();
                    break;
                case R.id.radio_home:
                    fragment = new HomeFragment();
                    break;
            }
            if (fragment != null && !fragment.isAdded()) {
                fragmentTransaction.add(R.id.fragment_container, fragment, tag);
                fragmentTransaction.commit();
            }
        } else {
            // The fragment is already added, so it is shown only if currently hidden. For example,
            // going home, then mine, then home hides mine and reshows the existing home fragment.
            if (!fragment.isVisible()) {
                fragmentTransaction.show(fragment);
                fragmentTransaction.commit();
            }
        }
    }

    private void checkVersion() {
        EasyHttp.get(this).api("updateVersion").request(new HttpCallback<HttpData<VersionInfo>>(this) {
            @Override
            public void onSucceed(HttpData<VersionInfo> data) {
                // Non-success codes are dropped silently. A forced update is offered only when the
                // server's inVersion is strictly greater than the installed version code: 12
                // against 11 prompts, but 11 against 11 does not.
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    return;
                }
                if (data.getData().getInVersion() > DeviceUtils.getVersionCode(MainActivity.this)) {
                    // The remark separates changelog lines with '|', and these become newlines in
                    // the update log text.
                    new ApkUpdater.Builder().create().check(new UpdateInfoImpl(data.getData().getApkUrl(), data.getData().getInVersion(), data.getData().getOutVersion(),
                            UpdateType.UPDATE_FORCE, "更新日志", data.getData().getRemark().replace("|", "\n"), SignatureType.MD5, "", null));
                }
            }

            @Override
            public void onStart(Call call) {
            }
        });
    }

    @Override
    public int getContentId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        radioGroup = findViewById(R.id.radio_group_main);
        radioHome = findViewById(R.id.radio_home);
        radioMe = findViewById(R.id.radio_me);
        kv = MMKV.defaultMMKV();

        radioGroup.setOnCheckedChangeListener(this);
        // Selects the intent's tab only if that id resolves to a RadioButton in this layout.
        // Checking it fires onCheckedChanged, which shows the fragment and sets currentCheckedId,
        // so initData keeps that tab instead of forcing home.
        intentId = getIntent().getIntExtra(INTENT_INDEX, 0);
        if (findViewById(intentId) instanceof RadioButton) {
            radioGroup.check(intentId);
        }
        token = kv.decodeString("token");
        // initData sends the per-user requests before onResume runs, so the stored token must be a global param by then.
        EasyConfig.getInstance().addParam("token", token);
    }

    @Override
    public void initData() {
        if (currentCheckedId == -1) {
            radioGroup.check(R.id.radio_home);
        }
        // Both per-user requests are sent only when a non-empty token was read from MMKV, so a
        // guest triggers neither call.
        if (token != null && !token.isEmpty()) {

            EasyHttp.post(MainActivity.this).api("IsPayPasswrodSetting").request(new HttpCallback<HttpData<Object>>(MainActivity.this) {
                @Override
                public void onSucceed(HttpData<Object> data) {
                    try {
                        // The response data is re-parsed as JSON to read payPasswordState. optInt
                        // stores 0 when the field is missing, and any parse exception leaves the
                        // cached paypass value unchanged.
                        JSONObject json = new JSONObject(data.getData().toString());
                        MainActivity.this.kv.encode("paypass", json.optInt("payPasswordState"));
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onEnd(Call call) {
                }

                @Override
                public void onFail(Exception e) {
                }

                @Override
                public void onStart(Call call) {
                }
            });
            EasyHttp.post(MainActivity.this).api("GetMemberInfo").request(new HttpCallback<HttpData<UserDataBean>>(MainActivity.this) {
                @Override
                public void onSucceed(HttpData<UserDataBean> data) {
                    // A non-success code shows the server message and leaves the cached isShop
                    // value as it was.
                    if (data.getCode() != ApiConfig.NET_SUCCESS) {
                        ToastUtils.show(data.getMsg());
                        return;
                    }
                    MainActivity.this.kv.encode("isShop", data.getData().getUserInfo().getIsShop());
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                }

                @Override
                public void onEnd(Call call) {
                }

                @Override
                public void onStart(Call call) {
                }
            });
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // When DeviceUtils.isRapidClick reports a quick repeat press, the task goes to the
        // background first, and every activity on the stack is finished 300 ms later. Otherwise
        // the press only shows the press-twice hint.
        if (DeviceUtils.isRapidClick()) {
            moveTaskToBack(false);
            EasyUtils.postDelayed(() -> {
                ActivityStackManager.getInstance().finishAll();
            }, 300L);

        } else {
            ToastUtils.show(R.string.press_twice);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Repeated notifications for the tab already shown are ignored, so changeFragment runs
        // once per actual switch.
        if (currentCheckedId == checkedId) {
            return;
        }
        currentCheckedId = checkedId;
        changeFragment(checkedId);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent can switch tabs in the running activity, using the same
        // RadioButton check as initView.
        intentId = intent.getIntExtra(INTENT_INDEX, 0);
        if (findViewById(intentId) instanceof RadioButton) {
            radioGroup.check(intentId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The version check repeats on every resume, so a forced update is offered again whenever
        // the user comes back. The token read in initView is then re-registered as a global
        // request parameter.
        checkVersion();
        EasyConfig.getInstance().addParam("token", token);
    }

    @Override
    public void titleClick(View view) {
    }
}
