/*
 * Base for screens. onCreate sets the layout, paints a white light status bar, inflates a status
 * view, then runs initView, wires the title bar, runs initData unless isBackRefresh is true, and
 * finally runs initListener. With isBackRefresh true, loading moves to onResume, so it happens on
 * first show and on every return. As an OnHttpListener it shows a loading dialog when a request
 * starts and closes it on end, failure or success. It also provides intent helpers that put extras
 * under fixed keys, and hides the keyboard when a touch lands outside a focused EditText.
 */
package com.sysarel.hzlp.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hjq.bar.TitleBar;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.http.listener.OnHttpListener;
import com.jaeger.library.StatusBarUtil;
import com.sysarel.hzlp.R;
import app.ui.dialog.ProgressDialogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 基类
 */
public abstract class BaseActivity extends FragmentActivity implements OnHttpListener {
    /**
     * Extra keys shared with target screens: the first payload goes under INTENT_OBJ, the second
     * and third under OTHER1 and OTHER2, and an int under INTENT_INDEX. Receivers must read with
     * the same key and the matching type.
     */
    public static String INTENT_OBJ = "obj";
    public static String INTENT_OBJ_OTHER1 = "obj_other1";
    public static String INTENT_OBJ_OTHER2 = "obj_other2";
    public static String INTENT_INDEX = "index";
    /**
     * Created lazily by startProgressDialog and reset to null by stopProgressDialog. A start after
     * a stop builds a new dialog, while repeated starts reuse the open one.
     */
    private Dialog loadingDialog;
    /**
     * Inflated with no parent in onCreate and not attached to any view here.
     */
    public View statusView;
    /**
     * True until onResume has done its first load; only matters when isBackRefresh is true.
     */
    private boolean isFirstCreate = true;

    /**
     * 获取布局ID
     */
    public abstract int getContentId();

    /**
     * 初始化界面
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化监听
     */
    public abstract void initListener();

    /**
     * 返回时是否刷新数据
     */
    public abstract boolean isBackRefresh();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar, which looks up R.id.title_bar in it.
        setContentView(getContentId());
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        statusView = View.inflate(this, R.layout.view_status, null);
        initView();
        initTitleBar();
        // With isBackRefresh true, onResume loads instead, and it runs right after onCreate, so
        // the first load is not done twice.
        if (!isBackRefresh()) {
            initData();
        }
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both branches call initData, so every resume reloads; the flag is simply cleared after
        // the first one.
        if (isBackRefresh()) if (isFirstCreate()) {
            initData();
            setIsFirst(false);
        } else {
            initData();
        }
    }

    @Override
    public void onStart(Call call) {
        // This is the request-start callback from OnHttpListener, not the Activity lifecycle
        // onStart. It opens the 加载中 dialog, which an outside touch does not dismiss.
        startProgressDialog("加载中", false);
    }

    /**
     * 请求结束
     */
    @Override
    public void onEnd(Call call) {
        // onEnd, onFail and onSucceed all close the dialog. Since the field is null after the
        // first close, the later calls do nothing.
        stopProgressDialog();
    }

    /**
     * 请求错误
     */
    @Override
    public void onFail(Exception e) {
        stopProgressDialog();
    }

    /**
     * 接口请求成功，数据获取成功
     */
    @Override
    public void onSucceed(Object result) {
        stopProgressDialog();
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(int resId) {
        // Looks up R.id.title_bar on each call; if the layout has none, the title is ignored.
        TitleBar titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(resId);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        TitleBar titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * 初始化toolbar
     */
    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            // Routes the bar's three clicks to overridable hooks. leftClick defaults to finish, so
            // the left button closes the screen.
            titleBar.setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onTitleClick(TitleBar titleBar) {
                    titleClick(titleBar);
                }

                @Override
                public void onLeftClick(TitleBar titleBar) {
                    leftClick(titleBar);
                }

                @Override
                public void onRightClick(TitleBar titleBar) {
                    rightClick(titleBar);
                }
            });
        }
    }

    /**
     * 左边点击
     */
    public void leftClick(View view) {
        finish();
    }

    /**
     * 右边点击
     */
    public void rightClick(View view) {
    }

    /**
     * 标题点击
     */
    public void titleClick(View view) {
    }

    /**
     * 设置是否第一次展示
     */
    private void setIsFirst(boolean b) {
        this.isFirstCreate = b;
    }

    /**
     * 是否第一次展示
     */
    private boolean isFirstCreate() {
        return isFirstCreate;
    }

    /**
     * 进度弹框显示
     */
    public void startProgressDialog(String title, boolean isCanel) {
        // Exceptions from creating or showing the dialog are caught and dropped, so a request goes
        // on without a visible dialog.
        try {
            if (loadingDialog == null) {
                loadingDialog = ProgressDialogUtil.createLoadingDialog(this, title);
            }
            // isCanel controls whether an outside touch dismisses the dialog. A reused dialog
            // keeps the title it was created with, not the one passed now.
            loadingDialog.setCanceledOnTouchOutside(isCanel);
            loadingDialog.show();
        } catch (Exception ex) {
        }
    }

    public void stopProgressDialog() {
        try {
            if (loadingDialog != null) {
                // Nulling the field lets the next start build a fresh dialog and makes repeated
                // stops harmless.
                ProgressDialogUtil.closeDialog(loadingDialog);
                loadingDialog = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz) {
        Intent i = new Intent();
        i.setClass(this, clzz);
        startActivity(i);
    }

    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz, int index) {
        Intent i = new Intent();
        i.setClass(this, clzz);
        i.putExtra(INTENT_INDEX, index);
        startActivity(i);
    }

    /**
     * 跳转Activity
     */
    public void goActivityForResult(Class<?> clzz, int requestCode) {
        Intent i = new Intent();
        i.setClass(this, clzz);
        startActivityForResult(i, requestCode);
    }

    /**
     * 跳转Activity
     */
    public void goActivityForResult(Class<?> clzz, int requestCode, String obj, String obj1) {
        Intent i = new Intent();
        i.setClass(this, clzz);
        i.putExtra(INTENT_OBJ, obj);
        i.putExtra(INTENT_OBJ_OTHER1, obj1);
        startActivityForResult(i, requestCode);
    }

    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz, Serializable obj) {
        Intent i = new Intent();
        i.setClass(this, clzz);
        i.putExtra(INTENT_OBJ, obj);
        startActivity(i);
    }

    /**
     * 跳转Activity
     */
    public void goActivityForResult(Class<?> clzz, int requestCode, Serializable obj) {
        Intent i = new Intent();
        i.setClass(this, clzz);
        i.putExtra(INTENT_OBJ, obj);
        startActivityForResult(i, requestCode);
    }

    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz, Parcelable obj) {
        Intent i = new Intent();
        i.setClass(this, clzz);
        i.putExtra(INTENT_OBJ, obj);
        startActivity(i);
    }

    /**
     * 跳转Activity
     */
    public void goActivityForResult(Class<?> clzz, int requestCode, Parcelable obj) {
        Intent i = new Intent();
        i.setClass(this, clzz);
        i.putExtra(INTENT_OBJ, obj);
        startActivityForResult(i, requestCode);
    }

    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz, Parcelable obj, Parcelable obj2) {
        Intent i = new Intent();
        i.setClass(this, clzz);
        i.putExtra(INTENT_OBJ, obj);
        i.putExtra(INTENT_OBJ_OTHER1, obj2);
        startActivity(i);
    }

    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz, Parcelable obj, Parcelable obj2, Parcelable obj3) {
        Intent i = new Intent();
        i.setClass(this, clzz);
        i.putExtra(INTENT_OBJ, obj);
        i.putExtra(INTENT_OBJ_OTHER1, obj2);
        i.putExtra(INTENT_OBJ_OTHER2, obj3);
        startActivity(i);
    }

    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz, String obj, Parcelable obj2, Parcelable obj3) {
        Intent i = new Intent();
        i.setClass(this, clzz);
        i.putExtra(INTENT_OBJ, obj);
        i.putExtra(INTENT_OBJ_OTHER1, obj2);
        i.putExtra(INTENT_OBJ_OTHER2, obj3);
        startActivity(i);
    }

    /**
     * 跳转Activity
     */
    public void goActivityForResult(Class<?> clzz, int requestCode, List obj) {
        Intent i = new Intent();
        i.setClass(this, clzz);
        // The cast needs an ArrayList whose items are Parcelable; any other List implementation
        // throws ClassCastException here.
        i.putParcelableArrayListExtra(INTENT_OBJ, (ArrayList) obj);
        startActivityForResult(i, requestCode);
    }

    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz, Serializable obj, Serializable obj2) {
        Intent i = new Intent();
        i.setClass(this, clzz);
        i.putExtra(INTENT_OBJ, obj);
        i.putExtra(INTENT_OBJ_OTHER1, obj2);
        startActivity(i);
    }

    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz, Serializable obj, Serializable obj2, Serializable obj3) {
        Intent i = new Intent();
        i.setClass(this, clzz);
        i.putExtra(INTENT_OBJ, obj);
        i.putExtra(INTENT_OBJ_OTHER1, obj2);
        i.putExtra(INTENT_OBJ_OTHER2, obj3);
        startActivity(i);
    }

    /**
     * 跳转启动一个Activity
     */
    public void goActivitys(Class<?> clzz, Serializable obj) {
        Intent i = new Intent();
        i.setClass(this, clzz);
        // Wraps the object in a Bundle first, unlike goActivity(Class, Serializable). The receiver
        // reads it under INTENT_OBJ either way.
        Bundle b = new Bundle();
        b.putSerializable(INTENT_OBJ, obj);
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard decision is made once per gesture. The
        // event is still passed to super in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch falls strictly
        // outside its bounds. Example: a field at left 40, top 200, width 300, height 100 keeps
        // touches with 40<x<340 and 200<y<300. A touch at (50, 350) hides the keyboard, and one
        // exactly on an edge also counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                ((EditText) v).setCursorVisible(true);
                return false;
            } else {
                ((EditText) v).setCursorVisible(false);
                return true;
            }
        }
        return false;
    }
}
