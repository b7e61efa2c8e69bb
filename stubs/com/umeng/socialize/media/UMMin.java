// Stand-in for Umeng share's UMMin (not served here): a shared WeChat mini program card.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private String mPath;
    private String mUserName;

    /** @param webUrl 低版本微信打开的网页地址 */
    public UMMin(String webUrl) {
        super(webUrl);
    }

    /** 小程序页面路径。 */
    public void setPath(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    /** 小程序原始 id。 */
    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }
}
