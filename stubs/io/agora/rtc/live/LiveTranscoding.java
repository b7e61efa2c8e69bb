// Stand-in for Agora's LiveTranscoding (not served here): the CDN transcoding canvas and its user layout.
package io.agora.rtc.live;

import java.util.ArrayList;

/**
 * 旁路推流的合图参数：画布大小、码率、帧率与各用户的位置。
 */
public class LiveTranscoding {
    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;

    private ArrayList<TranscodingUser> mUsers = new ArrayList<>();

    /** 合图中的一个用户：位置、大小、层级、透明度、声道。 */
    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public float alpha = 1.0f;
        public int audioChannel;
    }

    public void setUsers(ArrayList<TranscodingUser> users) {
        mUsers = new ArrayList<>(users);
    }

    public ArrayList<TranscodingUser> getUsers() {
        return new ArrayList<>(mUsers);
    }
}
