package com.bm001.arena.android.config.net;

import com.bm001.arena.android.config.BasisConfigConstant;

import java.util.List;

/**
 * 服务端返回数据的通用结构：{result:"ok"|"fail", rescode, msg, data}。
 * data 为数组或含 dataList 的对象时，列表放在 {@link #dataList}，总条数放在 {@link #totalCount}。
 *
 * @param <T> data / dataList 中元素的类型
 */
public class SimpleResponseData<T> {
    /**
     * 请求结果："ok" 成功，"fail" 失败
     */
    public String result;
    /**
     * 返回码（202 且失败表示登录过期）
     */
    public int rescode;
    /**
     * 提示信息
     */
    public String msg;
    /**
     * 单个对象数据
     */
    public T data;
    /**
     * 列表数据
     */
    public List<T> dataList;
    /**
     * 列表数据总条数
     */
    public int totalCount;

    /**
     * @return result 是否为 "ok"
     */
    public boolean isSuccess() {
        // equals is called on the constant, so a missing result gives false instead of throwing.
        return BasisConfigConstant.ResponseStatus.SUCCESS.equals(result);
    }
}
