/*
 * Client tab whose constructor selects the client-clue home page, so the HomeFragment base shows
 * that page.
 */
package com.bm001.ehome.fragment.clientclue;

import com.bm001.arena.app.page.fragment.home.HomeFragment;
import com.bm001.arena.app.page.fragment.home.HomePage;

/**
 * 客户 tab：承载主页给出的 {@link HomePage#clientClue} 页面（ClientClueHolder）
 */
public class ClientClueFragment extends HomeFragment {
    public ClientClueFragment() {
        mHomePage = HomePage.clientClue;
    }
}
