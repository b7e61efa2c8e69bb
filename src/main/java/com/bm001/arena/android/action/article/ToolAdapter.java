/*
 * Binds toolbar entries to rows and turns taps into editor commands. The constructors allow two
 * adapters to be paired. One built with a related adapter lists headers, and a header tap refills
 * that adapter's list with the header's children. One built with a RichEditor runs each child's
 * JavaScript order or applies a swatch color. Rows whose name starts with '#' are drawn as color
 * swatches and the rest as text styled by their name; a tap unchecks the other items in its list.
 */
package com.bm001.arena.android.action.article;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bm001.arena.android.action.R;
import com.bm001.arena.util.UIUtils;

import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ViewHolder> {

    /**
     * Leaves with an order run here; while this is null, a leaf falls through to its clickRunable.
     */
    private RichEditor mEditor;
    /**
     * Last exclusive item that was executed, kept so it can be undone before another exclusive
     * item runs.
     */
    private ToolActionItem mLastExecuteActionItem;
    /**
     * Static, so the colors are parsed once and shared by every instance; 0 means not parsed yet.
     */
    private static int checkedColor;
    private static int defaultColor;
    private List<ToolActionItem> mToolActionItems;
    /**
     * The adapter whose list is cleared and refilled in place, so the list object given to that
     * adapter's constructor is the one that changes.
     */
    private ToolAdapter mRelationToolAdapter;
    /**
     * Uptime of the last handled text-row tap; 0 means no tap has been handled yet.
     */
    private long mClickLimitTime;

    public ToolAdapter(List<ToolActionItem> toolActionItems) {
        mToolActionItems = toolActionItems;
    }

    public ToolAdapter(List<ToolActionItem> toolActionItems, RichEditor mEditor) {
        mToolActionItems = toolActionItems;
        this.mEditor = mEditor;
    }

    public ToolAdapter(List<ToolActionItem> toolActionItems, ToolAdapter mRelationToolAdapter) {
        mToolActionItems = toolActionItems;
        this.mRelationToolAdapter = mRelationToolAdapter;
    }

    @Override
    public ToolAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(layoutInflater
                .inflate(R.layout.article_holder_tool_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ToolActionItem toolActionItem = mToolActionItems.get(position);
        holder.tvName.setText(toolActionItem.name);
        if (checkedColor == 0) {
            checkedColor = Color.parseColor("#5AA9FA");
        }
        if (defaultColor == 0) {
            defaultColor = Color.parseColor("#333333");
        }
        if (toolActionItem.name.startsWith("#")) {
            // Resource 0 clears the check mark a recycled row may still show when this swatch is
            // unchecked.
            holder.ivColor.setImageResource(toolActionItem.checked ? R.drawable.article_choose_icon : 0);
            if (holder.ivColor.getVisibility() != View.VISIBLE) {
                holder.ivColor.setVisibility(View.VISIBLE);
            }
            if (holder.tvName.getVisibility() != View.GONE) {
                holder.tvName.setVisibility(View.GONE);
            }
            if (holder.tvNameLean.getVisibility() != View.GONE) {
                holder.tvNameLean.setVisibility(View.GONE);
            }
            holder.ivColor.setBackgroundDrawable(toolActionItem.shapeBg);
            holder.ivColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swatch taps apply the color at once, with no 400 ms throttle, and uncheck
                    // every other item matched by name.
                    mEditor.setTextColor(Color.parseColor(toolActionItem.name));
                    toolActionItem.checked = true;
                    for (ToolActionItem tempToolActionItem : mToolActionItems) {
                        if (!tempToolActionItem.name.equals(toolActionItem.name)) {
                            tempToolActionItem.checked = false;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // INVISIBLE, not GONE, keeps the swatch view's space in the row layout for text items.
            if (holder.ivColor.getVisibility() != View.INVISIBLE) {
                holder.ivColor.setVisibility(View.INVISIBLE);
            }
            if (holder.tvName.getVisibility() != View.VISIBLE) {
                holder.tvName.setVisibility(View.VISIBLE);
            }
            // Typeface, size and paint flags are reset on every bind because rows are recycled;
            // without this, an underline or bold face from an earlier item would carry over.
            holder.tvName.setTypeface(Typeface.MONOSPACE);
            holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.tvName.getPaint().setFlags(0);
            holder.tvName.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            if (holder.tvName.getVisibility() != View.VISIBLE) {
                holder.tvName.setVisibility(View.VISIBLE);
            }
            holder.tvName.setEnabled(true);

            if (holder.tvNameLean.getVisibility() != View.GONE) {
                holder.tvNameLean.setVisibility(View.GONE);
            }
            // The slanted view stays disabled and hidden except for the italic item, which shows
            // it in place of tvName.
            holder.tvNameLean.setEnabled(false);

            // Each row previews its own effect, such as 24sp for 大标题 or bold for 加粗; names not
            // listed keep the 14sp defaults set above.
            switch (toolActionItem.name) {
                case "正文":
                    holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
                case "倾斜":
                    holder.tvName.setEnabled(false);
                    holder.tvNameLean.setEnabled(true);
                    holder.tvNameLean.setTextColor(toolActionItem.checked ? checkedColor : defaultColor);
                    holder.tvNameLean.setText("倾斜");
                    holder.tvNameLean.setVisibility(View.VISIBLE);
                    holder.tvNameLean.config(60, 50, -8);
                    holder.tvName.setVisibility(View.GONE);
                    break;
                case "下划线":
                    holder.tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    break;
                case "中划线":
                    holder.tvName.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    break;
                case "大标题":
                    holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    break;
                case "小标题":
                    holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    break;
                case "辅助信息":
                    holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    break;
                case "加粗":
                    holder.tvName.setTypeface(Typeface.DEFAULT_BOLD);
                    break;
            }
            holder.tvName.setTextColor(checkedColor);
            holder.tvName.setTextColor((toolActionItem.checked ? checkedColor : defaultColor));

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps within 400 ms of the last handled one: a tap handled at 1000 ms
                    // blocks a tap at 1300 ms but not one at 1450 ms, and ignored taps do not move
                    // the stamp.
                    if (mClickLimitTime != 0 && SystemClock.uptimeMillis() - mClickLimitTime < 400) {
                        return;
                    }
                    // A group header replaces the second-level list with its children. Tapping the
                    // header again toggles its checked state unless canUncheck is false.
                    if (toolActionItem.mChilds != null && toolActionItem.mChilds.size() != 0) {
                        // The children are the same objects as in the header's list, so their
                        // checked state survives switching between headers.
                        if (mRelationToolAdapter != null) {
                            mRelationToolAdapter.mToolActionItems.clear();
                            mRelationToolAdapter.mToolActionItems.addAll(toolActionItem.mChilds);
                            mRelationToolAdapter.notifyDataSetChanged();
                        }
                        // The children are refilled on every header tap; only the header's own
                        // checked state toggles.
                        if (toolActionItem.canUncheck) {
                            toolActionItem.checked = !toolActionItem.checked;
                        } else {
                            toolActionItem.checked = true;
                        }
                        for (ToolActionItem tempToolActionItem : mToolActionItems) {
                            if (!tempToolActionItem.name.equals(toolActionItem.name)) {
                                tempToolActionItem.checked = false;
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        // Tapping a leaf empties the related list, so no header's children stay
                        // shown.
                        if (mRelationToolAdapter != null) {
                            mRelationToolAdapter.mToolActionItems.clear();
                            mRelationToolAdapter.notifyDataSetChanged();
                        }
                        // An order needs both a non-empty string and an editor; otherwise the
                        // item's runnable runs, if it has one.
                        if (!TextUtils.isEmpty(toolActionItem.order) && mEditor != null) {
                            // 互斥项：先撤销上一次执行的样式，再延迟执行当前样式
                            if (mLastExecuteActionItem != null && mLastExecuteActionItem != toolActionItem &&
                                    mLastExecuteActionItem.lastChecked && mLastExecuteActionItem.mFlag == ToolActionItem.FLAG_ONLY
                                    && toolActionItem.mFlag == ToolActionItem.FLAG_ONLY) {
                                // Example: after bold is tapped, lastChecked is true and bold is
                                // remembered; tapping italic re-executes setBold, then runs
                                // setItalic 200 ms later. If bold had been tapped twice, its
                                // lastChecked is false and italic runs at once.
                                mEditor.exec(mLastExecuteActionItem.order);
                                UIUtils.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mEditor.exec(toolActionItem.order);
                                    }
                                }, 200);
                            } else {
                                // Non-exclusive items, a repeat tap on the same item, and a
                                // previous exclusive item that is no longer checked all run the
                                // order directly.
                                mEditor.exec(toolActionItem.order);
                            }

                            // Only exclusive items are remembered, so a non-exclusive pick in
                            // between neither undoes nor forgets the exclusive style that is on.
                            if (toolActionItem.mFlag == ToolActionItem.FLAG_ONLY) {
                                mLastExecuteActionItem = toolActionItem;
                            }
                        } else if (toolActionItem.clickRunable != null) {
                            toolActionItem.clickRunable.run();
                        }
                        // Rows with needCheckedFlag false skip this, so their highlight never
                        // changes on a tap.
                        if (toolActionItem.needCheckedFlag) {
                            if (toolActionItem.canUncheck) {
                                toolActionItem.checked = !toolActionItem.checked;
                            } else {
                                toolActionItem.checked = true;
                            }
                            // lastChecked changes only here, so the unchecking below leaves it as
                            // it was and the undo decision rests on this item's own taps.
                            toolActionItem.lastChecked = toolActionItem.checked;
                            // Unchecking by name makes selection single within a list, even for
                            // items without FLAG_ONLY.
                            for (ToolActionItem tempToolActionItem : mToolActionItems) {
                                if (!tempToolActionItem.name.equals(toolActionItem.name)) {
                                    tempToolActionItem.checked = false;
                                }
                            }
                            notifyDataSetChanged();
                        }
                    }
                    // The stamp is set for every handled tap, including taps that changed nothing.
                    mClickLimitTime = SystemClock.uptimeMillis();
                }
            };
            // Both views share the listener because the italic row shows only the slanted view.
            holder.tvName.setOnClickListener(onClickListener);
            holder.tvNameLean.setOnClickListener(onClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live list, so an in-place refill from the header adapter shows after its
        // notifyDataSetChanged.
        return mToolActionItems.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        LeanTextView tvNameLean;
        ImageView ivColor;

        public ViewHolder(View view) {
            super(view);
            // The views are looked up once per holder and reused on every bind.
            tvName = view.findViewById(R.id.tv_name);
            tvNameLean = view.findViewById(R.id.tv_name_lean);
            ivColor = view.findViewById(R.id.iv_color);
        }

    }
}
