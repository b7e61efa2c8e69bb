/*
 * Search box shown at the top of each cleaning sub-page; it only inflates its layout and keeps the
 * input field, so the owner can close the soft keyboard through hideIME.
 */
package com.bm001.ehome.fragment.cleaning;

import android.widget.EditText;

import com.bm001.arena.basis.holder.BaseHolder;
import com.bm001.arena.util.UIUtils;
import com.bm001.ehome.R;

/**
 * 保洁各分页顶部的搜索框。
 */
public class CleaningSearchHolder extends BaseHolder<Object> {
    private EditText mEtSearch;

    @Override
    protected int getViewLayout() {
        return R.layout.holder_cleaning_search;
    }

    @Override
    protected void initViewConfig() {
        mEtSearch = $(R.id.et_search);
    }

    @Override
    public void refreshView() {

    }

    /**
     * 收起搜索框的输入法
     */
    public void hideIME() {
        UIUtils.hideIME(mEtSearch);
    }
}
