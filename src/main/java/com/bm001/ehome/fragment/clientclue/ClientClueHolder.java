/*
 * Home page holder for clients that only inflates a static layout; every lifecycle hook has an
 * empty body.
 */
package com.bm001.ehome.fragment.clientclue;

import com.bm001.arena.app.page.fragment.home.HomePageHolder;
import com.bm001.arena.app.page.lazy.LazyConfig;
import com.bm001.ehome.R;

/**
 * 客户页面。本地没有客户线索的列表与数量来源，页面只有标题和"暂无"提示，没有分页和导航数量。
 */
public class ClientClueHolder extends HomePageHolder {

    @Override
    protected int getViewLayout() {
        return R.layout.holder_client_clue;
    }

    @Override
    protected void initViewConfig() {

    }

    @Override
    public void refreshView() {

    }

    /**
     * The given runnable is never called, so a caller waiting on it for nav counts gets no
     * callback.
     */
    @Override
    public void queryNavDataInfo(Runnable runnable) {

    }

    /**
     * 没有要延后的工作
     */
    @Override
    public LazyConfig isNeedLazy() {
        return null;
    }

    @Override
    public void lazy() {

    }
}
