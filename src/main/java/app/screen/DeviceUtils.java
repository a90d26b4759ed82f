/*
 * Static helpers used across screens. They check and mask input strings, format numbers to two
 * decimals, read the app's version, detect screen notches and debounce clicks. hasNotch chains
 * several vendor-specific checks: a system property read by reflection, vendor classes loaded by
 * reflection, a system feature flag, and finally the platform DisplayCutout. It stops at the first
 * check that returns true. decimalFormat and clickTimes are static state shared by every caller.
 */
package app.screen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceUtils {

    /**
     * Pattern "0.00" always prints two decimals with no grouping, e.g. 1234.567 becomes "1234.57"
     * and 2.5 becomes "2.50".
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public static boolean isBankCard(String cardNumber) {
        // Only lengths 15 to 19 pass; the last character is then compared with the check digit
        // computed from the rest.
        if (cardNumber.length() < 15 || cardNumber.length() > 19) {
            return false;
        }
        String cardWithoutCheckDigit = cardNumber.substring(0, cardNumber.length() - 1);
        char checkDigit = calculateLuhnCheckDigit(cardWithoutCheckDigit);
        // 'N' means the prefix was blank or held a non-digit, so the card is rejected.
        if (checkDigit == 'N') {
            return false;
        }
        return cardNumber.charAt(cardNumber.length() - 1) == checkDigit;
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        // Only the length is checked, so any 11 characters pass, letters included.
        return phoneNumber.length() == 11;
    }

    public static String maskString(String original, int before, int after) {
        if (original == null) {
            return "";
        }
        // Strings shorter than before plus after come back unmasked; an exact fit gives zero stars
        // and returns the original.
        if (original.length() < before + after) {
            return original;
        }
        // Example: maskString("13812345678", 3, 4) masks 11 - 3 - 4 = 4 characters and returns
        // "138****5678".
        int xLength = original.length() - before - after;
        String xString = "";
        if (xLength > 0) {
            char[] xArray = new char[xLength];
            AtomicInteger atomicInteger = new AtomicInteger(0);
            // Streams over an array of xLength nulls only to count iterations, using the counter
            // as the index that receives each '*'.
            Arrays.asList(new Integer[xLength]).stream().forEach(e -> xArray[atomicInteger.getAndIncrement()] = '*');
            xString = new String(xArray);
        }
        return original.substring(0, before) + xString + original.substring(original.length() - after);
    }

    /**
     * dp转px
     */
    public static int dp2px(int dp) {
        // Uses the system display metrics, and the cast truncates, e.g. 1 dp at density 2.625
        // gives 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static char calculateLuhnCheckDigit(String cardWithoutCheckDigit) {
        // The digit-only match also rejects inner spaces, so the later trim changes nothing for
        // input that gets past it.
        if (null == cardWithoutCheckDigit || cardWithoutCheckDigit.trim().length() == 0 || !cardWithoutCheckDigit.matches("\\d+")) {
            return 'N';
        }
        char[] reversedNumberChars = cardWithoutCheckDigit.trim().toCharArray();
        int sum = 0;
        // Walks from the rightmost digit with j counting from 0, so that digit and every second
        // one to its left are doubled; a doubled value above 9 has its digits summed, e.g. 8 gives
        // 16, then 1 + 6 = 7.
        for (int i = reversedNumberChars.length - 1, j = 0; i >= 0; i--, j++) {
            // Subtracting 48, the code of '0', turns the character into its digit value.
            int digit = reversedNumberChars[i] - 48;
            if (j % 2 == 0) {
                digit = digit * 2 / 10 + (digit * 2) % 10;
            }
            sum += digit;
        }
        // Example: prefix "7992739871" sums to 67, 67 % 10 = 7, and 10 - 7 = 3 gives check digit
        // '3'; a sum ending in 0 gives '0'.
        sum %= 10;
        if (sum != 0) {
            sum = 10 - sum;
            return (char) (48 + sum);
        }
        return '0';
    }

    /**
     * 获取一些系统相关定义的参数，与具体OEM厂商设备相关
     */
    public static int getSystemPropertyInt(String key, Activity activity) {
        // Stays 0 on other manufacturers or when any reflective step fails.
        int ret = 0;
        if (isXiaomiDevice()) {
            try {
                Class<?> cls = activity.getClassLoader().loadClass("android.os.SystemProperties");
                //参数类型
                Class<?>[] typeArgs = new Class<?>[2];
                typeArgs[0] = String.class;
                typeArgs[1] = int.class;
                Method getInt = cls.getMethod("getInt", typeArgs);
                //参数值
                Object[] valueArgs = new Object[2];
                valueArgs[0] = new String(key);
                valueArgs[1] = new Integer(0);
                // getInt is static, so the receiver argument is ignored; the 0 passed above is the
                // default returned when the property is absent.
                ret = (int) getInt.invoke(cls, valueArgs);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, leaving the height at 0.
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * 获取版本号，大于等于28的手机，使用long类型的getLongVersionCode方法
     */
    public static long getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        long versionCode = 1;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is read; older releases only have the int field.
            // The default of 1 survives only if the package lookup fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "1.0.0";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 华为手机是否有刘海屏
     */
    public static boolean hasHuaweiNotch(Context context) {
        try {
            try {
                Class<?> cls = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                // The outer Throwable catch also swallows errors such as linkage failures, so any
                // failure yields false.
                return (boolean) cls.getMethod("hasNotchInScreen").invoke(cls);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
        }
        return false;
    }

    /**
     * OPPO手机是否有刘海屏
     */
    public static boolean hasOppoNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * VIVO手机是否有刘海屏
     */
    public static boolean hasVivoNotch(Context context) {
        try {
            try {
                Class<?> cls = context.getClassLoader().loadClass("android.util.FtFeature");
                //32：刘海屏特性
                return (boolean) cls.getMethod("isFeatureSupport", int.class).invoke(cls, 0x00000020);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
        }
        return false;
    }

    /**
     * 是否为刘海屏手机
     */
    public static boolean hasNotch(Activity activity) {
        // Short-circuits in order; on other manufacturers the property read returns 0, so the
        // first test is false.
        return getSystemPropertyInt("ro.miui.notch", activity) == 1 ||
                hasHuaweiNotch(activity) ||
                hasOppoNotch(activity) ||
                hasVivoNotch(activity) ||
                getDisplayCutout(activity) != null;
    }

    public static DisplayCutout getDisplayCutout(Activity activity) {
        DisplayCutout displayCutout = null;
        // A do-while(false) block used so that each break leaves the cutout null: below API 28, or
        // when the decor view is missing or has no root insets yet.
        do {
            View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                break;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                break;
            }
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) {
                break;
            }
            displayCutout = windowInsets.getDisplayCutout();
        } while (false);
        return displayCutout;
    }

    /**
     * activity检测是否为空、正在结束或已销毁
     */
    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null)
            return true;
        boolean isDestroyed = false;
        if (activity.isFinishing()) {
            isDestroyed = true;
        } else {
            // isDestroyed exists only from API 17, so on older releases only finishing counts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    isDestroyed = true;
                }
            }
        }
        return isDestroyed;
    }

    /**
     * 防快速点击，即1.5秒内只能点击一次
     */
    public static boolean isRapidClick() {
        return isRapidClick(1500);
    }

    public final static long[] clickTimes = new long[2];

    /**
     * 防快速点击，elapseMillis毫秒内只能点击一次
     *
     * @param elapseMillis 毫秒
     */
    public static boolean isRapidClick(int elapseMillis) {
        // Two-slot window: the previous click time moves to slot 0 and now goes into slot 1.
        // Example with 1500 ms: clicks at 1000 and 2000 give 1000 >= 500, so the click is rapid. A
        // rejected click still records its time, so steady fast tapping keeps being rejected.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        return clickTimes[0] >= SystemClock.uptimeMillis() - elapseMillis;
    }

    /**
     * 判断是否为小米手机
     */
    public static boolean isXiaomiDevice() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    public static String formatDecimal(double d) {
        return decimalFormat.format(d);
    }

    public static String formatNumber(String inValue) {
        String outValue = inValue;
        // Null, empty, "null" or "none" in any case become "0", which formats as "0.00".
        if (inValue == null || inValue.isEmpty() || "NULL".equals(inValue.toUpperCase()) || "NONE".equals(inValue.toUpperCase())) {
            outValue = "0";
        }
        if (outValue.contains(",")) {
            // Strips grouping commas, e.g. "1,234.5" becomes "1234.50".
            outValue = outValue.replace(",", "");
        }
        try {
            // Unparsable input is returned as it is after comma removal, e.g. "abc" stays "abc".
            outValue = decimalFormat.format(Double.parseDouble(outValue));
        } catch (Exception e) {
        }
        return outValue;
    }
}
