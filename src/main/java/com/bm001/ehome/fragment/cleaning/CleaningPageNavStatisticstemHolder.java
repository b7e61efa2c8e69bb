/*
 * Renders one string label in the CleaningPageNavHolder row and marks its root view selected when
 * its position equals the parent's mOperationItemIndex.
 */
package com.bm001.ehome.fragment.cleaning;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bm001.arena.basis.pullrefresh.RecyclerBaseViewHolder;
import com.bm001.ehome.R;

public class CleaningPageNavStatisticstemHolder extends RecyclerBaseViewHolder<String> {
    private TextView mTvName;

    public CleaningPageNavStatisticstemHolder(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    protected void showView() {
        mTvName.setText(data);

        // Selection is applied only when the parent is a CleaningPageNavHolder; with any other
        // parent, the selected state stays as it was.
        if (mParentBaseHolder != null && mParentBaseHolder instanceof CleaningPageNavHolder) {
            CleaningPageNavHolder cleaningPageNavHolder = ((CleaningPageNavHolder) mParentBaseHolder);
            mHolderRootView.setSelected(cleaningPageNavHolder.mOperationItemIndex == mItemIndex);
        }
    }

    @Override
    protected void initViewConfig() {
        mTvName = $(R.id.tv_name);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.holder_cleaning_page_nav_statistics;
    }

    @Override
    protected boolean preventRefreshView() {
        return false;
    }
}
