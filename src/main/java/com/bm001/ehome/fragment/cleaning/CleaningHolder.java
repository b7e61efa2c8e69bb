/*
 * Builds the cleaning screen: a four-tab bar kept in step with a ViewPager of four sub-page
 * holders, plus an add button that opens a popup menu of actions. The tab bar is set up in
 * initViewConfig, but the pages and adapter are created only in lazy(), requested at the
 * PAGE_RESUME stage. Tab taps and page swipes both update mCrrentPagePosition, which refreshPage
 * uses to choose the page to reload. Menu actions set CleaningFragment.mNeedRefresh so that the
 * fragment calls refreshPage on its next resume.
 */
package com.bm001.ehome.fragment.cleaning;

import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bm001.arena.app.page.RNActivity;
import com.bm001.arena.app.page.lazy.ILazyItem;
import com.bm001.arena.app.page.lazy.LazyConfig;
import com.bm001.arena.app.page.lazy.LazyStage;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.PagerAdapter;
import com.bm001.arena.basis.holder.BaseHolder;
import com.bm001.ehome.R;
import com.bm001.ehome.fragment.cleaning.clue.CleaningClueHolder;
import com.bm001.ehome.fragment.cleaning.order.CleaningOrderHolder;
import com.bm001.ehome.fragment.cleaning.scheduling.CleaningSchedulingHolder;
import com.bm001.ehome.fragment.cleaning.scheduling.view.MenuPopwindow;
import com.bm001.ehome.fragment.cleaning.workOrder.CleaningWorkOrderHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class CleaningHolder extends BaseHolder<Object> implements ILazyItem {
	private CommonTabLayout mCommonTabLayout;
	private ArrayList<CustomTabEntity> mTabEntities;
	private ViewPager mVpPageContainer;
	protected PagerAdapter mAdapter;
	private CleaningWorkOrderHolder mCleaningWorkOrderHolder;
	private CleaningSchedulingHolder mCleaningSchedulingHolder;
	private CleaningOrderHolder mCleaningOrderHolder;
	private CleaningClueHolder mCleaningClueHolder;
	/**
	 * Index of the visible page; 0 to 3 map to the work-order, scheduling, order and clue holders
	 * in the order initList adds them.
	 */
	private int mCrrentPagePosition;
	private int mLastPosition;
	protected List<BaseHolder> mListPages;
	/**
	 * Set only by the valet-order action; refreshPage consumes it and then clears it.
	 */
	private String mOperationPage;
	private MenuPopwindow mMenuPopwindow;

	@Override
	protected int getViewLayout() {
		return R.layout.holder_cleaning;
	}

	@Override
	protected void initViewConfig() {
		// Tab titles must keep the same order as the pages added in initList, because the tab bar
		// and the ViewPager share positions.
		String[] array = new String[]{"派工单", "排班表", "订单", "客户"};
		mTabEntities = new ArrayList<>();
		mCommonTabLayout = $(R.id.ctl_nav);
		for (String title : array) {
			mTabEntities.add(new TabEntity(title, 0, 0));
		}
		mCommonTabLayout.setTabData(mTabEntities);
		mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// Saves the previous position before overwriting it so that the page being left
				// can be found below; passing false switches pages without animation.
				mLastPosition = mCrrentPagePosition;
				mCrrentPagePosition = position;
				mVpPageContainer.setCurrentItem(position, false);
				if (mLastPosition != position) {
					//切换页面时隐藏输入法
					CleaningSearchHolder cleaningSearchHolder = null;
					// Only the page being left has its search keyboard hidden, and reselecting the
					// same tab skips this step.
					switch (mLastPosition) {
						case 0:
							if (mCleaningWorkOrderHolder != null) {
								cleaningSearchHolder = mCleaningWorkOrderHolder.mCleaningSearchHolder;
							}
							break;
						case 1:
							if (mCleaningSchedulingHolder != null) {
								cleaningSearchHolder = mCleaningSchedulingHolder.mCleaningSearchHolder;
							}
							break;
						case 2:
							if (mCleaningOrderHolder != null) {
								cleaningSearchHolder = mCleaningOrderHolder.mCleaningSearchHolder;
							}
							break;
						case 3:
							if (mCleaningClueHolder != null) {
								cleaningSearchHolder = mCleaningClueHolder.mCleaningSearchHolder;
							}
							break;

					}
					if (cleaningSearchHolder != null) cleaningSearchHolder.hideIME();
				}
			}

			@Override
			public void onTabReselect(int position) {

			}
		});
		mVpPageContainer = $(R.id.vp_page_container);

		findViewById(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu(v);
			}
		});
	}

	private void showMenu(View anchor) {
		// Built once on the first click and reused afterwards. Each action sets mNeedRefresh so
		// that the fragment refreshes this holder when it resumes.
		if (mMenuPopwindow == null) {
			List<MenuPopwindow.MenuPopwindowBean> menuPopwindowBeans = new ArrayList<>(3);
			MenuPopwindow.MenuPopwindowBean menuPopwindowBean1 = new MenuPopwindow.MenuPopwindowBean("e949", "代客下单", new Runnable() {
				@Override
				public void run() {
					CleaningFragment.mNeedRefresh = true;
					mOperationPage = "ValetOrder";
					RNActivity.openRNPage("ValetOrder", "代客下单", "0xe949");
				}
			});
			menuPopwindowBeans.add(menuPopwindowBean1);
			MenuPopwindow.MenuPopwindowBean menuPopwindowBean2 = new MenuPopwindow.MenuPopwindowBean("e94a", "添加服务项目", new Runnable() {
				@Override
				public void run() {
					CleaningFragment.mNeedRefresh = true;
					RNActivity.openRNPage("AddServiceItem", "添加服务项目", "0xe94a");
				}
			});
			menuPopwindowBeans.add(menuPopwindowBean2);
			MenuPopwindow.MenuPopwindowBean menuPopwindowBean3 = new MenuPopwindow.MenuPopwindowBean("e948", "查看服务项目", new Runnable() {
				@Override
				public void run() {
					CleaningFragment.mNeedRefresh = true;
					RNActivity.openRNPage("ViewService", "查看服务项目", "0xe948");
				}
			}, true);
			menuPopwindowBeans.add(menuPopwindowBean3);
			mMenuPopwindow = new MenuPopwindow(ArenaBaseActivity.getForegroundActivity(), menuPopwindowBeans);
		}
		mMenuPopwindow.showPopupWindow(anchor);

	}

	@Override
	public LazyConfig isNeedLazy() {
		return new LazyConfig(LazyStage.PAGE_RESUME);
	}

	@Override
	public void refreshView() {

	}

	@Override
	public void lazy() {
		initList();
	}

	private void initList() {
		// Insertion order fixes each page's index, which the tab titles, the keyboard switch and
		// refreshPage all rely on.
		mListPages = new ArrayList<>(4);
		mCleaningWorkOrderHolder = new CleaningWorkOrderHolder();
		mListPages.add(mCleaningWorkOrderHolder);
		mCleaningSchedulingHolder = new CleaningSchedulingHolder();
		mListPages.add(mCleaningSchedulingHolder);
		mCleaningOrderHolder = new CleaningOrderHolder();
		mListPages.add(mCleaningOrderHolder);
		mCleaningClueHolder = new CleaningClueHolder();
		mListPages.add(mCleaningClueHolder);
		mAdapter = new PagerAdapter(mListPages);
		mVpPageContainer.setAdapter(mAdapter);
		// Swipes report the new page to the tab bar and to the stored position, keeping both in
		// step with taps.
		mVpPageContainer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCrrentPagePosition = position;
				mCommonTabLayout.setCurrentTab(position);
			}
		});
	}

	public void refreshPage() {
		// Nothing is reloaded before lazy() has built the pages, and the scheduling page at index
		// 1 is never reloaded here.
		if (mListPages != null && mListPages.size() != 0) {
			switch (mCrrentPagePosition) {
				case 0:
					if (mCleaningWorkOrderHolder != null) mCleaningWorkOrderHolder.refreshView();
					break;
				case 2:
					if (mCleaningOrderHolder != null) mCleaningOrderHolder.refreshView();
					break;
				case 3:
					if (mCleaningClueHolder != null) mCleaningClueHolder.refreshView();
					break;
			}
		}
		// After a valet order, the order page is reloaded even when another tab is showing, and
		// twice when it is the current page; clearing the marker makes this happen once per order.
		if (!TextUtils.isEmpty(mOperationPage)) {
			switch (mOperationPage) {
				case "ValetOrder":
					if (mCleaningOrderHolder != null) mCleaningOrderHolder.refreshView();
					break;
			}
			mOperationPage = null;
		}
	}
}
