// Stand-in for Umeng share's UMusic (not served here): shared music (the playable URL plus the page opened on tap).
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
    private String mTargetUrl;

    /** @param musicUrl 可播放的音乐地址 */
    public UMusic(String musicUrl) {
        super(musicUrl);
    }

    /** 点击后打开的页面。 */
    public void setmTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public String getmTargetUrl() {
        return mTargetUrl;
    }
}
