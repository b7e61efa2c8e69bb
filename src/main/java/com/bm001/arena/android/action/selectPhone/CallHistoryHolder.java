/*
 * Reads the system call log newest first and turns each entry into a row whose name falls back to
 * the number. The row's right-side info shows the call type and time, and the page needs
 * permission to read the call log.
 */
package com.bm001.arena.android.action.selectPhone;

import android.database.Cursor;
import android.provider.CallLog;
import android.text.format.DateFormat;

import com.bm001.arena.android.action.selectPhone.bean.Contacts;
import com.bm001.arena.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录页：从系统通话记录读出（最近的在前），点一条选中它的号码
 */
public class CallHistoryHolder extends SelectPhoneListHolder {

    public CallHistoryHolder(SelectPhoneActivity.ISelectPhoneCallback callback) {
        super(callback);
    }

    @Override
    protected List<Contacts> loadData() {
        List<Contacts> list = new ArrayList<>();
        // Asks only for cached name, number, type and date, sorted by date descending; a null
        // cursor yields an empty list.
        Cursor cursor = UIUtils.getContext().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE},
                null, null, CallLog.Calls.DATE + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                Contacts item = new Contacts();
                item.phone = cleanPhone(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
                String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                // Types other than incoming, outgoing and missed get an empty label, so their tag
                // starts with a space.
                String typeName = type == CallLog.Calls.INCOMING_TYPE ? "呼入" : type == CallLog.Calls.OUTGOING_TYPE ? "呼出" : type == CallLog.Calls.MISSED_TYPE ? "未接" : "";
                item.name = name == null || name.isEmpty() ? item.phone : name;
                // 通话记录的 tag 放类型与时间，显示在右侧
                item.tag = typeName + " " + DateFormat.format("yyyy-MM-dd HH:mm", cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
                list.add(item);
            }
        } finally {
            // Closed in finally so the cursor is released even if a column read throws.
            cursor.close();
        }
        return list;
    }

    @Override
    protected String infoOf(Contacts item) {
        return item.tag;
    }
}
