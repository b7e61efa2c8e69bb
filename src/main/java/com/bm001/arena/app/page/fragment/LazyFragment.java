/*
 * Fragment base that defers work until the page resumes. After the activity is created, subclasses
 * supply tasks that are queued. On each resume the queue is drained, and only unfinished tasks
 * configured for the page-resume stage are run.
 */
package com.bm001.arena.app.page.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bm001.arena.app.page.lazy.LazyStage;
import com.bm001.arena.app.page.lazy.LazyTask;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class LazyFragment extends Fragment {

    private Queue<LazyTask> mLazyTaskList = new ArrayDeque<LazyTask>(3);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLazyTask();
    }

    private void initLazyTask(){
        LazyTask[] lazyTasks = captureLazyTask();
        if(lazyTasks==null||lazyTasks.length==0){
            return;
        }
        for(LazyTask task : lazyTasks){
            mLazyTaskList.offer(task);
        }
    }

    protected abstract LazyTask[] captureLazyTask();


    @Override
    public void onResume() {
        super.onResume();
        if(mLazyTaskList.size()!=0){
            // Every polled task leaves the queue, so tasks skipped as finished, unconfigured or
            // set for another stage are dropped rather than retried on a later resume.
            while(mLazyTaskList.peek()!=null){
                LazyTask lazyTask = mLazyTaskList.poll();
                if(lazyTask.mLazyFinish){
                    continue;
                }
                if(lazyTask.mLazyConfig==null){
                    continue;
                }
                if(lazyTask.mLazyConfig.mLazyStage!= LazyStage.PAGE_RESUME){
                    continue;
                }
                // Marked finished before running, so a task that is still reachable elsewhere is
                // not run twice.
                lazyTask.mLazyFinish = true;
                lazyTask.mLazyItem.lazy();
            }
        }
    }

}
