/*
 * Reads every phone entry from the system contacts, one row per number, so a contact with two
 * numbers appears twice. Each row gets a one-letter group tag, the rows are sorted, and a header
 * row is inserted wherever the tag changes. initContactsData reloads the list once permission has
 * been granted.
 */
package com.bm001.arena.android.action.selectPhone;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.bm001.arena.android.action.selectPhone.bean.Contacts;
import com.bm001.arena.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 联系人页：从系统通讯录读出有号码的联系人，按首字母分组（每组前一行字母标题），点一条选中它的号码
 */
public class ContactsHolder extends SelectPhoneListHolder {
    /**
     * 通讯录给每个联系人算好的索引字母（中文名按拼音）
     */
    private static final String PHONEBOOK_LABEL = "phonebook_label";

    public ContactsHolder(SelectPhoneActivity.ISelectPhoneCallback callback) {
        super(callback);
    }

    /**
     * 重新读取通讯录（拿到权限后调用）
     */
    public void initContactsData() {
        setData(loadData());
    }

    @Override
    protected List<Contacts> loadData() {
        List<Contacts> contacts = new ArrayList<>();
        Cursor cursor = UIUtils.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, PHONEBOOK_LABEL},
                null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        if (cursor != null) {
            try {
                // Looked up once; it is -1 when the provider has no such column, and then every
                // row uses the name fallback below.
                int labelIndex = cursor.getColumnIndex(PHONEBOOK_LABEL);
                while (cursor.moveToNext()) {
                    Contacts item = new Contacts();
                    item.name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    item.phone = cleanPhone(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    item.tag = labelIndex >= 0 ? cursor.getString(labelIndex) : null;
                    if (TextUtils.isEmpty(item.tag)) {
                        // 没有索引字母时取名字首字母，非字母归入 #
                        String first = TextUtils.isEmpty(item.name) ? "#" : item.name.substring(0, 1).toUpperCase(Locale.US);
                        item.tag = first.charAt(0) >= 'A' && first.charAt(0) <= 'Z' ? first : "#";
                    }
                    contacts.add(item);
                }
            } finally {
                cursor.close();
            }
        }
        // Sorting uses the Contacts ordering; the grouping loop below only adds one header per tag
        // if equal tags end up next to each other.
        Collections.sort(contacts);
        // Capacity leaves room for the entries plus one header per letter.
        List<Contacts> list = new ArrayList<>(contacts.size() + 26);
        for (Contacts item : contacts) {
            // Adds a header before the first item and whenever the tag differs from the previous
            // row; e.g. tags A, A, B give [A header, A1, A2, B header, B1]. Tags are never null
            // here because of the fallback above.
            if (list.isEmpty() || !item.tag.equals(list.get(list.size() - 1).tag)) {
                list.add(new Contacts(item.tag));
            }
            list.add(item);
        }
        return list;
    }
}
