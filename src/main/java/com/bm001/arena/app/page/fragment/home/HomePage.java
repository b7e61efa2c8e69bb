package com.bm001.arena.app.page.fragment.home;

/**
 * 主页中由 HomeFragment 承载、通过 BasisMainActivity.getPageHolder 取得 holder 的页面
 */
public enum HomePage {
    /**
     * Each constant needs a matching case in the main activity's getPageHolder.
     */
    clientClue,
    aunt
}
