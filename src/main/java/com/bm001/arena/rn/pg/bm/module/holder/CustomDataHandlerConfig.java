package com.bm001.arena.rn.pg.bm.module.holder;

import java.util.List;

/**
 * 选择盒子多选时的互斥规则（needCheckPre 时生效）：选中 value 时取消 excludeValues 中的选项，
 * 选中 excludeValues 中的选项时取消 value；excludeValues 为空表示与其它所有选项互斥（如“不限”）
 */
public class CustomDataHandlerConfig {
    public String value;
    public List<String> excludeValues;

    /** a、b 两个选项按此规则是否互斥 */
    boolean excludes(String a, String b) {
        // Only checks a as the rule's value; callers test both orders. Example: value "x" with
        // empty excludeValues makes excludes("x", any) true, while excludes("y", "x") is false. a
        // must not be null.
        return a.equals(value) && (excludeValues == null || excludeValues.isEmpty() || excludeValues.contains(b));
    }
}
