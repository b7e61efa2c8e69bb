/*
 * Sets up and runs a CDN push through RtcEngine with a composite grid layout. start stores the
 * engine and URL, picks a bitrate from the frame width, creates the LiveTranscoding once, builds
 * the layout with cdnLayout, applies it, and then adds the publish URL with transcoding enabled.
 * setTranscoding can be called again as users change, reusing the same LiveTranscoding and its
 * dimensions, and end removes the URL. start must run before addPublishStreamUrl, setTranscoding
 * and end, because they use the engine, URL and transcoding object it sets.
 */
package io.agora.openlive.activities;

import android.util.Log;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;

import java.util.ArrayList;
import java.util.Map;

/**
 * 旁路直播(CDN推流)
 */

public class PushToCDNHelper {
    /**
     * Created on the first start only; a later start with another width, height or bitrate keeps
     * the values from the first one.
     */
    private LiveTranscoding mLiveTranscoding;
    //推流地址
    private String mPublishUrl;
    //rtc库
    private RtcEngine mRtcEngine;

    /**
     * 开启旁路推流方法
     *
     * @param rtcEngine rtc库
     * @param url 推流地址
     * @param width 视频画面的宽
     * @param height 视频画面的高
     * @param myUid 自己的id
     * @param mUserInfoMap 频道内用户的容器
     */
    public void start(RtcEngine rtcEngine, String url, int width, int height,int myUid, final Map<Integer, UserInfo> mUserInfoMap){
        mRtcEngine = rtcEngine;
        mPublishUrl = url;
        //按画面宽度选择视频码率
        int bitrate=1800;
        // Only the width is matched, for example 640 gives 1000; widths not listed, such as 360,
        // keep the default of 1800.
        switch (width){
            case 320:
                bitrate = 280;
                break;
            case 480:
                bitrate = 640;
                break;
            case 640:
                bitrate = 1000;
                break;
            case 960:
                bitrate = 1820;
                break;
            case 1280:
                bitrate = 2260;
                break;
        }

        int fps = 15;
        Log.i("live","推流开始："+ "width-" + width
                + " height-" + height
                + " bitrate-" + bitrate
                + " framerate-" + fps);
        //初始化 LiveTranscoding
        initTranscoding(width, height, bitrate, fps);
        //添加推流画面布局
        setTranscoding(mRtcEngine, myUid, mUserInfoMap);

        // The second argument enables transcoding, so the CDN stream uses the layout set on
        // mLiveTranscoding.
        mRtcEngine.addPublishStreamUrl(mPublishUrl, true);
    }

    public void addPublishStreamUrl() {
        // Re-adds the URL stored by start, again with transcoding enabled.
        mRtcEngine.addPublishStreamUrl(mPublishUrl, true);
    }

    private void initTranscoding(int width, int height, int bitrate, int framerate) {
        if (mLiveTranscoding == null) {
            mLiveTranscoding = new LiveTranscoding();

            mLiveTranscoding.width = width;
            mLiveTranscoding.height = height;
            mLiveTranscoding.videoBitrate = bitrate;
            mLiveTranscoding.videoFramerate = framerate;
        }
    }

    //添加布局
    public void setTranscoding(RtcEngine rtcEngine,int uid,final Map<Integer, UserInfo> mUserInfoMap) {

        //1 获取推流界面的布局
        ArrayList<LiveTranscoding.TranscodingUser> transcodingUsers = cdnLayout(uid, getAllVideoUser(mUserInfoMap),mLiveTranscoding.width,mLiveTranscoding.height);

        //2 设置LiveTranscoding
        mLiveTranscoding.setUsers(transcodingUsers);

        // Pushes the updated user layout to the engine; it is also the way to relayout when users
        // join or leave.
        rtcEngine.setLiveTranscoding(mLiveTranscoding);
    }

    /**
     * 获取当前频道所有用户的列表
     *
     * @param mUserInfoMap 当前频道的用户列表
     *
     * @return 用户列表
     */
    public ArrayList<UserInfo> getAllVideoUser(Map<Integer, UserInfo> mUserInfoMap) {
        ArrayList<UserInfo> mRemoteVideoUsers = new ArrayList<>();
        //将map中的UserInfo取出放入列表
        for (Map.Entry<Integer, UserInfo> entry : mUserInfoMap.entrySet()) {
            UserInfo userInfo = entry.getValue();
            mRemoteVideoUsers.add(userInfo);
        }
        return mRemoteVideoUsers;
    }

    /**
     * 推流界面布局
     *
     * @param currentUserId 主播自己id
     * @param audienceInfoList 用户列表
     * @param videoWidth 画面宽（以像素为单位）
     * @param videoHeight 画面高（以像素为单位）
     *
     * @return 推流界面布局列表
     */
    public static ArrayList<LiveTranscoding.TranscodingUser> cdnLayout(int currentUserId, ArrayList<UserInfo> audienceInfoList,int videoWidth,int videoHeight) {
        //主播自己的cdn推流布局
        ArrayList<LiveTranscoding.TranscodingUser> transcodingUsers = new ArrayList<>(audienceInfoList.size());

        // Example with a 640 by 480 frame and four users including currentUserId: unitWidth 320
        // and unitHeight 480 / (1 + 3 / 2) = 240. Slot 0 goes to the local user at (0,0), and the
        // others go to (320,0), (0,240) and (320,240); one user fills the frame and two users get
        // half the width each.
        int unitWidth = audienceInfoList.size() > 1 ? videoWidth / 2 : videoWidth;
        int unitHeight = audienceInfoList.size() > 2 ? videoHeight / (1 + ((audienceInfoList.size() - 1) / 2)) : videoHeight;

        //第0格为主播，其余用户从第1格开始，两列排布
        int index = 1;

        LiveTranscoding.TranscodingUser transcodingUserAS = new LiveTranscoding.TranscodingUser();
        transcodingUserAS.uid = currentUserId;
        transcodingUserAS.alpha = 1.0F;
        // The local user's tile sits lowest in the stack; each other user gets 1 + slot, so later
        // tiles stack above earlier ones.
        transcodingUserAS.zOrder = 0;
        transcodingUserAS.audioChannel = 0;
        transcodingUserAS.x = 0;
        transcodingUserAS.y = 0;
        transcodingUserAS.width = unitWidth;
        transcodingUserAS.height = unitHeight;
        transcodingUsers.add(transcodingUserAS);

        //观众合并cdn推流布局
        for(UserInfo audienceInfo : audienceInfoList){
            // The local user is skipped here because slot 0 was already filled above.
            if(audienceInfo.uid != currentUserId) {
                float indexX = index % 2;
                // Integer division happens before the float conversion, so rows are whole numbers.
                float indexY = index / 2;

                LiveTranscoding.TranscodingUser transcodingUserOB = new LiveTranscoding.TranscodingUser();
                transcodingUserOB.uid = audienceInfo.uid;
                transcodingUserOB.x = (int) (indexX * unitWidth);
                transcodingUserOB.y = (int) (indexY * unitHeight);
                transcodingUserOB.width = unitWidth;
                transcodingUserOB.height = unitHeight;
                transcodingUserOB.zOrder = 1 + index;
                transcodingUserOB.audioChannel =0;
                transcodingUserOB.alpha = 1.0F;
                transcodingUsers.add(transcodingUserOB);

                index++;
            }
        }
        return transcodingUsers;
    }

    /**结束推流
     *
     */
    public void end(){
        // Stops pushing to the stored URL; the LiveTranscoding object is kept, so a later start
        // reuses its first dimensions.
        mRtcEngine.removePublishStreamUrl(mPublishUrl);
    }
}
