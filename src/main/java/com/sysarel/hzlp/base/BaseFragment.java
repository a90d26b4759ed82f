/*
 * Fragment counterpart of the screen base. onCreateView inflates the layout and a status view,
 * then runs initView with the root, runs initData unless isBackRefresh is true, runs initListener,
 * and wires the title bar last. With isBackRefresh true, the first onResume loads; later resumes
 * load only while the fragment is visible, and onHiddenChanged loads each time it is shown again.
 * It handles the loading dialog the same way, and its intent helpers use getActivity() as the
 * package context.
 */
package com.sysarel.hzlp.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.bar.TitleBar;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.http.listener.OnHttpListener;
import com.sysarel.hzlp.R;
import app.ui.dialog.ProgressDialogUtil;

import java.io.Serializable;

import okhttp3.Call;

/**
 * 基类
 */
public abstract class BaseFragment extends Fragment implements OnHttpListener {
    /**
     * These key strings equal BaseActivity's, so extras sent from either base read the same way.
     * Here only INTENT_OBJ is final.
     */
    public static final String INTENT_OBJ = "obj";
    public static String INTENT_OBJ_OTHER1 = "obj_other1";
    public static String INTENT_OBJ_OTHER2 = "obj_other2";
    public View statusView;
    public static String INTENT_INDEX = "index";
    private Dialog loadingDialog;
    private boolean isFirstCreate = true;
    /**
     * Root from the latest onCreateView call; initBar searches it for the title bar.
     */
    public View fragmentRootView = null;

    /**
     * 获取布局ID
     */
    public abstract int getContentId();

    /**
     * 初始化界面
     */
    public abstract void initView(View view);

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
    public void onStart(Call call) {
        startProgressDialog("加载中", false);
    }

    /**
     * 请求结束
     */
    @Override
    public void onEnd(Call call) {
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


    @Override
    public void onResume() {
        super.onResume();
        // After the first load, a resume reloads only if the fragment is visible, so hidden
        // fragments in a show/hide setup skip loading when the activity resumes.
        if (isBackRefresh())
            if (isFirstCreate()) {
                initData();
                setIsFirst(false);
            } else if (isVisible()) {
                initData();
            }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (fragmentRootView != null) {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) fragmentRootView.getParent();
            if (parent != null) {
                parent.removeView(fragmentRootView);
            }
        }
        // A new root is inflated on every call, so initView and initListener run again whenever
        // the view is recreated. attachToRoot is false because the returned view is added to the
        // container by the fragment manager.
        fragmentRootView = inflater.inflate(getContentId(), container, false);
        statusView = View.inflate(getActivity(), R.layout.view_status, null);
        initView(fragmentRootView);
        // With isBackRefresh true, onResume or onHiddenChanged does the loading instead.
        if (!isBackRefresh()) {
            initData();
        }
        initListener();
        initBar();
        return fragmentRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment reloads only when isBackRefresh is true; hiding it does
        // nothing.
        if (!hidden && isBackRefresh()) {
            initData();
        }
    }

    /**
     * 初始化toolbar
     */
    private void initBar() {
        TitleBar titleBar = fragmentRootView.findViewById(R.id.title_bar);
        if (titleBar != null) {
            // Unlike BaseActivity, leftClick here is empty, so the left button does nothing unless
            // overridden.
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
    public void setIsFirst(boolean b) {
        this.isFirstCreate = b;
    }

    /**
     * 是否第一次展示
     */
    public boolean isFirstCreate() {
        return isFirstCreate;
    }

    /**
     * 进度弹框显示
     */
    public void startProgressDialog(String title, boolean isCanel) {
        try {
            if (loadingDialog == null) {
                // Uses the host activity as the dialog's context; a failure to create or show the
                // dialog is caught below.
                loadingDialog = ProgressDialogUtil.createLoadingDialog(getActivity(), title);
            }
            loadingDialog.setCanceledOnTouchOutside(isCanel);
            loadingDialog.show();
        } catch (Exception ex) {
        }
    }

    public void stopProgressDialog() {
        try {
            if (loadingDialog != null) {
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
        // These helpers need an attached fragment, because getActivity() supplies the package
        // context for setClass.
        i.setClass(getActivity(), clzz);
        startActivity(i);
    }

    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz, int index) {
        Intent i = new Intent();
        i.setClass(getActivity(), clzz);
        i.putExtra(INTENT_INDEX, index);
        startActivity(i);
    }

    /**
     * 跳转Activity
     */
    public void goActivityForResult(Class<?> clzz, int requestCode) {
        Intent i = new Intent();
        i.setClass(getActivity(), clzz);
        startActivityForResult(i, requestCode);
    }

    /**
     * 跳转Activity
     */
    public void goActivityForResult(Class<?> clzz, Serializable obj, int requestCode) {
        // The parameter order differs from the (clzz, requestCode, obj) overload, but both put obj
        // under INTENT_OBJ.
        Intent i = new Intent();
        i.setClass(getActivity(), clzz);
        i.putExtra(INTENT_OBJ, obj);
        startActivityForResult(i, requestCode);
    }

    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz, Serializable obj) {
        Intent i = new Intent();
        i.setClass(getActivity(), clzz);
        i.putExtra(INTENT_OBJ, obj);
        startActivity(i);
    }

    /**
     * 跳转Activity
     */
    public void goActivityForResult(Class<?> clzz, int requestCode, Serializable obj) {
        Intent i = new Intent();
        i.setClass(getActivity(), clzz);
        i.putExtra(INTENT_OBJ, obj);
        startActivityForResult(i, requestCode);
    }

    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz, Parcelable obj) {
        Intent i = new Intent();
        i.setClass(getActivity(), clzz);
        i.putExtra(INTENT_OBJ, obj);
        startActivity(i);
    }

    /**
     * 跳转Activity
     */
    public void goActivityForResult(Fragment f, Class<?> clzz, int requestCode) {
        Intent i = new Intent();
        i.setClass(getActivity(), clzz);
        // Started from the given fragment f, so the result goes to f's onActivityResult rather
        // than this fragment's.
        f.startActivityForResult(i, requestCode);
    }


    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz, Parcelable obj1, Parcelable obj2) {
        Intent i = new Intent();
        i.setClass(getActivity(), clzz);
        i.putExtra(INTENT_OBJ, obj1);
        i.putExtra(INTENT_OBJ_OTHER1, obj2);
        startActivity(i);
    }

    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz, Parcelable obj1, Parcelable obj2, Parcelable obj3) {
        Intent i = new Intent();
        i.setClass(getActivity(), clzz);
        i.putExtra(INTENT_OBJ, obj1);
        i.putExtra(INTENT_OBJ_OTHER1, obj2);
        i.putExtra(INTENT_OBJ_OTHER2, obj3);
        startActivity(i);
    }

    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz, String obj, Parcelable obj2, Parcelable obj3) {
        Intent i = new Intent();
        i.setClass(getActivity(), clzz);
        i.putExtra(INTENT_OBJ, obj);
        i.putExtra(INTENT_OBJ_OTHER1, obj2);
        i.putExtra(INTENT_OBJ_OTHER2, obj3);
        startActivity(i);
    }

    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz, Serializable obj, Serializable obj2) {
        Intent i = new Intent();
        i.setClass(getActivity(), clzz);
        i.putExtra(INTENT_OBJ, obj);
        i.putExtra(INTENT_OBJ_OTHER1, obj2);
        startActivity(i);
    }

    /**
     * 跳转Activity
     */
    public void goActivity(Class<?> clzz, Serializable obj, Serializable obj2, Serializable obj3) {
        Intent i = new Intent();
        i.setClass(getActivity(), clzz);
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
        i.setClass(getActivity(), clzz);
        // The object goes into a Bundle under INTENT_OBJ, so the receiver reads it the same way as
        // with goActivity(Class, Serializable).
        Bundle b = new Bundle();
        b.putSerializable(INTENT_OBJ, obj);
        i.putExtras(b);
        startActivity(i);
    }
}
