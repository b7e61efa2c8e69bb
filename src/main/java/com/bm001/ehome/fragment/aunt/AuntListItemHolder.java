/*
 * Binds one AuntInfo record to a row of the aunt list. The row shows a rounded avatar, the name
 * and a coloured job-status badge, then an age, experience and native-place line, a warning
 * marker, up to three job intentions, a time or distance label and an optional description.
 * showView does all the binding and calls configState for the badge. The label depends on the sort
 * field read from the owning AuntListHolder at bind time, and getAuntAvatar supplies a default
 * image by sex when no photo is present.
 */
package com.bm001.ehome.fragment.aunt;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.basis.pullrefresh.RecyclerBaseViewHolder;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.util.time.DateUtil;
import com.bm001.arena.widget.text.SuperTextView;
import com.bm001.ehome.R;
import com.bm001.ehome.bean.AuntInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AuntListItemHolder extends RecyclerBaseViewHolder<AuntInfo> {
    private static SimpleDateFormat mSimpleDateFormat;
    /**
     * Owning list holder, asked for the current sort field on every bind.
     */
    private final AuntListHolder mAuntListHolder;
    private ImageView mIvHeadPhoto;
    private TextView mTvName;
    private SuperTextView mStvRecommendFlag;
    private View mStvWarning;
    private SuperTextView mStvStatus;
    private TextView mTvAgeInfo;
    private TextView mTvUpdateTime;
    private TextView mTvLab;
    private TextView mTvDescription;

    public AuntListItemHolder(ViewGroup viewGroup, AuntListHolder auntListHolder) {
        super(viewGroup);
        mAuntListHolder = auntListHolder;
    }

    @Override
    protected boolean preventRefreshView() {
        return true;
    }

    @Override
    protected void initViewConfig() {
        mIvHeadPhoto = $(R.id.iv_head_photo);
        mTvName = $(R.id.tv_name);
        mStvRecommendFlag = $(R.id.stv_recommend_flag);
        mStvWarning = $(R.id.ll_warning);
        mStvStatus = $(R.id.stv_status);
        mTvAgeInfo = $(R.id.tv_age_info);
        mTvUpdateTime = $(R.id.tv_update_time);
        mTvLab = $(R.id.stv_lab);
        mTvDescription = $(R.id.tv_description);
    }

    @Override
    protected void showView() {
        String headPhoto;
        // A non-empty photo URL is used as is; otherwise sex defaults to 2 when identity is
        // absent, which getAuntAvatar maps to the female image.
        if (!TextUtils.isEmpty(data.auntHeadPhoto)) {
            headPhoto = data.auntHeadPhoto;
        } else {
            int sex = 2;
            if (data.identity != null) {
                sex = data.identity.sex;
            }
            headPhoto =  getAuntAvatar(sex);
        }


        // Centre-crops first, then rounds the corners with a radius of 0.4 times getDip10(),
        // truncated to int, so a value of 25 gives 10.
        RequestOptions requestOptions =
                new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) (UIUtils.getDip10()*0.4))));
        Glide.with(UIUtils.getContext()).load(headPhoto).apply(requestOptions).into(mIvHeadPhoto);

        mTvName.setText(data.identity.name);

        configState();

        // Age 35, 8 years and place P give "35岁 | 8年经验 | P人"; missing skills or a working life of
        // 0 drops the middle part, and a missing or empty native place drops the last part.
        StringBuffer sb = new StringBuffer();
        sb.append(data.identity.age + "岁");
        if (data.skills != null && data.skills.workingLife != 0) {
            sb.append(" | ");
            sb.append(data.skills.workingLife + "年经验");
        }
        if (data.detail != null && !TextUtils.isEmpty(data.detail.nativePlace)) {
            sb.append(" | ");
            sb.append(data.detail.nativePlace + "人");
        }
        mTvAgeInfo.setText(sb.toString());


        // INVISIBLE rather than GONE keeps the marker's space reserved, so the row layout stays
        // the same with or without a warning.
        mStvWarning.setVisibility(data.warningCommentFlag == 1 ? View.VISIBLE : View.INVISIBLE);

        // A null or empty list hides the tag view, and the visibility check skips setVisibility
        // when the view is already hidden.
        if (data.jobIntensionsList == null || data.jobIntensionsList.size() == 0) {
            if (mTvLab.getVisibility() != View.GONE) mTvLab.setVisibility(View.GONE);
        } else {
            mTvLab.setVisibility(View.VISIBLE);
            String jobIntensions = "";
            // Appends at most three entries, with a comma after each of the first two, and adds
            // "..." once a fourth exists: [a,b] builds "a,b," (trimmed below to "a,b"), [a,b,c]
            // gives "a,b,c" and [a,b,c,d] gives "a,b,c...".
            for (int i = 0; i < data.jobIntensionsList.size(); i++) {
                if (i >= 3){
                    jobIntensions = jobIntensions+"...";
                    break;
                };
                jobIntensions = jobIntensions + data.jobIntensionsList.get(i);
                if (i < 2) jobIntensions = jobIntensions + ",";
            }
            // strip the trailing separator only
            mTvLab.setText(jobIntensions.endsWith(",") ? jobIntensions.substring(0, jobIntensions.length() - 1) : jobIntensions);
        }

        if (mSimpleDateFormat == null) mSimpleDateFormat = new SimpleDateFormat("MM-dd");

        String sortField = mAuntListHolder.getSortField();
        // An empty sort field is treated as sorting by update time.
        if (TextUtils.isEmpty(sortField)) sortField = "updateTime";
        switch (sortField) {
            case "updateTime":
                // An update time of 0 shows nothing, whereas the addTime case below is formatted
                // even when it is 0.
                if (data.updateTime != 0) {
                    mTvUpdateTime.setText(DateUtil.getNewChatTimeSketchy(new Date(data.updateTime).getTime(), false, true, " HH:mm", " MM-dd") + "更新");
                } else {
                    mTvUpdateTime.setText("");
                }
                break;
            case "addTime":
                mTvUpdateTime.setText(DateUtil.getNewChatTimeSketchy(new Date(data.addTime).getTime(), false, true, " HH:mm", " MM-dd") + "创建");
                break;
            case "distance":
                // Distances below 1000 are shown in metres and larger ones in kilometres with one
                // decimal, so 1500 reads "1.5千米"; 0 or negative shows nothing. A sort field other
                // than these three leaves the label text unchanged.
                if (data.distance > 0) {
                    if (data.distance < 1000){
                        mTvUpdateTime.setText(data.distance + "米");
                    }else {
                        mTvUpdateTime.setText(String.format("%.1f",data.distance / 1000f)+"千米");
                    }
                } else {
                    mTvUpdateTime.setText("");
                }
                break;
        }

        // The description view is hidden when the description object or its text is missing or
        // empty.
        if (data.description == null || TextUtils.isEmpty(data.description.description)) {
            if (mTvDescription.getVisibility() != View.GONE) mTvDescription.setVisibility(View.GONE);
        } else {
            mTvDescription.setVisibility(View.VISIBLE);
            mTvDescription.setText(data.description.description);
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.holder_aunt_list_item;
    }

    /**
     * Maps the job-status string to a badge colour: the app theme colour for the first status and
     * fixed hex colours for the others. An unrecognised status is shown as is in the fallback
     * colour #FABF5A, and the chosen colour is applied to both stroke and text.
     */
    public void configState() {
        String jobStatus = data.jobStatus;
        String stateStr;
        String colorStr;
        switch (jobStatus) {
            case "上工中":
                stateStr = "上工中";
                colorStr = ConfigConstant.getInstance().mMainThemeColor;
                break;
            case "待岗":
                stateStr = "待岗";
                colorStr = "#F76E3C";
                break;
            case "休假":
                stateStr = "休假";
                colorStr = "#36C17B";
                break;
            case "转行":
                stateStr = "转行";
                colorStr = "#E80D0D";
                break;
            case "培训中":
                stateStr = "培训中";
                colorStr = "#36C17B";
                break;
            case "黑名单":
                stateStr = "黑名单";
                colorStr = "#333333";
                break;
            default:
                stateStr = data.jobStatus;
                colorStr = "#FABF5A";
                break;
        }
        int color = Color.parseColor(colorStr);
        mStvStatus.setStrokeColor(color);
        mStvStatus.setTextColor(color);
        mStvStatus.setText(stateStr);
    }

    /**
     * Sex 1 selects the male default image; every other value, including the fallback 2, selects
     * the female one.
     */
    public String getAuntAvatar(int sex) {
        if (sex == 1) return "https://oss.example/resource/appimage/aunt_gender_man.png";
        else return "https://oss.example/resource/appimage/aunt_gender_woman.png";
    }
}
