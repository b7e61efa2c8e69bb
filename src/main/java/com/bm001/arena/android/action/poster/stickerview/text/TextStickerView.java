/*
 * A frame that holds a padded text view and two small corner buttons, and is moved by changing its
 * translation rather than its layout position. A release without passing the touch slop counts as
 * a tap and shows the dashed frame and buttons. A drag moves the view by the finger's raw-screen
 * offset from the down point and reports hover and drop to the trash callback. The edit button
 * forwards to the listener, and the delete button asks the trash callback to delete this view. The
 * values last passed to setText are kept so callers can read them back.
 */
package com.bm001.arena.android.action.poster.stickerview.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bm001.arena.android.action.poster.stickerview.IEditTrash;

/**
 * 文字贴纸：显示文字（颜色、字号、字体）；点一下进入编辑状态（边框、“编辑”按钮，需要时还有删除按钮），
 * 拖动移动位置，拖到垃圾桶区域松手删除（经 {@link IEditTrash}）
 */
public class TextStickerView extends FrameLayout {
    /**
     * 编辑状态下是否显示删除按钮
     */
    public boolean mNeedDelBtn = true;

    /**
     * Holds the text; the dashed frame becomes its background only in edit state.
     */
    private final TextView mTvText;
    private final TextView mTvEdit;
    private final TextView mTvDel;
    /**
     * Dashed white border: a 1dp stroke with 4dp dashes and 3dp gaps.
     */
    private final GradientDrawable mFrame = new GradientDrawable();
    private final int mTouchSlop;
    private IEditTrash mEditTrash;
    private OnEditClickListener mOnEditClickListener;
    private String mText;
    private String mTextColor;
    private String mTextFont;
    private int mTextSize;
    /**
     * Raw screen point of the down and the translation at that moment; each move sets translation
     * to start plus total offset, so rounding errors do not build up across moves.
     */
    private float mDownX, mDownY, mStartX, mStartY;
    private boolean mMoved;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 14dp of padding on every side of the text; the dashed frame is drawn around this padded
        // area.
        int pad = dp(14);
        mTvText = new TextView(context);
        mTvText.setPadding(pad, pad, pad, pad);
        mFrame.setStroke(dp(1), Color.WHITE, dp(4), dp(3));
        // Added first, so the buttons added afterwards draw above it.
        addView(mTvText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Edit button at the top end corner.
        mTvEdit = addButton("编辑", 0xFF3271F6, Gravity.TOP | Gravity.END);
        mTvEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEditClickListener != null) {
                    mOnEditClickListener.onEditClick(v);
                }
            }
        });
        // Delete button at the top start corner.
        mTvDel = addButton("删除", 0xFFE53935, Gravity.TOP | Gravity.START);
        mTvDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditTrash != null) {
                    mEditTrash.requestDelete(TextStickerView.this);
                }
            }
        });
        // Starts outside edit state, with no frame and both buttons hidden.
        clearEditStatus();
    }

    /**
     * Builds a 10sp white label on the given color with small padding and adds it to this frame at
     * the given gravity.
     */
    private TextView addButton(String text, int color, int gravity) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setPadding(dp(4), dp(1), dp(4), dp(1));
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    private int dp(float value) {
        // Converts dp to pixels for the screen density, truncating; e.g. 14dp at density 3 gives
        // 42 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setEditTrash(IEditTrash editTrash) {
        mEditTrash = editTrash;
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        mOnEditClickListener = onEditClickListener;
    }

    /**
     * @param color    #RRGGBB，空则不变
     * @param fontSize 字号（sp）
     * @param font     字体名："系统字体1"（或空）默认字体，"系统字体2" 粗体，其它为 assets 下的 字体名.ttf
     */
    public void setText(String text, String color, int fontSize, String font) {
        mText = text;
        mTextColor = color;
        mTextSize = fontSize;
        mTextFont = font;
        mTvText.setText(text);
        // Empty color keeps the previous text color; anything else must be accepted by
        // Color.parseColor, which throws IllegalArgumentException for an unknown color string.
        if (!TextUtils.isEmpty(color)) {
            mTvText.setTextColor(Color.parseColor(color));
        }
        mTvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        if (TextUtils.isEmpty(font) || "系统字体1".equals(font)) {
            mTvText.setTypeface(Typeface.DEFAULT);
        } else if ("系统字体2".equals(font)) {
            mTvText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // Any other font name is read from the app assets as that name plus ".ttf".
            mTvText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font + ".ttf"));
        }
    }

    /**
     * Text as last passed to setText; null before the first call.
     */
    public String getmText() {
        return mText;
    }

    public String getTextColor() {
        return mTextColor;
    }

    public String getTextFont() {
        return mTextFont;
    }

    public int getTextSize() {
        return mTextSize;
    }

    private void setEditStatus() {
        mTvText.setBackground(mFrame);
        mTvEdit.setVisibility(VISIBLE);
        // mNeedDelBtn is read at each tap, so changing it takes effect the next time edit state is
        // entered.
        mTvDel.setVisibility(mNeedDelBtn ? VISIBLE : GONE);
    }

    /**
     * 退出编辑状态（去掉边框和按钮，例如出图前）
     */
    public void clearEditStatus() {
        mTvText.setBackground(null);
        mTvEdit.setVisibility(GONE);
        mTvDel.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Offsets from the down point in raw screen coordinates, which do not shift as the view
        // itself moves; they are computed for every action but used only by MOVE.
        float dx = event.getRawX() - mDownX;
        float dy = event.getRawY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = getTranslationX();
                mStartY = getTranslationY();
                mMoved = false;
                // Raises this view above its siblings so it draws and receives touches on top
                // while dragged.
                bringToFront();
                break;
            case MotionEvent.ACTION_MOVE:
                // Below the touch slop nothing moves, so a small jitter during a tap does not
                // count as a drag.
                if (!mMoved && Math.hypot(dx, dy) < mTouchSlop) {
                    break;
                }
                mMoved = true;
                setTranslationX(mStartX + dx);
                setTranslationY(mStartY + dy);
                if (mEditTrash != null) {
                    mEditTrash.triggerTrash(true, mEditTrash.isTrashContainerRect(event.getRawX(), event.getRawY()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release without a drag is a tap and enters edit state; a cancel of an
                // undragged gesture changes nothing.
                if (!mMoved) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        setEditStatus();
                    }
                } else if (mEditTrash != null) {
                    // Only an UP over the trash passes this view for deletion; a CANCEL or an UP
                    // elsewhere passes null so the trash can close.
                    boolean inTrash = event.getActionMasked() == MotionEvent.ACTION_UP
                            && mEditTrash.isTrashContainerRect(event.getRawX(), event.getRawY());
                    mEditTrash.requestDelete(inTrash ? this : null);
                }
                break;
            default:
                break;
        }
        // Consumes every event, so touches on this view never reach the views below it.
        return true;
    }

    /**
     * Called with the edit button view when it is clicked.
     */
    public interface OnEditClickListener {
        void onEditClick(View view);
    }
}
