// Stand-in for Umeng's MobclickAgent (not served here): records analytics calls in memory; nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计接口。每次调用记成一条 {@link Record}，可由 {@link #getRecords()} 读出。
 */
public class MobclickAgent {

    /** 一条统计记录。kind 为 event / page_start / page_end / resume / pause / sign_in / sign_off。 */
    public static final class Record {
        public final String kind;
        public final String id;
        public final Map<String, String> attributes;
        public final Integer value;
        public final long time;

        Record(String kind, String id, Map<String, String> attributes, Integer value) {
            this.kind = kind;
            this.id = id;
            this.attributes = attributes != null
                    ? Collections.unmodifiableMap(new HashMap<>(attributes)) : Collections.<String, String>emptyMap();
            this.value = value;
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return kind + ":" + id + (attributes.isEmpty() ? "" : attributes.toString()) + (value != null ? "=" + value : "");
        }
    }

    private static final List<Record> RECORDS = new ArrayList<>();
    private static boolean sCatchUncaughtExceptions = true;

    /**
     * Calls are only added to this in-memory list, which getRecords copies; the real Umeng SDK
     * sends them to its analytics servers.
     */
    private static void record(String kind, String id, Map<String, String> attributes, Integer value) {
        synchronized (RECORDS) {
            RECORDS.add(new Record(kind, id, attributes, value));
        }
    }

    /** Stand-in only: every analytics call recorded so far, oldest first. */
    public static List<Record> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    public static void onProfileSignIn(String puid) {
        record("sign_in", puid, null, null);
    }

    public static void onProfileSignOff() {
        record("sign_off", null, null, null);
    }

    public static void onPageStart(String page) {
        record("page_start", page, null, null);
    }

    public static void onPageEnd(String page) {
        record("page_end", page, null, null);
    }

    public static void onResume(Context context) {
        record("resume", context != null ? context.getClass().getName() : null, null, null);
    }

    public static void onPause(Context context) {
        record("pause", context != null ? context.getClass().getName() : null, null, null);
    }

    public static void onEvent(Context context, String eventId) {
        record("event", eventId, null, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("event", eventId, attributes, null);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        record("event", eventId, attributes, value);
    }

    /**
     * The flag is only stored and nothing reads it, whereas in the real SDK it switches whether
     * Umeng captures crash reports.
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
        sCatchUncaughtExceptions = enabled;
    }
}
