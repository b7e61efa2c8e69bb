/*
 * Hosts a CleaningHolder as its view and hands it to the lazy-loading base as a task. On resume it
 * refreshes that holder only when the static mNeedRefresh flag is set, then clears the flag.
 */
package com.bm001.ehome.fragment.cleaning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm001.arena.app.page.fragment.LazyFragment;
import com.bm001.arena.app.page.lazy.LazyTask;

public class CleaningFragment extends LazyFragment {
	/**
	 * Static so that menu actions in CleaningHolder can request a refresh before opening another
	 * page.
	 */
	public static boolean mNeedRefresh;
	private CleaningHolder mCleaningHolder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CleaningHolder cleaningHolder=new CleaningHolder();
		mCleaningHolder = cleaningHolder;
		return cleaningHolder.getRootView();
	}

	@Override
	protected LazyTask[] captureLazyTask() {
		return new LazyTask[]{new LazyTask(mCleaningHolder)};
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mNeedRefresh && mCleaningHolder != null) {
			mCleaningHolder.refreshPage();
			mNeedRefresh = false;
		}
	}
}
