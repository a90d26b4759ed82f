/*
 * Sets up process-wide libraries at application start and acts as the app's LifecycleOwner. A
 * static block installs default pull-to-refresh header and footer builders when the class loads.
 * onCreate then marks the lifecycle created and runs the setup steps in a fixed order, ending with
 * the ad SDK and its OAID lookup. The init methods share no state with each other; each one
 * configures a library singleton.
 */
package com.sysarel.hzlp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.http.ApiConfig;
import app.http.HttpResponseHandler;
import app.screen.ActivityStackManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.hjq.http.EasyConfig;
import com.kelin.apkUpdater.ApkUpdater;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.mmkv.MMKV;

import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import app.ads.AdOptions;
import app.ads.AdManager;

import java.net.Proxy;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.AutoSizeLog;

import okhttp3.OkHttpClient;

public class MyApp extends Application implements LifecycleOwner {
    public Vibrator mVibrator;
    /**
     * The shown code dispatches only ON_CREATE to this registry, so observers never see a started
     * or destroyed state.
     */
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    static {
        //全局设置主题颜色
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                //设置全局主题色
                layout.setPrimaryColorsId(android.R.color.white, android.R.color.black);
                return new MaterialHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                classicsFooter.setDrawableSize(20f);
                return classicsFooter;
            }
        });
    }

    /**
     * Forwards the OAID from the supplier to the ad manager with the application context;
     * isSupported is not consulted.
     */
    private void onOaidObtained(boolean isSupported, IdSupplier idSupplier) {
        //当OAID获取到时
        AdManager.getInstance().storeUserData(getApplicationContext(), idSupplier.getOAID());
    }

    /**
     * The ad SDK is initialized before the OAID lookup starts, so it already exists when
     * onOaidObtained stores the identifier.
     */
    private void initAd() {
        AdManager adSdk = AdManager.getInstance();
        Context applicationContext = getApplicationContext();
        AdOptions.Builder options = new AdOptions.Builder();
        options.withAppId("YOUR_AD_APP_ID");
        options.withUserInfo(null);
        options.withDebug(false);
        adSdk.init(applicationContext, options.build(), null);
        // Any Throwable from starting the identifier SDK is printed and swallowed, so it does not
        // abort application start-up.
        try {
            MdidSdkHelper.InitSdk(getApplicationContext(), true, (isSupported, idSupplier) ->
                    onOaidObtained(isSupported, idSupplier));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void initAutoSize() {
        AutoSize.initCompatMultiProcess(this);
        // Excluding the system font scale makes text follow the adapted density rather than the
        // user's font-size setting.
        AutoSizeConfig.getInstance()
                .setCustomFragment(false)
                .setExcludeFontScale(true)
                .setOnAdaptListener(new onAdaptListener() {
                    @Override
                    public void onAdaptBefore(Object target, Activity activity) {
                        AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.getClass().getName()));
                    }

                    @Override
                    public void onAdaptAfter(Object target, Activity activity) {
                        AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.getClass().getName()));
                    }
                })
                .setLog(false);
    }

    private void initEasyHttp() {
        ApiConfig configInterface = new ApiConfig();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时设置
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        //不使用网络代理
        builder.proxy(Proxy.NO_PROXY);
        EasyConfig httpConfig = EasyConfig.with(builder.build());
        httpConfig.setLogEnabled(false);
        httpConfig.setServer(configInterface);
        httpConfig.setHandler(new HttpResponseHandler(this));
        // Only the parameter map is changed, once for each request.
        httpConfig.setInterceptor((config, http, params) -> {
            // Every request gets a fresh timestamp header: epoch milliseconds as a decimal
            // string, 13 digits.
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        });
        // With zero retries no request is repeated, so the 1000 ms retry interval matters only if
        // the count is raised.
        httpConfig.setRetryCount(0);
        httpConfig.setRetryTime(1000L);
        // Applies the configuration, so every setter above must come before this call.
        httpConfig.into();
    }

    private void initUpdate() {
        ApkUpdater.Companion.init(this, "com.sysarel.hzlp.provider");
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Moves the registry to CREATED right after the framework's onCreate and before any setup
        // step.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // MMKV is initialized first so that any later step that opens an MMKV store finds it
        // ready.
        MMKV.initialize(this);
        initAutoSize();
        XXPermissions.setScopedStorage(true);
        // Registered during Application.onCreate, which runs before any Activity of the process is
        // created.
        ActivityStackManager.getInstance().register(this);
        ToastUtils.init(this);
        initEasyHttp();
        initUpdate();
        initAd();
    }
}
