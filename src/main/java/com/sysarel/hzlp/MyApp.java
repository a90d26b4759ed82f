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

import d.e.d.h_2;
import d.e.f.l;
import app.ads.a_2;
import app.ads.b_2;

import java.net.Proxy;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.AutoSizeLog;

import okhttp3.OkHttpClient;

/**
 * Application that is also its own LifecycleOwner. Only ON_CREATE is dispatched, in onCreate, so
 * observers of getLifecycle() see at most CREATED.
 */
public class MyApp extends Application implements LifecycleOwner {
    public Vibrator mVibrator;
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    static {
        //全局设置主题颜色
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // The static block runs once when this class loads, before any layout is inflated.
            // Every SmartRefreshLayout without its own header or footer gets these.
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
                classicsFooter.t(20f);
                return classicsFooter;
            }
        });
    }

    /**
     * OAID callback registered in initAd. The isSupported flag is not checked; the OAID is always
     * forwarded to the ad SDK with the application context.
     */
    private void onOaidObtained(boolean isSupported, IdSupplier idSupplier) {
        //当OAID获取到时
        b_2.V().g0(getApplicationContext(), idSupplier.getOAID());
    }

    /**
     * Ad SDK setup runs first, then the OAID request. Throwable is caught, so errors from the OAID
     * SDK, including Errors such as link failures, are only printed and do not stop app start.
     */
    private void initAd() {
        b_2 adSdk = b_2.V();
        Context applicationContext = getApplicationContext();
        a_2.a_3 options = new a_2.a_3();
        options.a("YOUR_AD_APP_ID");
        options.d(null);
        options.c(false);
        adSdk.Y(applicationContext, options.b(), null);
        try {
            MdidSdkHelper.InitSdk(getApplicationContext(), true, (isSupported, idSupplier) ->
                    onOaidObtained(isSupported, idSupplier));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Screen adaptation for all processes. setExcludeFontScale(true) makes adapted sizes ignore
     * the system font scale.
     */
    private void initAutoSize() {
        AutoSize.initCompatMultiProcess(this);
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

    /**
     * Builds the shared HTTP client once. Changing the OkHttp builder after build() has no effect
     * on the client passed in here.
     */
    private void initEasyHttp() {
        ApiConfig configInterface = new ApiConfig();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时设置
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000, java.util.concurrent.TimeUnit.MILLISECONDS);
        //不使用网络代理
        builder.proxy(Proxy.NO_PROXY);
        d.e.c.a_2 httpConfig = d.e.c.a_2.v(builder.build());
        httpConfig.r(false);
        httpConfig.u(configInterface);
        httpConfig.o(new HttpResponseHandler(this));
        httpConfig.q((config, http, params) -> {
            // Every request gets a fresh timestamp parameter: epoch milliseconds as a decimal
            // string, 13 digits.
            params.d("timestamp", String.valueOf(System.currentTimeMillis()));
        });
        httpConfig.s(0);
        httpConfig.t(1000L);
        httpConfig.m();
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
        getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        MMKV.r(this);
        initAutoSize();
        h_2.j(true);
        ActivityStackManager.getInstance().register(this);
        l.a(this);
        initEasyHttp();
        initUpdate();
        initAd();
    }
}
