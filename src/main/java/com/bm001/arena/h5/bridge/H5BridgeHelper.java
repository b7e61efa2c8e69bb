/*
 * Finds the Activity that backs a WebView, trying the view's context first, then an Activity
 * stored in its tag, then the foreground activity.
 */
package com.bm001.arena.h5.bridge;

import android.app.Activity;
import android.content.Context;

import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.h5.R;
import com.tencent.smtt.sdk.WebView;

public class H5BridgeHelper {

    public static Activity getActivity(WebView view) {
        Context context = view.getContext();
        // The tag covers a WebView built with a non-Activity context.
        Object tag = view.getTag(R.id.view_tag_activity_key);
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (tag != null && tag instanceof Activity) {
            return (Activity) tag;
        } else {
            return ArenaBaseActivity.getForegroundActivity();
        }
    }
}
