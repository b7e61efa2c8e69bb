/*
 * Shows a centered customer-service dialog over the foreground activity and fills it from a
 * background POST request. showServerDialog builds and shows the dialog at once. Meanwhile a
 * pooled thread stores the head image, QR image, name, WeChat account and phone in fields, then
 * applies them on the main thread only if mDialog is still non-null. onClick reads those same
 * fields, so it acts on whatever the request has stored so far, which is null before the request
 * returns. Every dismissal clears mDialog, and that is the signal the async callback checks.
 */
package com.bm001.arena.app.page;

import android.app.Activity;
import android.app.Dialog;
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

import com.alibaba.fastjson.JSONObject;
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

public class ServerDialog implements View.OnClickListener{

    /**
     * Current dialog. It becomes null once the dialog is dismissed or closed, which tells the
     * background callback not to touch the views.
     */
    private Dialog mDialog;

    private String mHeadPhoto;
    private String mWechat;
    private String mName;
    /**
     * Number used by the call button. Outside the ehome app it is replaced by the mWechatAcct
     * value.
     */
    private String mPhone;
    private String mWechatAcct;

    public void showServerDialog() {
        try {
            Activity foregroundActivity = ArenaBaseActivity.getForegroundActivity();
            mDialog = new Dialog(foregroundActivity, R.style.default_theme_dialog);

            View view = UIUtils.inflate(R.layout.holder_mine_server);
            ImageView ivHead = view.findViewById(R.id.iv_head);
            TextView tvName = view.findViewById(R.id.tv_name);
            ImageView ivServerWechat = (ImageView) view.findViewById(R.id.iv_server_wechat);
            // The network call runs off the main thread. The view references captured here are
            // only touched inside runInMainThread.
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override public void run() {
                    SimpleResponseData simpleResponseData = BizNetworkHelp.getInstance()
                            .postHttp(BasisConfigConstant.SERVER_URL + "/b/crmsystemservice/query");
                    if (simpleResponseData != null && simpleResponseData.data != null) {
                        JSONObject data = (JSONObject) simpleResponseData.data;
                        try {
                            // Each missing key becomes an empty string rather than null, so the
                            // TextUtils.isEmpty checks below treat absent and blank values the
                            // same way.
                            mHeadPhoto = data.containsKey("headImg") ? data.getString("headImg") : "";
                            mWechat = data.containsKey("wechat") ? data.getString("wechat") : "";
                            mName = data.containsKey("name") ? data.getString("name") : "";
                            mWechatAcct = data.containsKey("wechatAcct") ? data.getString("wechatAcct") : "";
                            mPhone = data.containsKey("phone") ? data.getString("phone") : "";

                            // Outside the ehome app the call button uses wechatAcct instead of
                            // phone. For example, phone "A" with wechatAcct "B" leaves mPhone as
                            // "B".
                            if (!ConfigConstant.isEhomeApp()) {
                                mPhone = mWechatAcct;
                            }

                            UIUtils.runInMainThread(new Runnable() {
                                @Override public void run() {
                                    // Skips the UI update if the dialog was dismissed before the
                                    // response arrived.
                                    if (mDialog != null) {

                                        // An empty headImg falls back to a fixed default image
                                        // URL. An empty QR image or name leaves that view at its
                                        // layout default.
                                        Glide.with(foregroundActivity).load(TextUtils.isEmpty(mHeadPhoto) ? "http://cdn.example/img/service-head.png" : mHeadPhoto).into(ivHead);
                                        if (!TextUtils.isEmpty(mWechat)) {
                                            Glide.with(foregroundActivity).load(mWechat).into(ivServerWechat);
                                        }
                                        if (!TextUtils.isEmpty(mName)) {
                                            tvName.setText(mName);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }
            });
            // All three listeners point to this object, and onClick tells them apart by view id.
            view.findViewById(R.id.tv_close).setOnClickListener(this);
            view.findViewById(R.id.iv_server_wechat).setOnClickListener(this);
            view.findViewById(R.id.stv_call_phone).setOnClickListener(this);

            mDialog.setContentView(view);
            // Clearing the field here covers back-press and outside taps, not just close().
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mDialog = null;
                }
            });

            // The content fills the dialog and is centered, with its horizontal margins set to
            // zero explicitly.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            view.setLayoutParams(layoutParams);

            // getWindow can return null, in which case the styling is skipped. Zeroing the decor
            // padding lets the content reach the window edges.
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.dialog_slide_center_anim);
                window.setGravity(Gravity.CENTER);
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
        } else if (R.id.iv_server_wechat == id) {
            // Tapping the QR image saves the image at mWechat to the album as a jpg and reports
            // the result with a system toast.
            FileUtil.saveImageToAblum(ArenaBaseActivity.getForegroundActivity(), mWechat, "jpg", new FileUtil.ISaveImageToAblumCallback() {
                @Override public void success(String filePath) {
                    UIUtils.showToastBySystem("保存成功");
                }

                @Override public void error(String errorMsg) {
                    UIUtils.showToastBySystem("保存失败");
                }
            });
        } else if (R.id.stv_call_phone == id) {
            // An empty number skips the dialer, but the dialog closes either way. ACTION_DIAL only
            // opens the dialer with the number filled in; it does not place the call.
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
     * The null check makes repeat calls harmless. The field is cleared here as well as in the
     * dismiss listener.
     */
    private void close() {
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = null;
    }
}
