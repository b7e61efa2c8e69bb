/*
 * Tests the phone picker activity against an in-memory content provider that is registered for
 * both the call log and the contacts authorities. The test inserts rows through the app's content
 * resolver, starts the activity, and finds each page's ListView by a phone number that page shows.
 * It then clicks rows: a group header row must not finish the activity, while a contact or call
 * row must return its bare digits as the "phone" result extra. Both provider instances share one
 * static row map, so the test clears it before registering them.
 */
package com.bm001.arena.android.action.selectPhone;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bm001.arena.android.action.selectPhone.bean.Contacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Phone picker over the call log and the contacts the phone holds. */
@RunWith(RobolectricTestRunner.class)
public class SelectPhoneActivityTest {

    /** The phone's call log and contacts providers: rows inserted are rows answered. */
    public static class Rows extends ContentProvider {
        /**
         * Keyed by the exact Uri given to insert. It is static so the two provider instances, one
         * per authority, answer from the same rows, and it keeps its contents from one test to the
         * next until it is cleared.
         */
        static final Map<Uri, List<ContentValues>> ROWS = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each stored row is rebuilt in the caller's projection order, and a column the row
            // never set comes back as null. Selection, arguments and sort order are ignored, so
            // rows come back in insertion order, and only a query Uri equal to the insert Uri
            // finds them.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : ROWS.getOrDefault(uri, new ArrayList<>())) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the table Uri rather than a Uri for the new row.
            ROWS.computeIfAbsent(uri, k -> new ArrayList<>()).add(values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Arguments alternate key and value, and every value is stored as a string; for example, the
     * call type is passed as "" + MISSED_TYPE. An odd count throws at keyValues[i + 1].
     */
    private static void insert(Uri uri, String... keyValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    /** The list of the page whose rows include the given phone. */
    private static ListView page(View v, String phone) {
        // Depth-first search that returns the first ListView with an item whose phone equals the
        // argument. The adapter's items must be Contacts or the cast throws. The comparison is
        // made against the phone as the activity stores it: "138-0013-8000" inserted at setup is
        // found as "13800138000".
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (phone.equals(((Contacts) list.getAdapter().getItem(i)).phone)) {
                    return list;
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = page(((ViewGroup) v).getChildAt(i), phone);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickedContactOrCallReturnsItsPhone() {
        // The static rows outlive earlier tests in the same process, so they are cleared before
        // anything is inserted.
        Rows.ROWS.clear();
        Robolectric.setupContentProvider(Rows.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(Rows.class, ContactsContract.AUTHORITY);
        // Both read permissions are granted before the activity starts, so both pages can query
        // their providers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        insert(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, "139 0000 0002", CallLog.Calls.TYPE, "" + CallLog.Calls.MISSED_TYPE,
                CallLog.Calls.DATE, "1700000000000");
        insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "王芳",
                ContactsContract.CommonDataKinds.Phone.NUMBER, "138-0013-8000");
        insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "amy",
                ContactsContract.CommonDataKinds.Phone.NUMBER, "137 0000 0001");

        SelectPhoneActivity activity = Robolectric.buildActivity(SelectPhoneActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // contacts grouped under their initials, "#" first: [#, 王芳, A, amy]
        ListView contacts = page(root, "13800138000");
        // Four rows: two group headers plus the two contacts, in the order given by the comment
        // above.
        assertEquals(4, contacts.getAdapter().getCount());
        assertEquals("A", ((Contacts) contacts.getAdapter().getItem(2)).tag);
        // Position 2 is the "A" header, so the click must leave the activity running.
        contacts.performItemClick(null, 2, 2);
        assertEquals(false, activity.isFinishing());
        contacts.performItemClick(null, 3, 3);
        // The "amy" row was inserted as "137 0000 0001" and must come back with the spaces
        // removed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13700000001", shadowOf(activity).getResultIntent().getStringExtra("phone"));

        // A fresh activity reads the same rows, and this time the call log page is checked.
        activity = Robolectric.buildActivity(SelectPhoneActivity.class).setup().get();
        ListView calls = page(activity.findViewById(android.R.id.content), "13900000002");
        // Only the first two characters are compared; they are the missed-call label, and the tag
        // holds more text after it.
        assertEquals("未接", ((Contacts) calls.getAdapter().getItem(0)).tag.substring(0, 2));
        calls.performItemClick(null, 0, 0);
        assertEquals("13900000002", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }
}
