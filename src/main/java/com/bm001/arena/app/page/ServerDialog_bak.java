/*
 * Shows a bottom-anchored customer-service sheet over the foreground activity and fills it from a
 * background GET request whose path depends on the app flavor. showServerDialog shows the dialog
 * immediately. A pooled thread stores the QR image URL, WeChat account and phone in fields; then,
 * on the main thread, it loads the image and writes an info line if mDialog is still non-null.
 * onClick uses those fields to save the image, copy the number to the clipboard or open the
 * dialer. Every dismissal clears mDialog, which is what the async callback checks.
 */
package com.bm001.arena.app.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.app.R;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.FileUtil;
import com.bm001.arena.util.UIUtils;
import com.bumptech.glide.Glide;

import java.util.Map;

public class ServerDialog_bak implements View.OnClickListener {

    /**
     * Current dialog. It is set to null on any dismissal so the response callback knows the views
     * are gone.
     */
    private Dialog mDialog;

    private String mWechat;
    private String mWechatAcct;
    /**
     * Number that gets copied or dialed. Outside the ehome app it holds the WeChat account
     * instead.
     */
    private String mPhone;


    public void showServerDialog() {
        try {
            Activity foregroundActivity = ArenaBaseActivity.getForegroundActivity();
            mDialog = new Dialog(foregroundActivity, R.style.default_theme_dialog);

            View view = UIUtils.inflate(R.layout.holder_mine_server);
            TextView tvInfo = view.findViewById(R.id.tv_info);
            ImageView ivServerWechat = (ImageView) view.findViewById(R.id.iv_server_wechat);
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override public void run() {
                    // The endpoint is chosen per app flavor: the ehome app uses the /b/ path and
                    // every other app uses the /fw/ path.
                    String url = "/fw/mine/customerService";
                    if (ConfigConstant.isEhomeApp()) {
                        url = "/b/mine/customerService";
                    }
                    SimpleResponseData simpleResponseData = BizNetworkHelp.getInstance()
                            .getHttp(BasisConfigConstant.SERVER_URL + url);
                    if (simpleResponseData != null && simpleResponseData.data != null) {
                        // The response data is treated as a map of raw objects, and each value is
                        // turned into text with toString.
                        Map<String, Object> data = (Map<String, Object>) simpleResponseData.data;
                        mWechat = data.get("wechat").toString();
                        // wechatAcct is set only when the key exists with a non-null value.
                        // Otherwise the field keeps its earlier value, which is null on the first
                        // show.
                        if (data.containsKey("wechatAcct")) {
                            Object wechatAcct = data.get("wechatAcct");
                            if (wechatAcct != null) {
                                mWechatAcct = wechatAcct.toString();
                            }
                        }
                        // A missing phone key gives an empty string. Outside ehome the value is
                        // then overwritten by mWechatAcct, which may still be null.
                        mPhone = data.containsKey("phone") ? data.get("phone").toString() : "";
                        if (!ConfigConstant.isEhomeApp()) {
                            mPhone = mWechatAcct;
                        }

                        UIUtils.runInMainThread(new Runnable() {
                            @Override public void run() {
                                // Skips the view updates if the dialog was dismissed before the
                                // response came back.
                                if (mDialog != null) {

                                    Glide.with(foregroundActivity).load(mWechat)
                                            .into(ivServerWechat);
                                    // In the ehome app the info line shows the phone number with
                                    // working hours. Otherwise it shows the WeChat account to
                                    // search for.
                                    if(ConfigConstant.isEhomeApp()){
                                        tvInfo.setText("或拨打客服电话："+mPhone+"\n（工作日：9:00 ~ 18:00）");
                                    } else {
                                        tvInfo.setText("或微信搜索添加："+mWechatAcct);
                                    }
                                }
                            }
                        });
                    }
                }
            });
            // Four buttons share this listener, and onClick tells them apart by id.
            view.findViewById(R.id.tv_close).setOnClickListener(this);
            view.findViewById(R.id.tv_save_image).setOnClickListener(this);
            view.findViewById(R.id.tv_copy_number).setOnClickListener(this);
            view.findViewById(R.id.tv_call_phone_btn).setOnClickListener(this);

            mDialog.setContentView(view);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialogInterface) {
                    mDialog = null;
                }
            });

            // The content keeps full width but wraps its height and sits at the bottom, and the
            // window gravity below matches that.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            view.setLayoutParams(layoutParams);

            // getWindow can return null, so styling is skipped in that case. Zeroing the decor
            // padding lets the sheet touch the screen edges.
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.dialog_slide_center_anim);
                window.setGravity(Gravity.BOTTOM);
                window.setDimAmount(0.3f);
                window.getDecorView().setPadding(0, 0, 0, 0);
            }

            mDialog.show();
        } catch (Throwable e) {

        }
    }


    @Override public void onClick(View view) {
        int id = view.getId();
        if (R.id.tv_close == id) {
            close();
        } else if (R.id.tv_save_image == id) {
            // Saves the image at mWechat to the album as a jpg and reports success or failure with
            // a short toast.
            FileUtil.saveImageToAblum(ArenaBaseActivity.getForegroundActivity(), mWechat, "jpg", new FileUtil.ISaveImageToAblumCallback() {
                @Override public void success(String filePath) {
                    UIUtils.showToastShort("保存成功");
                }

                @Override public void error(String errorMsg) {
                    UIUtils.showToastShort("保存失败");
                }
            });
        } else if (R.id.tv_copy_number == id) {
            // Copies mPhone to the system clipboard as a plain-text clip and confirms with a
            // toast. Nothing happens when the number is empty.
            if (!TextUtils.isEmpty(mPhone)) {
                ClipboardManager clipboardManager = (ClipboardManager) UIUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", mPhone);
                clipboardManager.setPrimaryClip(clipData);
                UIUtils.showToastShort("复制号码成功");
            }
        } else if (R.id.tv_call_phone_btn == id) {
            // The dialer opens only for a non-empty number, but the dialog closes in both cases.
            if (!TextUtils.isEmpty(mPhone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + mPhone);
                intent.setData(data);
                ArenaBaseActivity.getForegroundActivity().startActivity(intent);
            }
            close();
        }
    }

    /**
     * The null check allows repeated calls. The field is cleared here in addition to the dismiss
     * listener.
     */
    private void close() {
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = null;
    }
}
