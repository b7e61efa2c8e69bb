/*
 * Wraps a single LazyStage value supplied at construction.
 */
package com.bm001.arena.app.page.lazy;

public class LazyConfig {
	public LazyStage mLazyStage;

	public LazyConfig(LazyStage mLazyStage) {
		this.mLazyStage = mLazyStage;
	}
}
