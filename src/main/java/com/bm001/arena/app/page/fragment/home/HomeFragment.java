/*
 * Hosts one home page's holder view inside a lazy fragment and refreshes it on resume when that
 * page is flagged. The view comes from the main activity, found through the foreground activity,
 * which maps the page key to a holder; that holder is also the lazy task run on resume. Static
 * methods let other code mark a page for refresh, and the next resume clears the flag and
 * refreshes the current list, partially unless the shared flag was turned off.
 */
package com.bm001.arena.app.page.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bm001.arena.app.page.BasisMainActivity;
import com.bm001.arena.app.page.fragment.LazyFragment;
import com.bm001.arena.app.page.lazy.LazyTask;
import com.bm001.arena.basis.ArenaBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends LazyFragment {

    protected BasisMainActivity mMainActivity;

    protected HomePage mHomePage;
    protected HomePageHolder mHomePageHolder;

    /**
     * Static, so refresh requests are shared by all home fragments and keyed by page; a missing
     * key means no refresh.
     */
    public static final Map<HomePage, Boolean> mPageOnResumeRefresh = new HashMap<>(4);

    public static boolean mPartialRefreshFlag = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mMainActivity == null) {
            Activity activity = ArenaBaseActivity.getForegroundActivity();
            if (activity != null && activity instanceof BasisMainActivity) {
                mMainActivity = (BasisMainActivity) activity;
            }
        }
        // Any failure, such as no main activity being found or no holder for the page, falls back
        // to an empty View so the fragment still has a view.
        try {
            mHomePageHolder = mMainActivity.getPageHolder(mHomePage);
            return mHomePageHolder.getRootView();
        } catch (Exception e) {
            return new View(inflater.getContext());
        }
    }

    /**
     * Called from onActivityCreated, which runs after onCreateView, so mHomePageHolder is already
     * set here.
     */
    @Override
    protected LazyTask[] captureLazyTask() {
        return new LazyTask[]{
                new LazyTask(mHomePageHolder)
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mHomePageHolder==null){
            return;
        }
        if (mPageOnResumeRefresh.containsKey(mHomePage) && mPageOnResumeRefresh.get(mHomePage)) {
            mPageOnResumeRefresh.put(mHomePage, new Boolean(false));
            mHomePageHolder.refrshCurrentList(mPartialRefreshFlag, true);
            // The partial flag applies to one refresh only and is reset to true afterwards.
            mPartialRefreshFlag = true;
        }
    }

    public static void needPageOnResumeRefresh(HomePage homePage) {
        mPageOnResumeRefresh.put(homePage, new Boolean(true));
    }

    public static void needPageOnResumeRefresh(HomePage homePage, boolean needRefresh) {
        mPageOnResumeRefresh.put(homePage, new Boolean(needRefresh));
    }
}
