/*
 * Fills the routed parameters of a PosterEditActivity from the Intent that started it, reading one
 * extra per field under a key equal to the field name. Boolean and int fields, and String fields
 * when an extras bundle exists, fall back to the value the field already holds, so initializers
 * such as needUserInfo = true or headEditBg = "#FFFFFF" survive a missing key. The three list
 * fields take whatever getSerializableExtra returns, so a missing key leaves them null.
 */
package com.bm001.arena.android.action.poster;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

/**
 * inject casts its target to PosterEditActivity without a check, so it must only be given that
 * activity.
 */
public class PosterEditActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // Looked up through the ARouter service registry again on every inject call.
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PosterEditActivity substitute = (PosterEditActivity)target;
        substitute.needUserInfo = substitute.getIntent().getBooleanExtra("needUserInfo", substitute.needUserInfo);
        // With no extras bundle at all the field keeps its current value; with a bundle, an absent
        // key also returns that value as the default.
        substitute.userName = substitute.getIntent().getExtras() == null ? substitute.userName : substitute.getIntent().getExtras().getString("userName", substitute.userName);
        substitute.userPhone = substitute.getIntent().getExtras() == null ? substitute.userPhone : substitute.getIntent().getExtras().getString("userPhone", substitute.userPhone);
        substitute.userPhoto = substitute.getIntent().getExtras() == null ? substitute.userPhoto : substitute.getIntent().getExtras().getString("userPhoto", substitute.userPhoto);
        substitute.pageTitle = substitute.getIntent().getExtras() == null ? substitute.pageTitle : substitute.getIntent().getExtras().getString("pageTitle", substitute.pageTitle);
        // No default is passed here, so an absent key overwrites the field with null; the cast to
        // ArrayList<String> is unchecked.
        substitute.imageUrl = (ArrayList<String>)substitute.getIntent().getSerializableExtra("imageUrl");
        substitute.btnName = (ArrayList<String>)substitute.getIntent().getSerializableExtra("btnName");
        substitute.qrcode = substitute.getIntent().getExtras() == null ? substitute.qrcode : substitute.getIntent().getExtras().getString("qrcode", substitute.qrcode);
        substitute.needOneselfHandlerShare = substitute.getIntent().getBooleanExtra("needOneselfHandlerShare", substitute.needOneselfHandlerShare);
        substitute.clipBgPercent = substitute.getIntent().getIntExtra("clipBgPercent", substitute.clipBgPercent);
        substitute.headEditBg = substitute.getIntent().getExtras() == null ? substitute.headEditBg : substitute.getIntent().getExtras().getString("headEditBg", substitute.headEditBg);
        substitute.againCreateQrcodeUrl = substitute.getIntent().getExtras() == null ? substitute.againCreateQrcodeUrl : substitute.getIntent().getExtras().getString("againCreateQrcodeUrl", substitute.againCreateQrcodeUrl);
        substitute.shareTextList = (ArrayList<String>)substitute.getIntent().getSerializableExtra("shareTextList");
    }
}
