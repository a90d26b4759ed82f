/*
 * A full-screen popup that shows a user's nickname, avatar and a referral QR code, and can copy
 * the same referral link to the clipboard. onCreate builds the link from the nickname, or from the
 * username when the nickname is empty, and URL-encodes it. It keeps the result in a field that
 * onCopyClick reads later, so the QR image and the copied text always match.
 */
package com.sysarel.hzlp.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import codec.qr.core.encode.QrCodeUtil;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.http.entity.UserDataBean;

import com.hjq.toast.ToastUtils;

import app.screen.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QRDialog extends FullScreenPopupView {
    private UserDataBean.UserInfoBean infoBean;
    /**
     * URL-encoded referral value, written in onCreate and read by onCopyClick.
     */
    private String nickname;

    public QRDialog(@NonNull Context context, UserDataBean.UserInfoBean userInfoBean) {
        super(context);
        infoBean = userInfoBean;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_qr;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ImageView mImageClose = findViewById(R.id.qr_dialog_close);
        RoundedImageView mImageIcon = findViewById(R.id.qr_dialog_icon);
        ImageView mImageQr = findViewById(R.id.qr_dialog_qr);
        TextView mNickname = findViewById(R.id.qr_dialog_nickname);
        TextView mCopy = findViewById(R.id.qr_dialog_copy);

        mImageClose.setOnClickListener(v -> onCloseClick(v));

        // With no user, only the close button works: the copy button has no listener and no QR is
        // drawn.
        if (infoBean == null) {
            return;
        }
        mNickname.setText(infoBean.getNickname());
        // The context is cast to Activity, so it must be one. Glide loads the avatar only while
        // that activity is alive and falls back to the default head image.
        if (!DeviceUtils.isActivityDestroyed((Activity) getContext())) {
            Glide.with(getContext()).load(infoBean.getIcon()).error(R.drawable.icon_default_head).placeholder(R.drawable.icon_default_head).into(mImageIcon);
        }

        nickname = infoBean.getNickname();
        // Falls back to the username when the nickname is null or empty.
        if (nickname == null || nickname.isEmpty()) {
            nickname = infoBean.getUsername();
        }
        try {
            // Encoded so spaces and non-ASCII characters are valid in the query string; for
            // example, a space becomes "+".
            nickname = URLEncoder.encode(nickname, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        mCopy.setOnClickListener(v -> onCopyClick(v));
        // Uses the same link text that onCopyClick copies. A null bitmap leaves the image view
        // unchanged.
        Bitmap bitmap = QrCodeUtil.createQrBitmap("https://api.shop.example/H5Page?referenceId=" + nickname, 500);
        if (bitmap != null) {
            mImageQr.setImageBitmap(bitmap);
        }

    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onCopyClick(View v) {
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Relies on nickname having been set in onCreate.
        cmb.setPrimaryClip(ClipData.newPlainText("lab", "https://api.shop.example/H5Page?referenceId=" + nickname));
        ToastUtils.show("已复制");
    }
}
