/*
 * HomeFragment subclass whose only work is to set mHomePage to HomePage.aunt in its constructor.
 */
package com.bm001.ehome.fragment.aunt;

import com.bm001.arena.app.page.fragment.home.HomeFragment;
import com.bm001.arena.app.page.fragment.home.HomePage;

/**
 * 家政员 tab：承载主页给出的 {@link HomePage#aunt} 页面（AuntHolder）
 */
public class AuntFragment extends HomeFragment {
    public AuntFragment() {
        mHomePage = HomePage.aunt;
    }
}
