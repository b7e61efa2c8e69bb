/*
 * Builds the main screen from parallel arrays that subclasses supply: each title, with its
 * selected and unselected icon ids, becomes a tab, and the fragments fill a ViewPager. A tab tap
 * only moves the pager, without animation. The pager's page-selected listener then records the
 * position, highlights the tab and calls switchPage, so tab taps and swipes both end in that one
 * listener. After this wiring, an intent extra may choose the starting tab. A link extra with a
 * recognised scheme is then passed to RNActivity.openRNPage.
 */
package com.bm001.arena.app.page;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm001.arena.android.config.RoutePathConfig;
import com.bm001.arena.app.page.fragment.home.HomePage;
import com.bm001.arena.app.page.fragment.home.HomePageHolder;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.app.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 主页：底部 tab 栏 + 页面容器，每个 tab 一个 Fragment（图标、标题、Fragment 按下标一一对应）。
 * 点 tab 切换页面，页面切换后同步 tab 并回调 {@link #switchPage(int)}。
 * 启动页带来的参数：openPageParam 为默认显示的 tab 下标；url 为打开应用的链接（rn:// / h5:// / http(s)），
 * 在主页打开后由 RNActivity.openRNPage 打开。
 */
public abstract class BasisMainActivity extends ArenaBaseActivity {

    protected ViewPager mVpPageContainer;
    protected CommonTabLayout mStlNav;
    /**
     * Index of the shown page; it stays 0 unless the page-selected listener or a valid
     * openPageParam changes it.
     */
    protected int mCurrentPosition;

    /**
     * @return 主页布局，须含 id 为 vp_page_container 的 ViewPager 和 stl_nav 的 CommonTabLayout
     */
    protected abstract int getCustomLoyout();

    protected abstract int[] getIconUnselectIds();

    protected abstract int[] getIconSelectIds();

    protected abstract String[] getTitles();

    protected abstract Collection<? extends Fragment> getFragments();

    /**
     * @return 由 HomeFragment 承载的页面的 holder
     */
    public abstract HomePageHolder getPageHolder(HomePage homePage);

    /**
     * 切换到 position 页之后回调（如改状态栏颜色）
     *
     * @return 是否已处理
     */
    protected abstract boolean switchPage(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getCustomLoyout());
        mVpPageContainer = findViewById(R.id.vp_page_container);
        mStlNav = findViewById(R.id.stl_nav);

        String[] titles = getTitles();
        int[] selectIds = getIconSelectIds();
        int[] unselectIds = getIconUnselectIds();
        // There is one tab per title, and both icon arrays are read at the same index i, so icon
        // arrays shorter than titles throw ArrayIndexOutOfBoundsException.
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>(titles.length);
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], selectIds[i], unselectIds[i]));
        }
        mStlNav.setTabData(tabEntities);

        // The fragments are copied into an indexable list that getItem reads, so later changes to
        // what getFragments() returns do not reach the adapter.
        final List<Fragment> fragments = new ArrayList<>(getFragments());
        // 各页 Fragment 都保留，不随切换销毁重建（其 holder 与延迟任务只建立一次）
        mVpPageContainer.setOffscreenPageLimit(fragments.size() - 1);
        // 只有当前页进入 resumed，LazyFragment 的延迟任务在页面第一次显示时执行
        mVpPageContainer.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        mVpPageContainer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Set before switchPage runs, so a subclass that reads mCurrentPosition there
                // already sees the new page.
                mCurrentPosition = position;
                mStlNav.setCurrentTab(position);
                switchPage(position);
            }
        });
        mStlNav.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false switches at once; onPageSelected then syncs the tab and calls
                // switchPage.
                mVpPageContainer.setCurrentItem(position, false);
            }

            // Tapping the tab that is already current does nothing.
            @Override
            public void onTabReselect(int position) {
            }
        });

        String openPageParam = getIntent().getStringExtra(RoutePathConfig.App.home_page_key_openPageParam);
        // The value is used only if it is non-empty, all digits and below the fragment count. With
        // three fragments "2" selects index 2, while "3" or "-1" is ignored; a digit string too
        // large for an int makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(openPageParam) && TextUtils.isDigitsOnly(openPageParam)
                && Integer.parseInt(openPageParam) < fragments.size()) {
            mCurrentPosition = Integer.parseInt(openPageParam);
        }
        // Index 0 is already current, so setCurrentItem(0) would not fire onPageSelected; that is
        // why switchPage(0) is called directly in the else branch.
        if (mCurrentPosition != 0) {
            // 经 onPageSelected 同步 tab 并回调 switchPage
            mVpPageContainer.setCurrentItem(mCurrentPosition, false);
        } else {
            switchPage(0);
        }

        // Only links starting with one of these four prefixes are opened; any other value, or a
        // missing extra, is ignored. The call passes empty strings as its two other arguments.
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url) && (url.startsWith("rn://") || url.startsWith("h5://") || url.startsWith("http://") || url.startsWith("https://"))) {
            RNActivity.openRNPage(url, "", "");
        }
    }
}
