package com.bm001.arena.android.action.poster;

/**
 * 海报文字输入：输入界面是 {@link TextInputActivity}，它的结果经 {@link ITextInputCallback} 交回编辑页
 */
public class TextInputDialog {

    public interface ITextInputCallback {
        /**
         * 输入完成
         *
         * @param text     文字，空表示清除
         * @param color    颜色 #RRGGBB
         * @param fontSize 字号（sp）
         * @param font     字体名
         */
        void finish(String text, String color, int fontSize, String font);

        /**
         * Input left without finishing. finish with an empty text clears instead.
         */
        void cancel();
    }
}
