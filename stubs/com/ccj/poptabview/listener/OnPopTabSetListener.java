// Stand-in for PopTabView's OnPopTabSetListener (not served here): told when a filter pick is made.
package com.ccj.poptabview.listener;

public interface OnPopTabSetListener<T> {
    /**
     * @param index  position of the filter item (tab) in the bar
     * @param lable  title of that filter item
     * @param params what the result loader made of the picked entries (their ids)
     * @param value  the picked entries' names as the result loader shows them
     */
    void onPopTabSet(int index, String lable, T params, String value);
}
