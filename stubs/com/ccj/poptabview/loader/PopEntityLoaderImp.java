// Stand-in for PopTabView's PopEntityLoaderImp (not served here): every filter type is shown as a plain
// list; single mode picks on tap, multiple mode toggles entries and picks on the "确定" button.
package com.ccj.poptabview.loader;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ccj.poptabview.base.BaseFilterTabBean;

import java.util.List;

public class PopEntityLoaderImp implements PopEntityLoader {
    private static final int FILTER_MULTIPLY = 2;

    /**
     * filterType is never read. Every type gets the same list, while PopTabView's loader builds a
     * different drop-down per filter type.
     */
    @Override
    public View getPopEntity(Context context, List<BaseFilterTabBean> data, int filterType, final int singleOrMultiply,
                             final List<Integer> selected, final Runnable onPicked) {
        final boolean multiply = singleOrMultiply == FILTER_MULTIPLY;
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFFFFFFF);
        ScrollView scrollView = new ScrollView(context);
        final LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        container.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        for (int i = 0; i < data.size(); i++) {
            TextView row = new TextView(context);
            row.setText(data.get(i).getTab_name());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setPadding(pad, pad, pad, pad);
            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (multiply) {
                        if (!selected.remove((Integer) index)) {
                            selected.add(index);
                        }
                        markRows(list, selected);
                    } else {
                        selected.clear();
                        selected.add(index);
                        markRows(list, selected);
                        onPicked.run();
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        markRows(list, selected);
        if (multiply) {
            TextView ok = new TextView(context);
            ok.setText("确定");
            ok.setGravity(Gravity.CENTER);
            ok.setPadding(pad, pad, pad, pad);
            ok.setTextColor(0xFFFFFFFF);
            ok.setBackgroundColor(0xFFFF6A3D);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPicked.run();
                }
            });
            container.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return container;
    }

    private static void markRows(LinearLayout list, List<Integer> selected) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            boolean picked = selected.contains(i);
            row.setSelected(picked);
            row.setTextColor(picked ? 0xFFFF6A3D : 0xFF333333);
            row.setTypeface(picked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
