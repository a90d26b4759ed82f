// Stand-in for ApkUpdater (com.kelin.apkUpdater): not served by Maven Central; only the members this app calls.
// check() compares the offered version with the installed one and, when newer, shows the update dialog on the
// current Activity; "立即更新" downloads the APK with OkHttp, checks its signature and hands it to the installer
// through the FileProvider given to init().
package com.kelin.apkUpdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ApkUpdater {
    public static final Companion Companion = new Companion();

    private static Application application;
    private static String fileProvider;
    private static Activity currentActivity;

    private final Handler main = new Handler(Looper.getMainLooper());

    private ApkUpdater() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** Remembers the application and FileProvider authority, and follows which Activity is in front. */
        public void init(Context context, String fileProviderAuthority) {
            application = (Application) context.getApplicationContext();
            fileProvider = fileProviderAuthority;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    currentActivity = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (currentActivity == activity) {
                        currentActivity = null;
                    }
                }
            });
        }
    }

    public static final class Builder {
        public ApkUpdater create() {
            if (application == null) {
                throw new IllegalStateException("ApkUpdater.init() has not been called");
            }
            return new ApkUpdater();
        }
    }

    public void check(UpdateInfoImpl info) {
        if (info.versionCode <= installedVersionCode() || currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        boolean force = info.updateType == UpdateType.UPDATE_FORCE || isForcedVersion(info);
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity)
                .setTitle(info.updateTitle)
                .setMessage("v" + info.versionName + "\n" + info.updateContent)
                .setCancelable(!force)
                .setPositiveButton("立即更新", null);
        if (!force) {
            builder.setNegativeButton("稍后更新", null);
        }
        AlertDialog dialog = builder.show();
        Button update = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        update.setOnClickListener(v -> {
            update.setEnabled(false);
            dialog.setMessage("正在下载…");
            new Thread(() -> download(info, dialog, update)).start();
        });
    }

    private void download(UpdateInfoImpl info, AlertDialog dialog, Button update) {
        File dir = new File(application.getCacheDir(), "apk");
        File apk = new File(dir, application.getPackageName() + "-" + info.versionCode + ".apk");
        String error = null;
        try {
            dir.mkdirs();
            Request request = new Request.Builder().url(info.downLoadsUrl).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            if (info.signature != null && !info.signature.isEmpty()
                    && !info.signature.equalsIgnoreCase(md5(apk))) {
                apk.delete();
                error = "安装包校验失败";
            }
        } catch (Exception e) {
            error = "下载失败：" + e.getMessage();
        }
        String failure = error;
        main.post(() -> {
            if (failure != null) {
                dialog.setMessage(failure);
                update.setEnabled(true);
                return;
            }
            dialog.setMessage("下载完成");
            Uri uri = FileProvider.getUriForFile(application, fileProvider, apk);
            Intent install = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            application.startActivity(install);
            update.setEnabled(true);
        });
    }

    private boolean isForcedVersion(UpdateInfoImpl info) {
        if (info.forceUpdateVersionCodes != null) {
            int installed = installedVersionCode();
            for (int code : info.forceUpdateVersionCodes) {
                if (code == installed) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int installedVersionCode() {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return (int) info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
        }
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
