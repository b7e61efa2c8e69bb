/*
 * Lets the user compose a poster over a downloaded background image, add image and text stickers,
 * toggle the user header and QR code, then render the composed view to a PNG and share or save it.
 * onCreate wires the views and defers size-dependent work to one-shot layout listeners;
 * initBgImage downloads and decodes on pool threads and sizes the background container on the UI
 * thread. Sharing runs clipImage off the UI thread. When againCreateQrcodeUrl is set, clipImage
 * captures, uploads the capture for a ref id, fetches a QR for that id, shows it and calls itself
 * again, steered by mShareImageRefId1/2 and mAgainClipImageClipFlag, until it reaches shareImage.
 * Results from the text editor and the picture picker come back through callbacks registered with
 * setCustomActivityResult just before each launch.
 */
package com.bm001.arena.android.action.poster;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSONObject;
import com.bm001.arena.android.action.R;
import com.bm001.arena.android.action.dialog.DefaultBottomDialog;
import com.bm001.arena.android.action.poster.stickerview.IEditTrash;
import com.bm001.arena.android.action.poster.stickerview.Sticker;
import com.bm001.arena.android.action.poster.stickerview.StickerLayout;
import com.bm001.arena.android.action.poster.stickerview.TrashHandler;
import com.bm001.arena.android.action.poster.stickerview.text.TextStickerView;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.CustomActivityResult;
import com.bm001.arena.compress.bean.LocalMedia;
import com.bm001.arena.multimedia.picture.PictureSelectorConfig;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.pub.bean.NewPhotoParams;
import com.bm001.arena.sdk.umeng.sharemsg.UMShareContext;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.BasisToolFile;
import com.bm001.arena.util.FileUtil;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.widget.message.MessageManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.githang.statusbar.StatusBarCompat;
import com.luck.picture.lib.PictureSelector;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 海报编辑页面
 */
@Route(path = "/nativeAction/PosterEdit")
public class PosterEditActivity extends ArenaBaseActivity implements View.OnClickListener {

    /**
     * Name and phone rows of the user header; the ll_need_phone toggle flips both of them at once.
     */
    private View mLlNameContainer;
    private View mLlPhoneContainer;

    /**
     * 是否需要显示用户信息
     */
    @Autowired
    public boolean needUserInfo = true;
    @Autowired
    public String userName;
    @Autowired
    public String userPhone;
    @Autowired
    public String userPhoto;
    @Autowired
    public String pageTitle;
    /**
     * Candidate backgrounds; nothing loads when null or empty, and the left and right switch
     * buttons are wired only for two or more entries.
     */
    @Autowired
    public ArrayList<String> imageUrl;
    /**
     * Only the first four entries are used, in order, as labels for the QR, phone, photo and
     * add-text buttons.
     */
    @Autowired
    public ArrayList<String> btnName;
    /**
     * When non-empty it is loaded by Glide into mIvQrcode after the first layout, and the QR
     * toggle is shown already selected.
     */
    @Autowired
    public String qrcode;
    /**
     * 在使用者业务方处理分享
     */
    @Autowired
    public boolean needOneselfHandlerShare;
    /**
     * 裁剪背景的高度百分比，按图片超出控件的高度上下各裁一半，0不裁剪
     */
    @Autowired
    public int clipBgPercent = 0;
    /**
     * 头部编辑div的背景色
     */
    @Autowired
    public String headEditBg = "#FFFFFF";
    /**
     * 再次生成二维码的url 切图完成的时候 会根据唯一的mShareImageRefId生成一个唯一二维码
     */
    @Autowired
    public String againCreateQrcodeUrl = "";
    /**
     * 分享文案 文案是数组
     */
    @Autowired
    public ArrayList<String> shareTextList;
    /**
     * Index into imageUrl of the shown background; the switch handlers move it by one and then
     * clamp it to the list bounds.
     */
    private int mCurrentImageIndex = 0;
    /**
     * Text stickers currently on mRlContainer; share clears their edit state before capture, and
     * the trash and the empty-text path remove entries.
     */
    private List<TextStickerView> mTextList = new ArrayList<>(); //文字泛型列表

    /**
     * 分享图片RefId 1
     */
    private String mShareImageRefId1;
    /**
     * 分享图片RefId2
     */
    private String mShareImageRefId2;
    /**
     * 分享图片RefId的二维码 1
     */
    private String mShareImageRefId1QrCode;
    /**
     * 分享图片RefId的二维码 2
     */
    private String mShareImageRefId2QrCode;
    /**
     * 再次切图标识 <br>
     * 0表示起始状态 <br>
     * 1表示第一次 <br>
     * 2表示第二次
     */
    private int mAgainClipImageClipFlag;
    /**
     * 再次切图标识
     */
    private boolean mAgainClipImageFlag;
    /**
     * The receiver from the latest share, kept so registerCallbackReceiver can unregister it
     * before registering a new one.
     */
    private ShareBroadcastReceiver mShareBroadcastReceiver;
    private View mRlClipBgContainer;
    private ImageView mIvBg;
    // ************裁剪出来的内容*****************//
    /**
     * 底层视图 用来裁剪
     */
    private View mRlClipContainer;
    /**
     * 用来切换二维码是否显示的
     */
    private View mNeedQrcode;
    /**
     * 头部编辑的容器
     */
    private View mLlUserInfoContainer;
    /**
     * Wraps the background image: initBgImage sets its size to the scaled image and doClipImage
     * uses its top edge as the crop origin.
     */
    private View mRlBgContainer;
    /**
     * Shows either the qrcode extra or a QR fetched at runtime; the share chain swaps its drawable
     * before each recapture.
     */
    private ImageView mIvQrcode;
    private TextView mTvName;
    private TextView mTvPhone;
    private View mTvSwtichLeft;
    private View mTvSwtichRight;
    // ************裁剪出来的内容*****************//
    private StickerLayout mStickerLayout;
    private RelativeLayout mRlContainer;
    private View mRlTrashContainer;
    /**
     * mTrashHandler and mEditTrash stay null until the sticker layout's first layout pass runs
     * initEditTrash.
     */
    private TrashHandler mTrashHandler;
    private IEditTrash mEditTrash;
    /**
     * 本地背景文件
     */
    private String mLocalFilePath;
    /**
     * 文字弹窗
     */
    private TextInputDialog mTextInputDialog;
    /**
     * The callback used by the most recent text sticker. The edit button of a sticker uses the
     * callback that sticker was made with, not this field.
     */
    private TextInputDialog.ITextInputCallback mTextInputCallback;

    /**
     * 分享文案count
     */
    private int mShareTextIndex;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure to tint the status bar is caught and printed, so it never stops the page from
        // being built.
        try {
            StatusBarCompat.setStatusBarColor(this, Color.WHITE, true);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        setContentView(R.layout.activity_poster_edity);
        // Back always ends with RESULT_CANCELED and no data, so a caller that handles sharing
        // itself gets no filePath.
        findViewById(R.id.iv_page_back).setOnClickListener((view) -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        TextView tvTitle = findViewById(R.id.tv_page_title);
        pageTitle = TextUtils.isEmpty(pageTitle) ? "编辑海报" : pageTitle;
        tvTitle.setText(pageTitle);
        mIvBg = findViewById(R.id.iv_bg);
        //按钮名称显示
        if(btnName!=null && btnName.size() != 0){
            // Indexes 0 to 3 map to four fixed buttons; entries past the fourth are ignored, and a
            // shorter list leaves the remaining labels as laid out.
            for(int i = 0; i < btnName.size(); i++){
                if(i == 0){
                    TextView tvQrcodeBtn = findViewById(R.id.tv_qrcode_btn);
                    tvQrcodeBtn.setText(btnName.get(i));
                }else if(i == 1){
                    TextView tvPhoneBtn = findViewById(R.id.tv_phone_btn);
                    tvPhoneBtn.setText(btnName.get(i));
                }else if(i == 2){
                    TextView tvPhotoBtn = findViewById(R.id.tv_photo_btn);
                    tvPhotoBtn.setText(btnName.get(i));
                }else if(i == 3){
                    TextView tvAddTextBtn = findViewById(R.id.tv_add_text_btn);
                    tvAddTextBtn.setText(btnName.get(i));
                }
            }
        }
        //初始化相关变量
        mRlClipContainer = findViewById(R.id.rl_clip_container);
        mRlClipBgContainer = findViewById(R.id.rl_clip_bg_container);
        mRlBgContainer = findViewById(R.id.rl_bg_container);
        mLlUserInfoContainer = findViewById(R.id.ll_user_info_container);
        // Only the length is checked, so a seven-character value such as "#1A2B3C" is parsed,
        // while anything else, including the nine-character alpha form, falls back to white.
        if(!TextUtils.isEmpty(headEditBg) && headEditBg.length() == 7){
            mLlUserInfoContainer.setBackgroundColor(Color.parseColor(headEditBg));
        }else {
            mLlUserInfoContainer.setBackgroundColor(Color.WHITE);
        }
        //垃圾桶
        mRlTrashContainer = findViewById(R.id.rl_trash_container);
        mRlContainer = findViewById(R.id.rl_container);
        mStickerLayout = findViewById(R.id.sl_sticker_layout);
        mStickerLayout.setNeedDelBtn(false);
        mTvSwtichLeft = findViewById(R.id.tv_switch_left);
        mTvSwtichRight = findViewById(R.id.tv_switch_right);
        mIvQrcode = findViewById(R.id.iv_qrcode);
        // The right button is made visible and both get listeners only for two or more
        // backgrounds; the left one keeps its layout visibility until the first move.
        if (imageUrl != null && imageUrl.size() > 1) {
            mTvSwtichLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index moves first; showSwtichLeftBtn then clamps it at 0 and updates
                    // both buttons before the new background loads.
                    mCurrentImageIndex--;
                    showSwtichLeftBtn();
                    initBgImage();
                }
            });
            mTvSwtichRight.setVisibility(View.VISIBLE);
            mTvSwtichRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of the left handler: showSwtichRightBtn clamps at the last index, so
                    // an extra tap just reloads the same background.
                    mCurrentImageIndex++;
                    showSwtichRightBtn();
                    initBgImage();
                }
            });
        }
        //textMoudle的图片添加 添加图片   图片选择编辑
        View llAddImage = findViewById(R.id.ll_add_image);
        llAddImage.setSelected(true);
        llAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleImagePickerAndClipUpload();
            }
        });
        //textMoudle的文字添加 添加文字
        View llAddText = findViewById(R.id.ll_add_text);
        llAddText.setSelected(true);
        llAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStickerLayout.clearEditStatus();
                createTextStickView();
            }
        });

        // initBgImage reads mIvBg's width and height, so loading waits for the first layout;
        // removing the listener first makes this body run once.
        mIvBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mIvBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //判断是否需要用户信息
                if (needUserInfo) {
                    mLlUserInfoContainer.setVisibility(View.VISIBLE);
                    View llNeedPhone = findViewById(R.id.ll_need_phone);
                    llNeedPhone.setSelected(true);
                    llNeedPhone.setOnClickListener(PosterEditActivity.this);
                    initUserInfo();
                }
                //判断是否需要二维码
                if (!TextUtils.isEmpty(qrcode)) {
                    View llNeedQrcode = findViewById(R.id.ll_need_qrcode);
                    llNeedQrcode.setVisibility(View.VISIBLE);
                    llNeedQrcode.setOnClickListener(PosterEditActivity.this);
                    llNeedQrcode.setSelected(true);
                    mIvQrcode.setVisibility(View.VISIBLE);
                    Glide.with(PosterEditActivity.this)
                            .load(qrcode)
                            .into(mIvQrcode);
                }
                // Runs after the QR setup, so a background load that also fetches a QR from
                // againCreateQrcodeUrl replaces the drawable Glide set from the qrcode extra.
                initBgImage();
            }
        });
        // The trash area is wired once, after the sticker layout has been measured.
        mStickerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mStickerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initEditTrash();
            }
        });
        //分享按钮
        findViewById(R.id.tv_share).setOnClickListener(this);
        mLlNameContainer = findViewById(R.id.ll_name_container);
        mLlPhoneContainer = findViewById(R.id.ll_phone_container);
    }
    
    /**
     * Clamps the index to the last entry, always shows the left button and hides the right one at
     * the end. For three images, moving right from index 1 gives 2, and the right button is
     * hidden.
     */
    private void showSwtichRightBtn() {
        mCurrentImageIndex = mCurrentImageIndex >= imageUrl.size() ? imageUrl.size() - 1 : mCurrentImageIndex;
        mTvSwtichLeft.setVisibility(View.VISIBLE);
        mTvSwtichRight.setVisibility(mCurrentImageIndex == imageUrl.size() - 1 ? View.GONE : View.VISIBLE);
    }
    
    /**
     * Clamps the index at 0 and hides the left button there; the right button is hidden only when
     * the index is already the last entry.
     */
    private void showSwtichLeftBtn() {
        mCurrentImageIndex = mCurrentImageIndex < 0 ? 0 : mCurrentImageIndex;
        mTvSwtichLeft.setVisibility(mCurrentImageIndex == 0 ? View.GONE : View.VISIBLE);
        mTvSwtichRight.setVisibility(mCurrentImageIndex == imageUrl.size() - 1 ? View.GONE : View.VISIBLE);
    }
    
    /**
     * A missing photo or phone hides its view, while the name is set even when null, leaving the
     * text empty.
     */
    private void initUserInfo() {
        ImageView ivPhoto = findViewById(R.id.iv_photo);
        if (!TextUtils.isEmpty(userPhoto)) {
            Glide.with(this).load(userPhoto).into(ivPhoto);
        } else {
            ivPhoto.setVisibility(View.GONE);
        }
        
        mTvName = findViewById(R.id.tv_name);
        mTvName.setText(userName);
        
        mTvPhone = findViewById(R.id.tv_phone);
        if (!TextUtils.isEmpty(userPhone)) {
            mTvPhone.setText(userPhone);
        } else {
            mTvPhone.setVisibility(View.GONE);
        }
    }
    
    /**
     * Builds the trash handler from the trash views and an IEditTrash shared with the sticker
     * layout and with every text sticker created later.
     */
    private void initEditTrash() {
        mTrashHandler = new TrashHandler();
        mTrashHandler.mTrashContainer = mRlTrashContainer;
        mTrashHandler.mIcon = findViewById(R.id.iv_trash_icon);
        mTrashHandler.mTvHint = findViewById(R.id.tv_trash_hint);
        mEditTrash = new IEditTrash() {
            
            private RectF mTrashContainerRect;
            
            @Override
            public void triggerTrash(boolean enter, boolean full) {
                mTrashHandler.triggerTrash(enter, full);
            }
            
            @Override
            public void requestDelete(Object o) {
                // A Sticker is an image sticker owned by mStickerLayout; any other object is taken
                // to be a text sticker view, so it leaves both mTextList and mRlContainer.
                if (o != null) {
                    //o为null时，不是有效的触发
                    if (o instanceof Sticker) {
                        Sticker sticker = (Sticker) o;
                        mStickerLayout.removeSticker(sticker);
                    } else {
                        mTextList.remove(o);
                        mRlContainer.removeView((View) o);
                    }
                }
                //o为null和不为null都要触发该方法
                mTrashHandler.triggerTrash(false, false);
            }

            //判断是否是垃圾桶容器对应的rect
            @Override
            public boolean isTrashContainerRect(float x, float y) {
                // Computed once, on the first query, from the sticker layout's size and screen
                // position at that moment, and reused for every later touch check.
                if (mTrashContainerRect == null) {
                    int [] location = new int[2];
                    int width = mStickerLayout.getWidth();
                    int height = mStickerLayout.getHeight();
                    mStickerLayout.getLocationOnScreen(location);
                    // The bottom 100dp of the sticker layout, on screen, counts as the trash area.
                    // For example, at density 3, a height of 1500px and a screen top of 200px, the
                    // top edge is 200 + 1500 - 300 = 1400.
                    mTrashContainerRect = new RectF(location[0], location[1] + height - dip2px(100) , location[0] + width, location[1] + height );
                }
                return mTrashContainerRect.contains(x,y);
            }
        };
        mStickerLayout.setEditTrash(mEditTrash);
    }
    
    /**
     * Downloads the current background, optionally trims it, scales it to fit mIvBg and resizes
     * mRlBgContainer to match; every switch between backgrounds repeats the whole path.
     */
    private void initBgImage() {
        //初始化背景图片
        if (imageUrl == null || imageUrl.size() == 0) {
            return;
        }
        // mCurrentImageIndex stays in range because the switch handlers clamp it before this runs.
        String tempImageUrl = imageUrl.get(mCurrentImageIndex);
        if (!TextUtils.isEmpty(tempImageUrl)) {
            FileUtil.doDownloadFileToSave(tempImageUrl, "jpg", false, new FileUtil.ISaveImageToAblumCallback() {
                @Override
                public void success(String localFilePath) {
                    // Decoding and scaling run on the short pool; only the view updates below go
                    // back to the UI thread.
                    ThreadManager.getShortPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Stored before decoding so onDestroy deletes the downloaded file even
                            // when it cannot be decoded.
                            mLocalFilePath = localFilePath;
                            Bitmap bitmap = BitmapFactory.decodeFile(localFilePath);
                            // An undecodable file ends the load silently: no toast is shown and
                            // the previous background stays.
                            if (bitmap == null) {
                                return;
                            }

                            int bitmapWidth = bitmap.getWidth();
                            int bitmapHeight = bitmap.getHeight();

                            //获取背景控件的宽和高
                            float scanHeight = mIvBg.getHeight();
                            float scanWidth = mIvBg.getWidth();

                            //开始裁剪图片
                            if (bitmapHeight > scanHeight && clipBgPercent != 0) {
                                int clipHeight = bitmapHeight - (int) scanHeight;
                                bitmap = clipBgImage(bitmap, clipHeight, clipBgPercent);
                                bitmapWidth = bitmap.getWidth();
                                bitmapHeight = bitmap.getHeight();
                            }

                            // ratio maps image height to view height; scanWidth is the image width
                            // scaled by it.
                            float ratio = scanHeight / (bitmapHeight * 1.0f);
                            scanWidth = ratio * bitmapWidth; //较屏幕的尺寸


                            // With ratio > 1 the image is shorter than the view. For example, view
                            // 1000x1600 with a 400x800 image gives ratio 2 and size 800x1600. A
                            // 600x800 image would be 1200 wide, wider than the view, so the code
                            // falls back to fitting the width: ratio 1000/600, size 1000x1333.
                            if (ratio > 1) {
                                if (scanWidth > mIvBg.getWidth()) {
                                    //装换后的宽大于屏幕宽的时候以屏幕的宽高比装换
                                    ratio = mIvBg.getWidth() / (bitmapWidth * 1.0f);
                                    scanHeight = bitmapHeight * ratio;
                                    scanWidth = mIvBg.getWidth();
                                }
                            } else {
                                // Here ratio is at most 1, so the image is at least as tall as the
                                // view. For example, view 1000x1600 and image 1200x2400 give ratio
                                // 0.667 and size 800x1600; at equal heights, ratio 1 keeps the
                                // image's own width.
                                if (bitmapHeight > mIvBg.getHeight()) {
                                    //图片高度大于控件高度的时候以控件的高度比例装换
                                    ratio = mIvBg.getHeight() / (bitmapHeight * 1.0f);
                                    scanWidth = bitmapWidth * ratio;
                                    scanHeight = mIvBg.getHeight();
                                }
                            }

                            float finalScanWidth = scanWidth;
                            float finalScanHeight = scanHeight;
                            Bitmap finalBitmap = bitmap;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The computed size sets the container, and the decoded bitmap
                                    // is the drawable; later captures crop by mIvBg's size and
                                    // mRlBgContainer's top.
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRlBgContainer.getLayoutParams();
                                    lp.width = (int) finalScanWidth;
                                    lp.height = (int) finalScanHeight;
                                    mRlBgContainer.setLayoutParams(lp);
                                    Drawable drawable = new BitmapDrawable(finalBitmap);
                                    mIvBg.setImageDrawable(drawable);
                                    // With againCreateQrcodeUrl set, the QR toggle is shown
                                    // selected and a QR for the bare URL, without an id, is
                                    // fetched for the preview.
                                    if(!TextUtils.isEmpty(againCreateQrcodeUrl)){
                                        mNeedQrcode = findViewById(R.id.ll_need_qrcode);
                                        mNeedQrcode.setVisibility(View.VISIBLE);
                                        mNeedQrcode.setOnClickListener(PosterEditActivity.this);
                                        mNeedQrcode.setSelected(true);
                                        ThreadManager.getLongPool().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                // createQrcode blocks on a network call, so it runs
                                                // on the long pool; an empty result leaves mIvQrcode
                                                // as it was.
                                                String qrcode = createQrcode("",againCreateQrcodeUrl);
                                                if(!TextUtils.isEmpty(qrcode)){
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mIvQrcode.setVisibility(View.VISIBLE);
                                                            try {
                                                                Glide.with(PosterEditActivity.this)
                                                                        .load(qrcode)
                                                                        .into(mIvQrcode);
                                                            }catch (Exception e){
                                                                UIUtils.showToastShort("加载背景图片失败请重新打开页面");
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                }

                @Override
                public void error(String errorMessage) {
                    // A failed download only shows a toast; mLocalFilePath and the current
                    // background are left unchanged.
                    UIUtils.showToastShort("加载背景图片失败请重新打开页面");
                }
            });
        }
    }
    
    /**
     * 裁剪图片
     *
     * @param bitmap       图片
     * @param clipHeight   需要裁剪的高度   图片高度-控件高度之差
     * @param clipBgPercent 裁剪的百分比
     */
    private Bitmap clipBgImage(Bitmap bitmap, int clipHeight, int clipBgPercent) {
        // Takes the same share off the top and bottom. For a 2000 px image in a 1600 px view and
        // clipBgPercent 50, clipHeight is 400, top is 400 * 0.25 = 100 and the result is 1800 px
        // tall; at 100 it is 200 and 1600, exactly the view height.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float percent = clipBgPercent / 100.0f; //从顶部裁剪percent / 2  从下部裁剪percent / 2
        int top = (int) (clipHeight * (percent / 2.0f));
        // The crop always keeps the full width and stays vertically centred.
        return Bitmap.createBitmap(bitmap, 0, top, bitmapWidth, bitmapHeight - top * 2);
    }
    
    @SuppressWarnings("unused")
    private Bitmap getImageFromAssetsFile(String fileName) {
        // Decodes an asset by name; an IOException is printed and null is returned.
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 根据手机分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 1.75 gives 17.5 + 0.5 = 18.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**
     * 添加文字moudle
     */
    private void createTextStickView() {
        // Each tap on add text makes a new callback with its own sticker view, so one callback
        // always edits one sticker.
        mTextInputCallback = new TextInputDialog.ITextInputCallback() {
            private TextStickerView mTextStickerView;
            
            @Override
            public void finish(String text, String color, int fontSize, String font) {
                if (!TextUtils.isEmpty(text)) {
                    // The first non-empty text creates the view and adds it to mRlContainer and
                    // mTextList; later results only update its text and style.
                    if (mTextStickerView == null) {
                        // Captured so the sticker's edit button reopens the editor with this same
                        // callback and updates this sticker.
                        final TextInputDialog.ITextInputCallback stickerCallback = this;
                        mTextStickerView = new TextStickerView(PosterEditActivity.this, null);
                        mTextStickerView.setEditTrash(mEditTrash);
                        mTextStickerView.mNeedDelBtn = false;
                        mTextList.add(mTextStickerView);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // New text stickers are placed at the top of the container.
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        mTextStickerView.setLayoutParams(lp);
                        mRlContainer.addView(mTextStickerView);

                        mTextStickerView.setOnEditClickListener(new TextStickerView.OnEditClickListener() {
                            @Override
                            public void onEditClick(View view) {
                                showTextInputDialog(stickerCallback, mTextStickerView.getmText(), mTextStickerView.getTextColor(), mTextStickerView.getTextFont(), mTextStickerView.getTextSize());
                            }
                        });
                    }
                    mTextStickerView.setText(text, color, fontSize, font);
                } else {
                    // Empty text removes the sticker; if it was never created, nothing happens and
                    // no view is added.
                    if (mTextStickerView != null) {
                        mTextList.remove(mTextStickerView);
                        mRlContainer.removeView(mTextStickerView);
                    }
                }
            }
            
            @Override
            public void cancel() {
            }


        };
        // Opens the editor blank; fontSize 0 means no fontSize extra is sent.
        showTextInputDialog(mTextInputCallback, "", "", "", 0);
    }

    /**
     * 通过文字输入弹窗
     */
    private void showTextInputDialog(TextInputDialog.ITextInputCallback textInputCallback, String text, String color, String font, int fontSize) {
        // Opens TextInputActivity with request code 1111 and hands its result to the given
        // callback; the fontSize extra is sent only when non-zero.
        Intent intent = new Intent(this, TextInputActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("color", color);
        intent.putExtra("font",font);
        if(fontSize!=0){
            intent.putExtra("fontSize",fontSize);
        }
        // The handler is registered before startActivityForResult, so the result of this launch
        // reaches the callback passed in.
        setCustomActivityResult(new CustomActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    if (requestCode == 1111) {
                        String text = data.getStringExtra("text");
                        String color = data.getStringExtra("color");
                        // A result without fontSize falls back to 14.
                        int fontSize = data.getIntExtra("fontSize",14);
                        String font = data.getStringExtra("font");
                        textInputCallback.finish(text, color, fontSize, font);
                    }
                }
            }
        });
        startActivityForResult(intent, 1111);
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops all image stickers and deletes the most recently downloaded background file.
        mStickerLayout.removeAllSticker();
        BasisToolFile.deleteFile(mLocalFilePath);
    }
    
    @Override
    public void onClick(View view) {
        // Share, the phone toggle and the QR toggle all route through this single listener, told
        // apart by view id.
        if(view.getId() == R.id.tv_share){
            // Image and text stickers leave edit mode before capture, since the capture draws the
            // views as they are.
            mStickerLayout.clearEditStatus();
            if (mTextList.size() != 0) {
                for (TextStickerView textMoudle : mTextList) {
                    textMoudle.clearEditStatus();
                }
            }
            // A selected QR toggle makes the QR visible again before the capture.
            if(!TextUtils.isEmpty(againCreateQrcodeUrl) && mNeedQrcode != null && mNeedQrcode.isSelected()){
                mIvQrcode.setVisibility(View.VISIBLE);
            }
            //分享 切图
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    MessageManager.showProgressDialog("处理图片...");
                    mAgainClipImageFlag = false;
                    mAgainClipImageClipFlag = 0;
                    clipImage();
                }
            });
        }else if(view.getId() == R.id.ll_need_phone){
            // INVISIBLE keeps the rows' space in the layout; the toggle's selection follows the
            // phone row, and the name row flips alongside it.
            mLlPhoneContainer.setVisibility(mLlPhoneContainer.getVisibility()==View.VISIBLE
                    ? View.INVISIBLE : View.VISIBLE);
            view.setSelected(mLlPhoneContainer.getVisibility() == View.VISIBLE);
            mLlNameContainer.setVisibility(mLlNameContainer.getVisibility()==View.VISIBLE
                    ? View.INVISIBLE : View.VISIBLE);
        }else if(view.getId() == R.id.ll_need_qrcode){
            // Hides or shows the QR, and the toggle's selected state follows its visibility.
            mIvQrcode.setVisibility(mIvQrcode.getVisibility()==View.VISIBLE
                    ?View.INVISIBLE:View.VISIBLE);
            view.setSelected(mIvQrcode.getVisibility()==View.VISIBLE);
        }
    }
    
    /** Ends a share that failed: the progress dialog closes and the user is told. */
    private void stopShare() {
        MessageManager.closeProgressDialog();
        UIUtils.showToastShort("处理图片发送错误，请重试");
    }

    /**
     * Loads the QR into mIvQrcode on the UI thread. The callback runs on a pool thread only after
     * the drawable is set, so the next capture includes the new code. If the QR does not load, the
     * share stops: the progress dialog closes and the user is told.
     */
    private void showQrCode(String qrCode, Runnable callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(PosterEditActivity.this).load(qrCode).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mIvQrcode.setImageDrawable(resource);
                        // The callback goes back to a pool thread because clipImage uploads and
                        // fetches over the network synchronously.
                        ThreadManager.getShortPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.run();
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        stopShare();
                    }
                });
            }
        });
    }
    
    private String getShareImageRefId(String filePath) {
        // Uploads the single file synchronously and returns the "id" field of the response data;
        // it returns null when the response or its data is missing, so it must run off the UI
        // thread.
        List<String> pics = new ArrayList<>(1);
        pics.add(filePath);
        SimpleResponseData uploadImagePostRef = BizNetworkHelp.getInstance().customUploadImageHttp(pics, "/core/upload/getUploadInfo4uploadPic", "code");
        if (uploadImagePostRef != null && uploadImagePostRef.data != null) {
            JSONObject attachmentData = (JSONObject) uploadImagePostRef.data;
            return attachmentData.getString("id");
        }
        return null;
    }
    
    private void clipImage() {
        //对图片进行裁剪
        String filePath = doClipImage();
        // Flag 2 is reached only after a second upload of the second image, and it sends the
        // capture straight to sharing.
        if (mAgainClipImageClipFlag == 0 || mAgainClipImageClipFlag == 1) {
            // Without againCreateQrcodeUrl the first capture is shared directly, with no upload.
            if (!TextUtils.isEmpty(againCreateQrcodeUrl)) {
                if (TextUtils.isEmpty(mShareImageRefId1)) {
                    mShareImageRefId1 = getShareImageRefId(filePath);
                    if (TextUtils.isEmpty(mShareImageRefId1)) {
                        // The upload failed: the share stops here instead of uploading again.
                        stopShare();
                        return;
                    }
                    // Each QR encodes the base URL plus the id of the uploaded capture, so it is
                    // unique per upload.
                    String qrcodeUrl = againCreateQrcodeUrl + "&id=" + mShareImageRefId1;
                    mShareImageRefId1QrCode = createQrcode("", qrcodeUrl); //重新生成二维码
                    // An existing second id means this is the second round: it is dropped and the
                    // flag moves to 1, so the next pass re-uploads the second image.
                    if (!TextUtils.isEmpty(mShareImageRefId2)) {    //2幅图片交换
                        mShareImageRefId2 = null;
                        mAgainClipImageClipFlag = 1;
                    }
                    showQrCode(mShareImageRefId1QrCode, new Runnable() {
                        @Override
                        public void run() {
                            clipImage();
                        }
                    });
                } else if (TextUtils.isEmpty(mShareImageRefId2)) {
                    // The flag goes from 1 to 2 only on the second round; on the first round it
                    // stays 0.
                    mAgainClipImageClipFlag = mAgainClipImageClipFlag == 1 ? 2 : 0;
                    mShareImageRefId2 = getShareImageRefId(filePath);
                    if (TextUtils.isEmpty(mShareImageRefId2)) {
                        // The upload failed: the share stops here instead of uploading again.
                        stopShare();
                        return;
                    }
                    String qrcodeUrl = againCreateQrcodeUrl + "&id=" + mShareImageRefId2;
                    mShareImageRefId2QrCode = createQrcode("", qrcodeUrl); //重新生成二维码
                    showQrCode(mShareImageRefId2QrCode, new Runnable() {
                        @Override
                        public void run() {
                            clipImage();
                        }
                    });
                } else {
                    // With both ids set, the first is dropped and the capture is redone with the
                    // second QR, which triggers a fresh upload of the first image.
                    mShareImageRefId1 = null;   //两幅图片交换 第一幅图片置空
                    showQrCode(mShareImageRefId2QrCode, new Runnable() {
                        @Override
                        public void run() {
                            clipImage();
                        }
                    });
                }
            } else {
                shareImage(filePath);
            }
        } else {
            shareImage(filePath);
        }
    }
    
    private void shareImage(String finalFilePath) {
        // Runs on the UI thread, closing the progress dialog before leaving or before showing the
        // share sheet.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageManager.closeProgressDialog();
                //如果需要在外面处理分享
                if(needOneselfHandlerShare){
                    Intent intent = new Intent();
                    intent.putExtra("filePath",finalFilePath);
                    setResult(RESULT_OK,intent);
                    finish();
                    return;
                }
                
                new DefaultBottomDialog().show(PosterEditActivity.this, R.layout.dialog_poster_edit_share, new DefaultBottomDialog.IDefaultDialogConfig() {
                    private TextView        mTvShareTextIndex;
                    private EditText        mEtShareTextIndex;
                    
                    private void checkNeedCopyShareText() {
                        // Copies what is currently in the edit box, so user edits to the share
                        // text are copied; without a share text list nothing happens.
                        if (shareTextList == null || shareTextList.size() == 0) {
                            return;
                        }
                        
                        String shareText = mEtShareTextIndex.getText().toString();
                        UIUtils.copy(shareText, "文案已复制");
                    }
                    
                    @Override
                    public void configView(View root, DefaultBottomDialog dialog) {
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final int id = v.getId();
                                if(id == R.id.ll_switch_share_text){
                                    // Cycles through the share texts, wrapping to 0: with three
                                    // texts, index 2 becomes 0 and the label reads "(1/3)". The
                                    // index is an activity field, so it persists across share
                                    // sheets.
                                    mShareTextIndex ++;
                                    mShareTextIndex = mShareTextIndex==shareTextList.size()?0:mShareTextIndex;
                                    mTvShareTextIndex.setText("分享文案("+(mShareTextIndex+1)+"/"+shareTextList.size()+")");
                                    mEtShareTextIndex.setText(shareTextList.get(mShareTextIndex));
                                }else {
                                    // Every button other than the text switch closes the sheet
                                    // first; only the two WeChat targets copy the share text.
                                    dialog.close();
                                    if (id == R.id.rl_share_wechat) {
                                        //分享至微信好友
                                        checkNeedCopyShareText();
                                        shareImag(finalFilePath, "WEIXIN");
                                    }else if (id == R.id.rl_share_wxcircle) {
                                        checkNeedCopyShareText();
                                        //分享至微信朋友圈
                                        shareImag(finalFilePath, "WEIXIN_CIRCLE");
                                    } else if (id == R.id.rl_save_to_local) {
                                        //保存到本地
                                        saveImageToLocal(finalFilePath);
                                    } else if (id == R.id.tv_cancel) {
                                        //取消
                                        dialog.close();
                                    }
                                }
                            }
                        };
                        // The share text block is shown and its switch wired only when a non-empty
                        // text list was passed in.
                        if(shareTextList!=null && shareTextList.size()!=0){
                            View llShareTextContainer = root.findViewById(R.id.ll_share_text_container);
                            llShareTextContainer.setVisibility(View.VISIBLE);
                            mTvShareTextIndex = root.findViewById(R.id.tv_share_text_index);
                            mTvShareTextIndex.setText("分享文案("+(mShareTextIndex+1)+"/"+shareTextList.size()+")");
                            mEtShareTextIndex = root.findViewById(R.id.et_share_text);
                            mEtShareTextIndex.setText(shareTextList.get(mShareTextIndex));
                            View llSwitchShareText = root.findViewById(R.id.ll_switch_share_text);
                            llSwitchShareText.setOnClickListener(listener);
                        }
                        View rlShareWechat = root.findViewById(R.id.rl_share_wechat);
                        rlShareWechat.setOnClickListener(listener);
                        
                        View rlShareWxcircle = root.findViewById(R.id.rl_share_wxcircle);
                        rlShareWxcircle.setOnClickListener(listener);
                        
                        View rlSaveToLocal = root.findViewById(R.id.rl_save_to_local);
                        rlSaveToLocal.setOnClickListener(listener);
                        
                        View tvCancel = root.findViewById(R.id.tv_cancel);
                        tvCancel.setOnClickListener(listener);
                    }
                });
            }
        });
    }

    private String doClipImage() {
        // Renders the whole clip container into a bitmap, crops out the background area and saves
        // it as a PNG, returning its path, or null when the background has no size yet or any step
        // throws.
        String finalResult = null;
        try {
            int width = mRlClipContainer.getWidth();
            int height = mRlClipContainer.getHeight();
            Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            mRlClipContainer.draw(canvas);
            //裁剪掉底层容器多余的边距
            int left = (width - mIvBg.getWidth()) / 2;
            int top = mRlBgContainer.getTop();
            int w = mIvBg.getWidth();
            int h = mIvBg.getHeight();

            Bitmap clipBitmap = null;
            // A zero-sized background means nothing has loaded yet, so no file is written and null
            // is returned.
            if (w == 0 || h == 0) {
                //如果图片还没有加载出来，就不走后面
            } else {
                //对分享的图片进行裁剪
                clipBitmap = Bitmap.createBitmap(image, left, top, w, h);
            }
            if (clipBitmap != null) {
                //保存图片到本地 并获取FILEPATH
                String fileName = "CRETIN_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
                finalResult = BasisToolFile.saveBitmapToFile(clipBitmap, fileName);
            }
        } catch (Throwable e) {
            // Every failure is reported to crash reporting and shown to the user, and the method
            // still returns its result, here null.
            CrashReport.postCatchedException(e);
            UIUtils.showToastBySystem("处理图片发送错误，请重试");
        }
        return finalResult;
    }

    private void saveImageToLocal(String finalResult) {
        // Copies the file into the device picture store on a pool thread; any exception leaves the
        // result false, so the toast reports failure.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                boolean saveImageToPictures = false;
                try {
                    InputStream inputStream = new FileInputStream(new File(finalResult));
                    String mimeType = BasisToolFile.getMimeType(FileUtil.getFileName(finalResult));
                    saveImageToPictures = FileUtil.saveImageToPictures(inputStream, mimeType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                boolean finalSaveImageToPictures = saveImageToPictures;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(finalSaveImageToPictures){
                            UIUtils.showToastShort("保存成功");
                        }else {
                            UIUtils.showToastShort("保存失败");
                        }
                    }
                });
            }
        });
        
    }

    /**
     * 分享图片到指定平台
     */
    private void shareImag(String finalResult,String platform) {
        // Shares the file to the named platform, then listens for the local broadcast that reports
        // the share result.
        UMShareContext umShareContext = new UMShareContext(this);
        umShareContext.sharedImageNoDisplay("",finalResult,platform);
        
        registerCallbackReceiver();
    }

    private void registerCallbackReceiver() {
        // Unregisters any earlier receiver first, so this field's receiver is the only one
        // registered from here; registration errors are swallowed.
        if (mShareBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(mShareBroadcastReceiver);
            } catch (Exception e) {
            }
        }
        mShareBroadcastReceiver = new ShareBroadcastReceiver();
        try {
            LocalBroadcastManager.getInstance(UIUtils.getContext()).registerReceiver(mShareBroadcastReceiver, new IntentFilter("com.bm001.arena.rn.pg.bm.module.callbackReceiver"));
        } catch (Exception e) {
        }
    }

    /**
     * Static, so it holds no reference to the activity; each instance handles one result and then
     * unregisters itself.
     */
    public static class ShareBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // A broadcast with no extras is ignored and the receiver stays registered.
            if (bundle == null || bundle.size() == 0) {
                return;
            }
            boolean success = bundle.getBoolean("success", false);
            String msg = intent.getExtras().getString("message");
            Log.i("BM001_LOG", "CallbackReceiver:接受到结果：" + success + "--" + msg);
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UIUtils.showToastShort(msg);
                        /**
                         * 触发分享之后 调用任务的接口
                         */
                        Map<String, Object> param = new HashMap<>(1);
                        // Reports a share to the task endpoint with type 2 whatever the success
                        // flag was; the message toast is the only place the result is shown.
                        param.put("type",2);
                        BizNetworkHelp.getInstance().postAsyncHttp("/b/prizetask/share",param, null);
                    } finally {
                        try {
                            // In finally, so the receiver unregisters even when the toast or the
                            // report throws.
                            LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(ShareBroadcastReceiver.this);

                        } catch (Throwable ignore) {
                        }
                    }
                }
            });

        }
    }

    /**
     * 单图片的选择和编辑上传
     */
    public void singleImagePickerAndClipUpload() {
        //选择返回
        CustomActivityResult activityResult = new CustomActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only the first picked item becomes an image sticker, decoded from its compressed
                // path.
                if (resultCode == RESULT_OK) {
                    if (requestCode == PictureSelectorConfig.CHOOSE_REQUEST) {
                        List<LocalMedia> selectList = PictureSelectorConfig.obtainMultipleResult(data);
                        if (selectList.size() > 0) {
                            LocalMedia localMedia = selectList.get(0);
                            Bitmap bitmap = BitmapFactory.decodeFile(localMedia.getCompressPath());//文件路径 通过文件路径获取bitmap
                            Sticker imageStickerView = new Sticker(PosterEditActivity.this, bitmap);
                            mStickerLayout.addSticker(imageStickerView);
                        }
                    }
                }
            }
        };
        // The result handler is registered before the picker opens so its result reaches this
        // callback.
        setCustomActivityResult(activityResult);
        new NewPhotoParams(false, 500, 0, true, 1);

        PictureSelectorConfig.initPhotoVideoConfig(this, 1,
                true, 60, false, 200, 200);
    }
    
    public String createQrcode(String codeUrl, String pageURL) {
        // Posts the text, the prefix when non-empty plus pageURL, and returns the response data as
        // a string; a missing response or data yields an empty string, which callers check before
        // loading it. The call blocks on the network.
        Map<String, Object> param = new HashMap<String, Object>(1);
        param.put("text", (TextUtils.isEmpty(codeUrl) ? "" : codeUrl) + pageURL);
        SimpleResponseData data = BizNetworkHelp.getInstance().postHttp(BasisConfigConstant.SERVER_URL + "/core/qrcode/getQrCodeUrl", param);
        if (data != null && data.data != null) {
            return data.data.toString();
        }
        return "";
    }
}
