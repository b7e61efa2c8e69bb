/*
 * Drop-down menu whose rows are all built once in the constructor from a bean list. Each row shows
 * an icon-font glyph, a name and an optional divider. The icon font is loaded from a cached file
 * path; if that file is missing, every row hides its icon. A row click dismisses the popup before
 * running the bean's action. The window is focusable and closes on outside touches.
 */
package com.bm001.ehome.fragment.cleaning.scheduling.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm001.arena.cache.CacheApplication;
import com.bm001.ehome.R;

import java.io.File;
import java.util.List;

/**
 * 右上角"+"弹出的菜单：每项为图标字体的图标和名称，点击后关闭菜单并执行该项的动作。
 */
public class MenuPopwindow extends PopupWindow {

    public MenuPopwindow(Context context, List<MenuPopwindowBean> menuList) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout container = (LinearLayout) inflater.inflate(R.layout.popup_cleaning_menu, null);
        // 图标用下载的图标字体，取不到时不显示图标
        File iconFile = new File(CacheApplication.getInstance().getArenaIcon());
        // The typeface is created once and shared by every row rather than loaded per item.
        Typeface iconFont = iconFile.exists() ? Typeface.createFromFile(iconFile) : null;
        for (final MenuPopwindowBean bean : menuList) {
            View item = inflater.inflate(R.layout.popup_cleaning_menu_item, container, false);
            TextView tvIcon = item.findViewById(R.id.tv_icon);
            if (iconFont != null) {
                tvIcon.setTypeface(iconFont);
                // The hex code becomes a single char: "e949" parses to 59721 and shows glyph
                // U+E949. The code must therefore fit in one UTF-16 unit.
                tvIcon.setText(String.valueOf((char) Integer.parseInt(bean.icon, 16)));
            } else {
                tvIcon.setVisibility(View.GONE);
            }
            ((TextView) item.findViewById(R.id.tv_name)).setText(bean.name);
            item.findViewById(R.id.v_divider).setVisibility(bean.hideDivider ? View.GONE : View.VISIBLE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first so the action can open another screen or popup without this
                    // menu still showing over it.
                    dismiss();
                    bean.action.run();
                }
            });
            container.addView(item);
        }
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is what lets outside touches close the window on older platform
        // levels; color 0 keeps that background transparent.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 在 anchor 下方右对齐弹出
     */
    public void showPopupWindow(View anchor) {
        // Gravity.END lines up the menu's end edge with the anchor's end edge.
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    public static class MenuPopwindowBean {
        /** 图标字体的十六进制码，如 "e949" */
        public String icon;
        public String name;
        public Runnable action;
        /** 最后一项不显示分隔线 */
        public boolean hideDivider;

        /**
         * Convenience form that keeps the divider visible.
         */
        public MenuPopwindowBean(String icon, String name, Runnable action) {
            this(icon, name, action, false);
        }

        public MenuPopwindowBean(String icon, String name, Runnable action, boolean hideDivider) {
            this.icon = icon;
            this.name = name;
            this.action = action;
            this.hideDivider = hideDivider;
        }
    }
}
