// Stand-in for Umeng share's UMWeb (not served here): a shared web page link.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
