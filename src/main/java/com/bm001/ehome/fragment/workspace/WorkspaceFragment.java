/*
 * Workspace tab that builds its holder in onCreateView and hands it to the lazy framework as its
 * only lazy task.
 */
package com.bm001.ehome.fragment.workspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm001.arena.app.page.fragment.LazyFragment;
import com.bm001.arena.app.page.lazy.LazyTask;

/**
 * 首页（工作台）tab：页面内容由 WorkspaceHolder 在第一次显示时建立
 */
public class WorkspaceFragment extends LazyFragment {
    private WorkspaceHolder mWorkspaceHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWorkspaceHolder = new WorkspaceHolder();
        return mWorkspaceHolder.getRootView();
    }

    @Override
    protected LazyTask[] captureLazyTask() {
        // Relies on onCreateView having already run, since the holder is created there.
        return new LazyTask[]{new LazyTask(mWorkspaceHolder)};
    }
}
