/*
 * Shows a horizontal row of navigation items whose views come from a PageNavConfig, and remembers
 * the last tapped index. config must run before refreshView has any effect, because config creates
 * the adapter, links each item holder back to this holder and routes taps to the config. Item
 * holders read mOperationItemIndex from this parent to draw their selected state.
 */
package com.bm001.ehome.fragment.cleaning;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bm001.arena.basis.holder.BaseHolder;
import com.bm001.arena.basis.pullrefresh.BaseViewHolder;
import com.bm001.arena.basis.pullrefresh.RecyclerBaseViewHolder;
import com.bm001.arena.basis.pullrefresh.RecyclerItemClickListener;
import com.bm001.arena.basis.pullrefresh.RecyclerViewAdapter;
import com.bm001.arena.util.UIUtils;
import com.bm001.ehome.R;

import java.util.List;

public class CleaningPageNavHolder extends BaseHolder<List> {
    private RecyclerView mRvPageNav;
    private RecyclerViewAdapter mAdapter;
    /**
     * Position of the last tapped item, read by item holders to mark selection; it starts at 0.
     */
    public int mOperationItemIndex;

    @Override
    protected int getViewLayout() {
        return R.layout.holder_cleaning_page_nav;
    }

    @Override
    protected void initViewConfig() {
        mRvPageNav = $(R.id.rv_page_nav);
        LinearLayoutManager linearLayoutManager =
            new LinearLayoutManager(UIUtils.getContext(), LinearLayoutManager.HORIZONTAL, false) {
            };
        mRvPageNav.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void refreshView() {
        // Before config has run there is no adapter and nothing happens; non-empty data replaces
        // the adapter's list, while null or empty data only redraws the current items.
        if (null != mAdapter) {
            if (null != data && data.size() != 0) {
                mAdapter.updateData(data);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void config(List datas, final PageNavConfig pageNavConfig) {
        mAdapter = new RecyclerViewAdapter(datas, false, null, 0, null) {
            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup viewGroup) {
                BaseViewHolder baseViewHolder =
                    pageNavConfig.getViewHolder(viewGroup);
                // Setting mParentBaseHolder lets the item reach mOperationItemIndex; a null holder
                // from the config yields a null view holder.
                if (baseViewHolder != null) {
                    baseViewHolder.mParentBaseHolder = CleaningPageNavHolder.this;
                    baseViewHolder.setListViewHolder(null);
                    return baseViewHolder.getViewHolder();
                }
                return null;
            }
            @Override
            protected RecyclerView.ViewHolder getCustomItemViewHolder(
                ViewGroup viewGroup, BaseViewHolder baseViewHolder) {
                return null;
            }
        };
        mRvPageNav.addOnItemTouchListener(
            new RecyclerItemClickListener(
                UIUtils.getContext(),
                mRvPageNav,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The index is stored before the callback and a full redraw follows, so
                        // every item checks its selected state again.
                        mOperationItemIndex = position;
                        pageNavConfig.onItemClick(view, position);
                        if (null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
        mRvPageNav.setAdapter(mAdapter);
    }

    /**
     * Supplies the item view holder and handles item taps for CleaningPageNavHolder.
     */
    public interface PageNavConfig {
        RecyclerBaseViewHolder getViewHolder(ViewGroup viewGroup);

        void onItemClick(View view, int position);
    }
}
