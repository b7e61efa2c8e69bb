/*
 * Keeps a local activity log: each line goes to a bounded in-memory list and is appended to
 * log/arena_log.txt under the app's files directory. Per-request buffers collect tagged lines
 * while a request runs; the request then flushes them into the log on failure or drops them on
 * success. All public methods are synchronized on the singleton, so the buffers, the list and the
 * shared date formatter are used by one thread at a time. A request calls requestLogRecord, any
 * number of recordTempLog(tag, msg), then recordTempLog(requestId) or clearTempLog to end
 * collection.
 */
package com.bm001.arena.error;

import android.content.Context;

import com.bm001.arena.util.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 运行日志记录：只留在本机，不上传。
 * <ul>
 * <li>{@link #record(String)}：记一条日志，保留在内存（最近 {@value #MAX_MEMORY_RECORDS} 条），
 * 并追加到应用 files 目录下的 log/arena_log.txt；</li>
 * <li>临时日志：{@link #requestLogRecord(int, String)} 为一次请求开始收集某个标签的日志，
 * 之后 {@link #recordTempLog(String, String)} 记下的该标签日志进入这次请求的缓冲；
 * 请求成功时 {@link #clearTempLog(int)} 丢弃缓冲，失败时 {@link #recordTempLog(int)} 把缓冲写入日志。</li>
 * </ul>
 */
public class LogRecord {

    static final int MAX_MEMORY_RECORDS = 500;

    private static final LogRecord INSTANCE = new LogRecord();

    private final LinkedList<String> mRecords = new LinkedList<>();

    /**
     * 请求 id -> 收集的标签
     */
    private final Map<Integer, String> mTempLogTags = new HashMap<>();

    /**
     * 请求 id -> 收集到的临时日志
     */
    private final Map<Integer, List<String>> mTempLogs = new HashMap<>();

    /**
     * Shared formatter, used only inside synchronized methods.
     */
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    private LogRecord() {
    }

    public static LogRecord getInstance() {
        return INSTANCE;
    }

    /**
     * 记一条日志。
     */
    public synchronized void record(String msg) {
        // The time stamp is added here, before the line reaches memory and the file.
        addLine(mTimeFormat.format(new Date()) + " " + msg);
    }

    private void addLine(String line) {
        mRecords.add(line);
        while (mRecords.size() > MAX_MEMORY_RECORDS) {
            mRecords.removeFirst();
        }
        // Each line, flushed temp lines included, is written to the file while the lock is held,
        // so file order matches memory order.
        appendToFile(line);
    }

    /**
     * 内存中最近的日志（从旧到新）。
     */
    public synchronized List<String> getRecords() {
        // Returns a copy, so callers can iterate while logging continues.
        return new ArrayList<>(mRecords);
    }

    /**
     * 为请求 requestId 开始收集标签为 tag 的临时日志。
     */
    public synchronized void requestLogRecord(int requestId, String tag) {
        // Calling again with the same id replaces the tag and discards anything already buffered.
        mTempLogTags.put(requestId, tag);
        mTempLogs.put(requestId, new ArrayList<String>());
    }

    /**
     * 记一条临时日志，放入所有正在收集该标签的请求的缓冲；没有请求在收集时不记录。
     */
    public synchronized void recordTempLog(String tag, String msg) {
        // Temp lines carry the tag in brackets and the time they were recorded, not when they are
        // flushed.
        String line = mTimeFormat.format(new Date()) + " [" + tag + "] " + msg;
        for (Map.Entry<Integer, String> entry : mTempLogTags.entrySet()) {
            // Several requests collecting the same tag each get their own copy of the line.
            if (entry.getValue() != null && entry.getValue().equals(tag)) {
                // mTempLogs has an entry for every id in mTempLogTags, since both are added and
                // removed together.
                mTempLogs.get(entry.getKey()).add(line);
            }
        }
    }

    /**
     * 请求失败：把请求 requestId 收集到的临时日志写入日志，并结束收集。
     */
    public synchronized void recordTempLog(int requestId) {
        // Removing the tag first stops further collection; a repeat call or an unknown id finds no
        // buffer and does nothing.
        mTempLogTags.remove(requestId);
        List<String> lines = mTempLogs.remove(requestId);
        if (lines == null) {
            return;
        }
        for (String line : lines) {
            // Flushed lines go through addLine, so they count toward the memory limit and are
            // appended to the file.
            addLine(line);
        }
    }

    /**
     * 请求成功：丢弃请求 requestId 的临时日志，并结束收集。
     */
    public synchronized void clearTempLog(int requestId) {
        mTempLogTags.remove(requestId);
        mTempLogs.remove(requestId);
    }

    private void appendToFile(String line) {
        Context context = UIUtils.getContext();
        // Without a context the line stays in memory only.
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "log");
        // If the folder cannot be created, file output is skipped for this line.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Writer writer = null;
        try {
            // The file is opened in append mode and closed for every line, so each line is written
            // out before this returns.
            writer = new OutputStreamWriter(new FileOutputStream(new File(dir, "arena_log.txt"), true), Charset.forName("UTF-8"));
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
