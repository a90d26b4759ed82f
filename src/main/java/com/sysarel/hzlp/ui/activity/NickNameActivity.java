/*
 * Edits the user's nickname. The field is prefilled from the nickname cached in MMKV, and the
 * commit button posts the trimmed text as a NicknameRequest. The server message is toasted on
 * every successful response, but only a success code writes the new name back to MMKV and closes
 * the screen.
 */
package com.sysarel.hzlp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.ui.view.ClearEditText;
import com.tencent.mmkv.MMKV;

import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.NicknameRequest;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.jaeger.library.StatusBarUtil;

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
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bar_color));
        mHeadLayout = findViewById(R.id.head_layout);
        mTitleBar = findViewById(R.id.title_bar);
        mCommit =  findViewById(R.id.commit);
        mEdit = findViewById(R.id.edit);

        mTitleBar.setTitle("设置名字");

        mEdit.setText(kv.decodeString("nickname"));
        // Puts the cursor after the prefilled name, so typing continues the existing text.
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
        NicknameRequest request = new NicknameRequest();
        // Leading and trailing spaces are removed before sending. On success, the field is read
        // and trimmed again before it is cached.
        request.setNickname(mEdit.getText().toString().trim());
        EasyHttp.post(this).api(request).request(new HttpCallback<HttpData<Object>>(this) {
            @Override
            public void onSucceed(HttpData<Object> result) {
                ToastUtils.show(result.getMsg());
                // Any other code keeps the screen open with the cached nickname unchanged, leaving
                // only the server message shown above.
                if (result.getCode() == ApiConfig.NET_SUCCESS) {
                    kv.encode("nickname", mEdit.getText().toString().trim());
                    finish();
                }
            }
            @Override
            public void onFail(Exception e) {
                // After the base callback's own handling, the exception message is toasted as
                // well.
                super.onFail(e);
                ToastUtils.show(e.getMessage());
            }
        });
    }
    @Override
    public void initListener() {
        mCommit.setOnClickListener(v -> submitNickname(v));
    }
}
