/*
 * Lets the user pick a phone number from call history or contacts and hands it back to the caller
 * as an activity result. onCreate sets up the header and a two-tab segment bar, then asks
 * PermissionTool for the call-log and contacts permissions, passing initList as the first
 * callback. initList creates both page holders and attaches them to the ViewPager. Both holders
 * share one callback that ends in selectPhoneFinish, which returns the number with RESULT_OK. The
 * back button finishes with RESULT_CANCELED and no data.
 */
package com.bm001.arena.android.action.selectPhone;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bm001.arena.android.action.R;
import com.bm001.arena.android.config.RoutePathConfig;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.PagerAdapter;
import com.bm001.arena.basis.holder.IViewHolder;
import com.bm001.arena.util.PermissionTool;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * This path is the same string as RoutePathConfig.NativeAction.select_phone, so callers can
 * navigate with that constant.
 */
@Route(path = "/nativeAction/SelectPhone")
public class SelectPhoneActivity extends ArenaBaseActivity {

    private CallHistoryHolder mCallHistoryHolder;
    private ContactsHolder mContactsHolder;
    private PagerAdapter mAdapter;
    /**
     * Pages in tab order: index 0 is call history and index 1 is contacts. onTabSelect passes the
     * tab index straight to the pager, so this order must match the tab titles.
     */
    protected List<IViewHolder> mListPages;
    private ViewPager mVpPageContainer;
    /**
     * Compared with the request code in onRequestPermissionsResult to decide whether contacts data
     * is reloaded.
     */
    public static final int REQUESTPERMISSIONS_READ_CONTACTS = 100;

    public static final String PARAM_KEY_PHONE = RoutePathConfig.NativeAction.select_phone_intent_key_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar tinting is wrapped so that any Throwable it raises is only printed and the
        // screen still opens.
        try {
            StatusBarCompat.setStatusBarColor(SelectPhoneActivity.this, Color.WHITE, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_select_phone);

        findViewById(R.id.iv_page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        SegmentTabLayout tabLayout = findViewById(R.id.tl_1);
        // The titles are call history then contacts, the same order initList adds the pages in.
        tabLayout.setTabData(new String[]{"通话记录", "联系人"});
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // false switches pages without the scroll animation. mVpPageContainer is assigned
                // after this listener is set, but it is only read when a tab is tapped.
                mVpPageContainer.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        mVpPageContainer = findViewById(R.id.vp_page_container);
        // Both permissions are requested in one call. The first Runnable builds the pages; the
        // second is empty, so the pager is left without an adapter when that one runs instead.
        PermissionTool.checkPermission(this, "即将申请的权限是必须依赖的权限", "本功能需要读取通话记录和联系人权限", new Runnable() {
            @Override
            public void run() {
                initList();
            }
        }, new Runnable() {
            @Override
            public void run() {

            }
        }, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
    }

    private void initList() {
        mListPages = new ArrayList<>(2);

        // One callback is shared by both pages, so a pick from either list ends the screen the
        // same way.
        ISelectPhoneCallback selectPhoneCallback = new ISelectPhoneCallback() {

            @Override
            public void selectPhone(String phone) {
                selectPhoneFinish(phone);
            }
        };
        mCallHistoryHolder = new CallHistoryHolder(selectPhoneCallback);
        mListPages.add(mCallHistoryHolder);
        mContactsHolder = new ContactsHolder(selectPhoneCallback);
        mListPages.add(mContactsHolder);

        mAdapter = new PagerAdapter(mListPages);
        mVpPageContainer.setAdapter(mAdapter);
    }

    /**
     * The result intent carries only the phone string, stored under PARAM_KEY_PHONE.
     */
    public void selectPhoneFinish(String phone) {
        Intent data = new Intent();
        data.putExtra(PARAM_KEY_PHONE, phone);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public interface ISelectPhoneCallback {
        void selectPhone(String phone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // mContactsHolder is null until initList has run, so contacts are reloaded only after the
        // pages exist.
        if (requestCode == REQUESTPERMISSIONS_READ_CONTACTS) {
            if (mContactsHolder != null) {
                mContactsHolder.initContactsData();
            }
        }
    }
}
