// Stand-in for PopTabView's PopEntityLoader (not served here): builds the drop-down view of one filter item.
package com.ccj.poptabview.loader;

import android.content.Context;
import android.view.View;

import com.ccj.poptabview.base.BaseFilterTabBean;

import java.util.List;

public interface PopEntityLoader {
    /**
     * @param selected indexes into data of the picked entries; the view updates it as the user picks
     * @param onPicked run when the pick is complete
     */
    View getPopEntity(Context context, List<BaseFilterTabBean> data, int filterType, int singleOrMultiply,
                      List<Integer> selected, Runnable onPicked);
}
