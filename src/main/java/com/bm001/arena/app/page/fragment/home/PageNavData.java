/*
 * Mutable navigation-bar item in which the constructor sets the display name, page id and count
 * together.
 */
package com.bm001.arena.app.page.fragment.home;

/**
 * 页面导航条的一项：名称、页面 id 与条数
 */
public class PageNavData {
    public String name;
    public int id;
    public int number;

    public PageNavData(String name, int id, int number) {
        this.name = name;
        this.id = id;
        this.number = number;
    }
}
