/*
 * Shows the account settings screen: the avatar passed in by the caller, the nickname and
 * pay-password state read from the shared MMKV store, and the app version. Each tappable row
 * either opens another activity or starts a flow handled here. The avatar flow runs
 * showPhotoDialog, then selectPhoto (which asks for permissions and opens the camera or the
 * gallery), then uploadFile, which posts the image and then refreshes the view and notifies other
 * screens. Logout asks for confirmation, calls the server, and clears the stored session only when
 * the server reports success. onResume rereads the MMKV values so that changes made on the screens
 * opened from here appear on return.
 */
package com.sysarel.hzlp.ui.activity;

import android.Manifest;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.base.BaseActivity;
import com.sysarel.hzlp.http.entity.ShopBean;
import com.sysarel.hzlp.ui.dialog.SelectPhotoDialog;
import com.tencent.mmkv.MMKV;

import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.MemberIconRequest;
import app.screen.ActivityStackManager;
import app.screen.DeviceUtils;
import com.sysarel.hzlp.kit.GlideImageEngine;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {
    /**
     * Default MMKV instance, the key-value store this screen reads "paypass" and "nickname" from
     * and clears "token" and "username" in.
     */
    private MMKV kv;
    private TitleBar mTitleBar;
    private RelativeLayout mHeadLayout;
    private RoundedImageView mSettingHead;
    private TextView mSettingName;
    private TextView mSettingCard;
    private TextView mSettingAddress;
    private TextView mSettingChange;
    private TextView mSettingDelete;
    private TextView mSettingVersion;
    private TextView mSettingLogout;
    private TextView mSettingPass;

    private ShopBean shopBean;
    @Override
    public int getContentId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        // Avatar source passed by the caller under INTENT_OBJ; it is handed straight to Glide.
        String head = getIntent().getStringExtra(INTENT_OBJ);
        kv = MMKV.defaultMMKV();
        mTitleBar = findViewById(R.id.title_bar);
        mHeadLayout = findViewById(R.id.head_layout);
        mSettingHead = findViewById(R.id.setting_head);
        mSettingAddress = findViewById(R.id.setting_address);
        mSettingChange = findViewById(R.id.setting_change);
        mSettingDelete = findViewById(R.id.setting_delete);
        mSettingCard = findViewById(R.id.setting_card);
        mSettingVersion = findViewById(R.id.setting_version);
        mSettingName = findViewById(R.id.setting_name);
        mSettingLogout = findViewById(R.id.setting_logout);
        mSettingPass = findViewById(R.id.setting_pass);
        mTitleBar.setTitle("通用设置");
        StatusBarUtil.setColor(SettingActivity.this, getResources().getColor(R.color.head_color));
        mHeadLayout.setBackgroundColor(getResources().getColor(R.color.head_color));
        // Glide refuses to start a load for a destroyed activity, so the check comes first. When
        // the source is missing or fails to load, the default head icon is shown.
        if(!DeviceUtils.isActivityDestroyed(SettingActivity.this)){
            Glide.with(SettingActivity.this).
                    load(head).
                    error(R.drawable.icon_default_head).
                    placeholder(R.drawable.icon_default_head).
                    into(mSettingHead);
        }
        // MMKV returns 0 for a missing int key, so a value that was never stored reads as "not
        // set", and any non-zero value reads as "set".
        if(kv.decodeInt("paypass") == 0){
            mSettingPass.setText("未设置");
        }else{
            mSettingPass.setText("已设置");
        }
    }

    @Override
    public boolean isBackRefresh() {
        return true;
    }

    @Override
    public void initListener() {
        // Each row's click is forwarded to a private handler; the View argument is passed along
        // but none of the handlers use it.
        mSettingDelete.setOnClickListener(v -> showCancelAccountDialog(v));
        mSettingName.setOnClickListener(v -> openNickName(v));
        mSettingHead.setOnClickListener(v -> showPhotoDialog(v));
        mSettingChange.setOnClickListener(v -> openChangePass(v));
        mSettingCard.setOnClickListener(v -> openCard(v));
        mSettingAddress.setOnClickListener(v -> openAddressList(v));
        mSettingLogout.setOnClickListener(v -> confirmLogout(v));
        mSettingPass.setOnClickListener(v -> openPayPass(v));
    }

    @Override
    public void initData() {
        // The version name gets a "v" prefix, so a name of 1.2.0 is shown as v1.2.0.
        mSettingVersion.setText("v" + DeviceUtils.getVersionName(this));
    }


    private void showCancelAccountDialog(View view) {
        XPopup.Builder builder = new XPopup.Builder(this);
        // The confirm callback is empty, so this dialog only shows the text and does not change
        // the account.
        builder.asConfirm("注销账户",
                "注销后，您将无法继续使用本应用的相关功能，如您确定要注销账户，请联系support@mail.example,我们将尽快为您处理，并按照法律法规的要求在合理期限内删除相关信息", new OnConfirmListener() {
            @Override
            public void onConfirm() {
            }
        }).show();
    }

    private void openNickName(View view) {
        goActivity(NickNameActivity.class);
    }

    private void showPhotoDialog(View view) {
        XPopup.Builder builder = new XPopup.Builder(this);
        // The option labels matter: selectPhoto compares the chosen text with "拍照", so renaming
        // the first label would send both options to the gallery.
        BasePopupView view1 = new SelectPhotoDialog(this, new String[]{"拍照", "从手机相册选择"}, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                selectPhoto(text);
            }
        });
        // The popup is registered with the builder's settings and is then shown through the popup
        // view itself.
        builder.asCustom(view1);
        view1.show();
    }

    private void openChangePass(View view) {
        goActivity(ChangePassActivity.class);
    }

    private void openCard(View view) {
        goActivity(CardActivity.class);
    }

    private void openAddressList(View view) {
        // Unlike the other rows, this one also hands the "settingIntent" tag to the address list
        // screen.
        goActivity(AddressListActivity.class,"settingIntent");
    }

    private void confirmLogout(View view) {
        new XPopup.Builder(this).asConfirm("提示", "是否确认退出登录", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The server message is toasted whatever the result. Only NET_SUCCESS removes the
                // token and username, finishes the activities tracked by ActivityStackManager, and
                // then opens the login screen.
                EasyHttp.post(SettingActivity.this).api("Logout").request(new HttpCallback<HttpData<String>>(SettingActivity.this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        ToastUtils.show(data.getMsg());
                        if(data.getCode() != ApiConfig.NET_SUCCESS){
                            return;
                        }
                        kv.removeValuesForKeys(new String[]{"token", "username"});
                        ActivityStackManager.getInstance().finishAll();
                        goActivity(LoginActivity.class);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base callback's failure handling runs before the error message is
                        // toasted.
                        super.onFail(e);
                        ToastUtils.show(e.getMessage());
                    }
                });
            }
        }).show();
    }

    private void openPayPass(View view) {
        goActivity(PayPassActivity.class);
    }

    // type 为"拍照"时打开相机，否则打开相册
    private void selectPhoto(String type) {
        // Camera and storage permissions are requested together for both options, so the gallery
        // path also needs the camera permission granted.
        XXPermissions request = XXPermissions.with(this);
        request.permission(Manifest.permission.CAMERA);
        request.permission(Permission.Group.STORAGE);
        request.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // never set means at least one permission was permanently denied, so the system
                // settings page for those permissions is opened instead.
                if (never) {
                    ToastUtils.show("被永久拒绝授权，请手动授予文件读取权限");
                    XXPermissions.startPermissionActivity(SettingActivity.this, permissions);
                } else {
                    ToastUtils.show("无法读取相册");
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // all is false when only part of the set was granted; no picker is opened in that
                // case.
                if (all) {
                    if("拍照".equals(type)){
                        // The camera path takes one photo, crops it with a frame that starts
                        // square but can be resized freely, and compresses it. Crop grid and
                        // circular mask are off.
                        PictureSelector.
                                create(SettingActivity.this).
                                openCamera(PictureMimeType.ofImage()).
                                isEnableCrop(true).
                                isCompress(true).
                                withAspectRatio(1, 1).
                                freeStyleCropEnabled(true).
                                circleDimmedLayer(false).
                                minimumCompressSize(100).
                                showCropFrame(true).
                                showCropGrid(false).
                                imageEngine(GlideImageEngine.create()).
                                forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(List<LocalMedia> result) {
                                        if (result.isEmpty()) {
                                            return;
                                        }
                                        // Only the first result is used. Its compressed path is
                                        // read because compression is enabled above. The file is
                                        // uploaded only if it exists as a regular file.
                                        File file = new File(result.get(0).getCompressPath());
                                        if (!file.exists() || !file.isFile()) {
                                            return;
                                        }
                                        uploadFile(file);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }else{
                        // The gallery path shows a four-column grid with a camera tile and allows
                        // exactly one image. GIFs are listed, and video and audio previews are
                        // off. The crop and compression settings are the same as on the camera
                        // path.
                        PictureSelector.
                                create(SettingActivity.this).
                                openGallery(PictureMimeType.ofImage()).
                                maxSelectNum(1).
                                minSelectNum(1).
                                imageSpanCount(4).
                                selectionMode(PictureConfig.SINGLE).
                                isPreviewImage(true).
                                previewImage(true).
                                previewVideo(false).
                                isPreviewVideo(false).
                                isEnablePreviewAudio(false).
                                isCamera(true).
                                isZoomAnim(true).
                                isEnableCrop(true).
                                isCompress(true).
                                synOrAsy(true).
                                withAspectRatio(1, 1).
                                hideBottomControls(true).
                                isGif(true).
                                isNotPreviewDownload(true).
                                freeStyleCropEnabled(true).
                                circleDimmedLayer(false).
                                showCropFrame(true).
                                showCropGrid(false).
                                isOpenClickSound(false).
                                selectionMedia(null).
                                minimumCompressSize(100).
                                imageEngine(GlideImageEngine.create()).
                                forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(List<LocalMedia> result) {
                                        if (result.isEmpty()) {
                                            return;
                                        }
                                        // Same handling as the camera result: the first item's
                                        // compressed file is uploaded only when it exists on disk.
                                        File file = new File(result.get(0).getCompressPath());
                                        if (!file.exists() || !file.isFile()) {
                                            return;
                                        }
                                        uploadFile(file);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    }
                } else {
                    ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                }
            }
        });
    }

    private void uploadFile(File file) {
        // The progress dialog cannot be cancelled and is closed in both onSucceed and onFail, so
        // every outcome must pass through one of them.
        startProgressDialog("修改中",false);
        MemberIconRequest request = new MemberIconRequest();
        request.setFile(file);
        // An upload listener is used instead of HttpCallback; onProgress is empty, so no progress
        // is shown beyond the dialog.
        EasyHttp.post(this).api(request).request(new OnUpdateListener<HttpData<Object>>() {
            @Override
            public void onSucceed(HttpData<Object> data) {
                stopProgressDialog();
                ToastUtils.show(data.getMsg());
                if(data.getCode() != ApiConfig.NET_SUCCESS){
                    return;
                }
                // After a successful upload the local file is shown directly, with no second fetch
                // from the server.
                if(!DeviceUtils.isActivityDestroyed(SettingActivity.this)) {
                    Glide.with(SettingActivity.this).
                            load(file).
                            into(mSettingHead);
                }
                // The plain string "刷新头像" is the event other EventBus subscribers match on to
                // reload the avatar; changing it breaks those listeners.
                EventBus.getDefault().post("刷新头像");
            }

            @Override
            public void onFail(Exception e) {
                stopProgressDialog();
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    /**
     * The nickname is reread on every resume so a change made in NickNameActivity shows on return.
     * The pay-password label likewise, for a password set in PayPassActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        // When no nickname is stored, MMKV returns null and the label is left empty.
        mSettingName.setText(kv.decodeString("nickname"));
        mSettingPass.setText(kv.decodeInt("paypass") == 0 ? "未设置" : "已设置");
    }
}
