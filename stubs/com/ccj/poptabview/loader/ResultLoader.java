// Stand-in for PopTabView's ResultLoader (not served here): turns the picked entries into the result.
package com.ccj.poptabview.loader;

import com.ccj.poptabview.base.BaseFilterTabBean;

import java.util.List;

public interface ResultLoader<T> {
    /** The params handed to OnPopTabSetListener. */
    T getResultParams(List<BaseFilterTabBean> picked);

    /** The value handed to OnPopTabSetListener and shown on the tab (the title when empty). */
    String getResultShowValue(List<BaseFilterTabBean> picked);
}
