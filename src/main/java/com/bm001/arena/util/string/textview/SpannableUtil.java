/*
 * Builds styled text in a SpannableStringBuilder one segment at a time. Each append records where
 * its segment starts, and each set call spans from that start to the current end. show writes the
 * result to the TextView. Only if a clickable span was added does it install LinkMovementMethod,
 * so that clicks reach the spans, and it can also clear the tap highlight.
 */
package com.bm001.arena.util.string.textview;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 分段拼装富文本：append 一段文字后，setXxx 作用于刚追加的这一段，最后 show 设置到 TextView。
 * <pre>
 * SpannableUtil.getBuilder(textView, true, "")
 *         .append("同意").setForegroundColor(Color.BLACK)
 *         .append("《服务协议》").setClickSpan(new TextClick(color, false) {...})
 *         .show();
 * </pre>
 */
public class SpannableUtil {

    /**
     * @param textView             显示的控件
     * @param clearClickHighlight  为 true 时点击可点击文字不显示背景高亮（高亮色设为透明）
     * @param text                 开头的文字，可为空串
     */
    public static Builder getBuilder(TextView textView, boolean clearClickHighlight, String text) {
        return new Builder(textView, clearClickHighlight, text);
    }

    public static class Builder {

        private final TextView mTextView;
        private final boolean mClearClickHighlight;
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        /**
         * Start of the latest segment. It is 0 at first, so set calls made before any append cover
         * the initial text.
         */
        private int mSegmentStart;
        /**
         * Set by setClickSpan. Clickable spans receive no clicks unless show installs
         * LinkMovementMethod.
         */
        private boolean mHasClickSpan;

        private Builder(TextView textView, boolean clearClickHighlight, String text) {
            mTextView = textView;
            mClearClickHighlight = clearClickHighlight;
            // A null initial text is skipped, and the builder starts empty.
            if (text != null) {
                mBuilder.append(text);
            }
            mSegmentStart = 0;
        }

        /**
         * 追加一段文字，之后的 set 方法作用于这一段。
         */
        public Builder append(CharSequence text) {
            // The start is taken before appending. Example: with "" first, append("同意") spans 0 to
            // 2 and then append("《服务协议》") spans 2 to 8.
            mSegmentStart = mBuilder.length();
            mBuilder.append(text);
            return this;
        }

        /**
         * 设置当前段的文字颜色。
         */
        public Builder setForegroundColor(int color) {
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended after it.
            mBuilder.setSpan(new ForegroundColorSpan(color), mSegmentStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * 让当前段可点击。
         */
        public Builder setClickSpan(ClickableSpan clickableSpan) {
            // Several spans can cover the same segment; each call adds one more.
            mBuilder.setSpan(clickableSpan, mSegmentStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHasClickSpan = true;
            return this;
        }

        /**
         * 把拼好的文字设置到 TextView；有可点击段时开启链接点击。
         */
        public SpannableStringBuilder show() {
            // The movement method and highlight are set before setText, and only when needed.
            // Plain text leaves the TextView's click handling unchanged.
            if (mHasClickSpan) {
                mTextView.setMovementMethod(LinkMovementMethod.getInstance());
                if (mClearClickHighlight) {
                    mTextView.setHighlightColor(Color.TRANSPARENT);
                }
            }
            mTextView.setText(mBuilder);
            return mBuilder;
        }
    }
}
