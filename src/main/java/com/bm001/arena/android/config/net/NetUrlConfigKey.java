package com.bm001.arena.android.config.net;

/**
 * 网络请求地址的key，对应的请求路径配置在 {@link com.bm001.arena.android.config.BasisConfigConstant#mNetUrlConfig}
 */
public enum NetUrlConfigKey {
    /**
     * 查询文章详情
     */
    article_query_article,
    /**
     * 新增文章
     */
    article_add_article,
    /**
     * 修改文章
     */
    article_update_article,
    /**
     * 查询文章分类列表
     */
    article_query_cate_list
}
