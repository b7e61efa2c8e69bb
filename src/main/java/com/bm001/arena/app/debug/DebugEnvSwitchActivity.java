/*
 * Debug screen for choosing the server environment with radio buttons, overriding the company id
 * and opening any H5 URL in the app's web view. onCreate fills the inputs from ConfigConstant and
 * the "debug_http_host" SP cache, and checks the button for BasisConfigConstant.ENV_ID_VALUE.
 * onCheckedChanged keeps mSelectEnvId in step with the checked button. save() stores a changed
 * company id and then takes one of two paths. If the environment is unchanged, it clears caches
 * and exits the process. If it differs, after confirmation it switches the environment, writes the
 * id to envid.txt, clears user info and resets the RN bundle files before finishing.
 */
package com.bm001.arena.app.debug;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.app.BasisAppApplication;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.app.R;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.rn.RnApplication;
import com.bm001.arena.util.FileUtil;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.widget.message.MessageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

@Route(path = "/basisapp/debugEnvSwitch")
public class DebugEnvSwitchActivity extends ArenaBaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Environment id picked on screen. It starts as the current environment and onCheckedChanged
     * overwrites it. save() compares it with ENV_ID_VALUE to decide whether a switch is needed.
     */
    private String mSelectEnvId;
    private EditText mEtIp;
    private EditText mEtCompanyId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug_env_switch);

        mEtIp = findViewById(R.id.et_ip);
        mEtCompanyId = findViewById(R.id.et_company_id);

        String companyId = ConfigConstant.getInstance().mCompanyId;
        mEtCompanyId.setText(companyId);

        // Prefills the host typed last time; the default "" is used when nothing has been cached.
        String cacheDebugUrl = CacheApplication.getInstance().readSpCache("debug_http_host", String.class, "");
        mEtIp.setText(cacheDebugUrl);

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });


        findViewById(R.id.tv_h5_test_page_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed, and blank input does nothing. A non-empty value is opened as a
                // remote web view page first and then cached, so the next visit shows it again.
                String ip = mEtIp.getText().toString().trim();

                if (!TextUtils.isEmpty(ip)) {
                    ARouter.getInstance().build("/h5/webView").withBoolean("isRemoteUrl", true).withString("intentUri", ip).navigation();

                    CacheApplication.getInstance().refreshSpCache("debug_http_host", String.class, ip, true);
                }
            }
        });

        RadioGroup radioGroup = findViewById(R.id.rg_env_switch);
        radioGroup.setOnCheckedChangeListener(this);

        // Set before the check() calls below, because check() fires onCheckedChanged. If
        // ENV_ID_VALUE matches none of the three cases, no button is checked but the selection
        // still equals the current environment, so save() treats it as no switch.
        mSelectEnvId = BasisConfigConstant.ENV_ID_VALUE;

        //判断当前环境
        switch (BasisConfigConstant.ENV_ID_VALUE) {
            // There is no default branch, so an unrecognised current environment leaves every
            // radio button unchecked.
            case BasisConfigConstant.ENV_ID_RELEASE:
                radioGroup.check(R.id.rb_env_online);
                break;
            case BasisConfigConstant.ENV_ID_GRAY:
                radioGroup.check(R.id.rb_env_gray);
                break;

            case BasisConfigConstant.ENV_ID_DEBUG:
                radioGroup.check(R.id.rb_env_test);
                break;
        }
    }

    private void save() {

        // Unlike the host field, this value is not trimmed, so surrounding spaces count as a
        // different id.
        String companyId = mEtCompanyId.getText().toString();

        if (!TextUtils.isEmpty(companyId)) {
            // Only an id differing from the live one is written to "debugCompanyId". An empty
            // field leaves the stored value as it was.
            if (!companyId.equals(ConfigConstant.getInstance().mCompanyId)) {
                CacheApplication.getInstance().refreshSpCache("debugCompanyId", String.class, companyId, false);
            }

        }

        //当前环境与所选环境一致，不切换环境
        if (BasisConfigConstant.ENV_ID_VALUE.equals(mSelectEnvId)) {
            // Same environment: a new company id is applied by clearing caches and ending the
            // process in switchCompanyId; otherwise only a toast is shown.
            if (!TextUtils.isEmpty(companyId) && !companyId.equals(ConfigConstant.getInstance().mCompanyId)) {
                UIUtils.showToastShort("开始切换公司编号");
                switchCompanyId();
            } else {
                UIUtils.showToastShort("当前环境已经是");
            }
            //当前环境与所选环境不一致= 所以选择的环境还没有生效，设置环境
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.config_app_logo);
            builder.setTitle("配置环境");

            builder.setMessage("当前环境已经配置完成，请重新登录，如果没有切换成功，请清除APP后台并重新打开APP！");

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The in-memory switch happens before seveEnv persists the id. Cancel does
                    // nothing, so mSelectEnvId is kept and save can be retried.
                    ConfigConstant.getInstance().switchEnv(mSelectEnvId);
                    seveEnv(mSelectEnvId);

                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.show();
        }

    }

    /**
     * Clears the app cache and then ends the process with status 0. Nothing after System.exit
     * runs, so the activity is never finished normally.
     */
    private void switchCompanyId() {

        UIUtils.showToastShort("清除当前用户信息");
        BasisAppApplication.getInstance().clearCache();
        UIUtils.showToastShort("强制退出");
        System.exit(0);
    }

    /**
     * Removes the "rn" directory under the app's internal files directory, together with
     * everything inside it.
     */
    private void deleteRNCache() {
        String path = getFilesDir() + File.separator + "rn";
        File file = new File(path);
        removeDir(file);
    }

    /**
     * Deletes depth-first: files are deleted and subdirectories recursed into, then the directory
     * itself is deleted once emptied, since File.delete fails on a non-empty directory. Each path
     * and its boolean result is printed to stdout.
     */
    private void removeDir(File dir) {
        File files[] = dir.listFiles();
        for (File f : files) {
            if (f.isDirectory()) {
                removeDir(f);
            } else {
                System.out.println(f + ":" + f.delete());
            }
        }
        System.out.println(dir + ":" + dir.delete());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id other than these three leaves mSelectEnvId unchanged.
        if (checkedId == R.id.rb_env_test) {
            mSelectEnvId = BasisConfigConstant.ENV_ID_DEBUG;
        } else if (checkedId == R.id.rb_env_online) {
            mSelectEnvId = BasisConfigConstant.ENV_ID_RELEASE;
        } else if (checkedId == R.id.rb_env_gray) {
            mSelectEnvId = BasisConfigConstant.ENV_ID_GRAY;
        }
    }


    public void seveEnv(final String envId) {
        // An empty id returns at once, before any cache or user data is cleared.
        if (TextUtils.isEmpty(envId)) {
            return;
        }
        UIUtils.showToastShort("保存中");
        // Cache is cleared on the calling thread before the file write starts on a worker thread.
        BasisAppApplication.getInstance().clearCache();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Writes the id's bytes in the platform default charset to envid.txt in the
                    // app cache directory. FileOutputStream replaces any earlier content.
                    FileUtil.saveBytesToFile(new FileOutputStream(new File(getApplication().getCacheDir(), "envid.txt")), envId.getBytes());
                    // UI steps run only after the write returned without throwing. On
                    // FileNotFoundException the trace is printed and the screen stays open with no
                    // further feedback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.showToastShort("清除当前用户信息");
                            UserInfoManager.getInstance().clearUserInfo();
                            MessageManager.showProgressDialog("开始重置微应用文件", true);
                            // finish() is deferred until the bundle reset calls back, which is
                            // also where the progress dialog opened just above is closed.
                            RnApplication.getInstance().resetBundleFile(new Runnable() {
                                @Override
                                public void run() {
                                    MessageManager.closeProgressDialog();
                                    UIUtils.showToastShort("重置微应用文件成功");
                                    finish();
                                }
                            });
                        }
                    });
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
