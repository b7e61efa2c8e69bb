/*
 * Pairs an ILazyItem with the LazyConfig it returns from isNeedLazy, plus a finish flag; a null
 * item leaves the config null.
 */
package com.bm001.arena.app.page.lazy;

public class LazyTask {
	public ILazyItem mLazyItem;

	public boolean mLazyFinish;
	public LazyConfig mLazyConfig;

	public LazyTask(ILazyItem lazyItem) {
		mLazyItem = lazyItem;
		if (mLazyItem != null) {
			mLazyConfig = mLazyItem.isNeedLazy();
		}
	}
}
