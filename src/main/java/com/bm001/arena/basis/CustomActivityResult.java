package com.bm001.arena.basis;

import android.content.Intent;

/**
 * 页面返回结果的自定义处理，设置到 {@link ArenaBaseActivity#setCustomActivityResult(CustomActivityResult)} 后
 * 由其 onActivityResult 转交
 */
public interface CustomActivityResult {
    /**
     * Receives the arguments of the activity's own onActivityResult unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
