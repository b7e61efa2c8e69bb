/*
 * TextView that rotates through a list of strings by posting a repeating task on its own message
 * queue. Each run of the task advances the index, sets the text, animates it upward and then
 * reposts itself.
 */
package com.bm001.ehome.fragment.workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自下而上轮播一组文字的 TextView：startScroll 后每 3 秒从底部滑入下一条，stopScroll 停在当前一条。
 */
public class BottomUpScrollTextView extends TextView {
    private static final long SCROLL_INTERVAL = 3000;
    private List<String> mList = new ArrayList<>();
    private int mIndex;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with three strings, index 2 goes back to 0.
            mIndex = (mIndex + 1) % mList.size();
            setText(mList.get(mIndex));
            // Y moves from one view height below down to zero, so the new line slides up into
            // place over 300 ms.
            TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
            animation.setDuration(300);
            startAnimation(animation);
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public BottomUpScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 换成新的一组文字，显示第一条
     */
    public void setList(List<String> list) {
        mList = list;
        mIndex = 0;
        setText(list.isEmpty() ? "" : list.get(0));
    }

    /**
     * 多于一条时开始轮播
     */
    public void startScroll() {
        // Clears any pending task first, so repeated calls never run two loops at once.
        stopScroll();
        if (mList.size() > 1) {
            postDelayed(mScrollTask, SCROLL_INTERVAL);
        }
    }

    public void stopScroll() {
        removeCallbacks(mScrollTask);
    }

}
