// Stand-in for Umeng push's UMessage (not served here): a push message (title, text, custom payload, extra pairs).
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息。custom 为自定义内容（通常是 JSON 字符串），extra 为附加的键值对。
 */
public class UMessage {
    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra = new HashMap<>();

    public UMessage() {
    }

    public UMessage(String title, String text, String custom) {
        this.title = title;
        this.text = text;
        this.custom = custom;
    }
}
