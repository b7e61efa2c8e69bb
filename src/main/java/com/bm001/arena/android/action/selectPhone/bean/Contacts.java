/*
 * Contacts list row: either a section header built from a tag (isTag true) or a person with name
 * and phone. Rows sort by tag.
 */
package com.bm001.arena.android.action.selectPhone.bean;

public class Contacts implements Comparable<Contacts> {

    public String tag;
    public boolean isTag;
    public String name;
    public String phone;

    public Contacts() {

    }

    public Contacts(String tag) {
        this.tag = tag;
        isTag = true;
    }

    @Override
    public int compareTo(Contacts another) {
        // Plain String order on tag, so both rows need a tag set; rows with equal tags compare as
        // 0.
        return this.tag.compareTo(another.tag);
    }
}
