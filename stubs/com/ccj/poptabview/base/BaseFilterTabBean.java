// Stand-in for PopTabView's BaseFilterTabBean (not served here): one entry of a drop-down filter.
package com.ccj.poptabview.base;

public abstract class BaseFilterTabBean {
    /** The value the result loader reports for this entry. */
    public abstract String getTab_id();

    /** The text shown in the list and, once picked, on the tab. */
    public abstract String getTab_name();
}
