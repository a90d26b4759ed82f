package com.sysarel.hzlp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.ui.view.ClearEditText;
import com.tencent.mmkv.MMKV;

import app.http.HttpData;
import app.http.request.NicknameRequest;
import com.toolkit.http.HttpRequestFactory;
import com.toolkit.http.listener.HttpCallback;
import com.toolkit.http.request.ApiPostRequest;
import com.toolkit.http.request.ApiRequest;
import com.toolkit.toast.ToastUtil;
import d.f.a.a_2;

public class NickNameActivity extends BaseActivity {
    private RelativeLayout mHeadLayout;
    private TitleBar mTitleBar;
    private ShapeTextView mCommit;
    private ClearEditText mEdit;
    private MMKV kv;

    @Override
    public int getContentId() {
        return R.layout.nickname;
    }

    @Override
    public void initView() {
        kv = MMKV.defaultMMKV();
        a_2.g(this, getResources().getColor(R.color.bar_color));
        mHeadLayout = findViewById(R.id.head_layout);
        mTitleBar = findViewById(R.id.title);
        mCommit =  findViewById(R.id.commit);
        mEdit = findViewById(R.id.edit);

        mTitleBar.C("设置名字");

        mEdit.setText(kv.decodeString("nickname"));
        mEdit.setSelection(mEdit.getText().toString().length());
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isBackRefresh() {
        return false;
    }

    private void submitNickname(View v) {
        ApiRequest apiRequest = HttpRequestFactory.post(this);
        NicknameRequest re = new NicknameRequest();
        re.setNickname(mEdit.getText().toString().trim());
        apiRequest.api(re);
        ((ApiPostRequest) apiRequest).request(new HttpCallback<HttpData<Object>>(this) {
            @Override
            public void onSucceed(HttpData<Object> result) {
                ToastUtil.show(result.getMsg());
                if (result.getCode() == 0) {
                    kv.o("nickname", mEdit.getText().toString().trim());
                    finish();
                }
            }
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ToastUtil.show(e.getMessage());
            }
        });
    }
    @Override
    public void initListener() {
        mCommit.setOnClickListener(v -> submitNickname(v));
    }
}
