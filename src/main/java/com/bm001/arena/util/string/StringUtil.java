/*
 * Formats a float with exactly two decimals. Building the BigDecimal from Float.toString rounds
 * the printed digits, so 2.675f gives 2.68.
 */
package com.bm001.arena.util.string;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串格式化。
 */
public class StringUtil {

    /**
     * 金额保留两位小数（四舍五入），例如 123.4 显示为 123.40。
     */
    public static String formatMoney(float money) {
        return new BigDecimal(Float.toString(money)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
