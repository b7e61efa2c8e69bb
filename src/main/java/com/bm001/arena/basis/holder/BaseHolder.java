/*
 * Base view holder that builds its root view while it is being constructed. It runs init, inflates
 * the layout from getViewLayout, tags the root with the holder and calls initViewConfig. Data then
 * arrives through setData, which calls refreshView. Because this setup runs inside the superclass
 * constructor, subclass overrides execute before the subclass's own field initializers have run.
 */
package com.bm001.arena.basis.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm001.arena.util.UIUtils;

/**
 * ViewHolder类
 */
public abstract class BaseHolder<T> implements IViewHolder {

    protected ViewGroup mParent;

    /**
     * Set before initConfig runs, so getViewLayout can return it during setup.
     */
    protected int mCustomLayout;

    protected Activity mHostActivity;

    public View mHolderRootView;

    public T data;

    /**
     * @param parent 填充布局时使用的父容器
     */
    public BaseHolder(ViewGroup parent) {
        super();
        this.mParent = parent;
        initConfig();
    }

    public BaseHolder(int customLayoutId) {
        super();
        this.mCustomLayout = customLayoutId;
        initConfig();
    }

    private void initConfig() {
        // A subclass returning true must call initHolder itself later, for example after setting
        // its own fields; until then no root view exists.
        if (!childCallInitHolder()) {
            initHolder(null);
        }
    }

    public BaseHolder() {
        super();
        initConfig();
    }

    public BaseHolder(Activity activity) {
        super();
        // Skips childCallInitHolder and always builds at once, using the given activity as the
        // inflation context.
        initHolder(activity);
    }

    protected boolean childCallInitHolder() {
        return false;
    }

    protected void initHolder(Activity activity) {
        mHostActivity = activity;
        init();
        int viewLayout = getViewLayout();
        if (viewLayout != 0) {
            mHolderRootView = inflateView(viewLayout);
        }
        if (mHolderRootView != null) {
            // 设置tag，关联当前holder
            mHolderRootView.setTag(this);
        } else {
            // Fallback used when the layout id is 0 or inflation failed: an empty View without the
            // holder tag, so getRootView is non-null once initHolder has run.
            mHolderRootView = new View(activity == null ? UIUtils.getContext() : activity);
        }
        try {
            // Exceptions from initViewConfig are printed and not rethrown, so setup can stop part
            // way.
            initViewConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     */
    public void init() {

    }

    /**
     * 初始化View参数
     */
    protected abstract void initViewConfig();

    /**
     * 刷新界面
     */
    public abstract void refreshView();

    /**
     * 获取viewlayout
     */
    protected abstract int getViewLayout();

    public void setData(T data) {
        this.data = data;
        // Every call triggers refreshView, even when the same object is set again.
        refreshView();
    }

    public T getData() {
        return data;
    }

    @Override
    public View getRootView() {
        return mHolderRootView;
    }

    protected View inflateView(int layoutId) {
        View view = null;
        try {
            // 实例化布局
            view = LayoutInflater.from(mHostActivity == null ? UIUtils.getContext() : mHostActivity).inflate(layoutId, mParent == null ? null : mParent, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public <T extends View> T findViewById(int id) {
        return mHolderRootView != null ? mHolderRootView.findViewById(id) : null;
    }

    /**
     * findViewById的简写
     *
     * @param id
     * @param <T>
     * @return
     */
    public <T extends View> T $(int id) {
        return mHolderRootView != null ? mHolderRootView.findViewById(id) : null;
    }

    protected int mIndex;

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }
}
