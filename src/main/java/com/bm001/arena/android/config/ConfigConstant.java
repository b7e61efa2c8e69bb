/*
 * Concrete configuration held as one eagerly created instance, reached only through getInstance,
 * which returns it typed as BasisConfigConstant. The private constructor replaces base defaults:
 * the protocol and privacy addresses, the key id, the public key, and the article request paths in
 * mNetUrlConfig.
 */
package com.bm001.arena.android.config;

import com.bm001.arena.android.config.net.NetUrlConfigKey;

@SuppressWarnings("ALL")
public class ConfigConstant extends BasisConfigConstant {
    private static final ConfigConstant mConfigConstant = new ConfigConstant();

    private ConfigConstant() {
        // isBm001JZJApp is not overridden here, so the base false applies and both addresses are
        // always replaced.
        if (!isBm001JZJApp()) {
            mUserServerProtocol = "http://oss.company.example/static/protocol/protocol-service.html";
            mPrivacyPolicy = "http://oss.company.example/static/protocol/privacy-text.html";
        }

        mKeyId = 1;

        mPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCTOkOuxtD9f9SBsFellDJr8JTIRgDbihOpNeSx51T90L6Uy9iRDt25Vfr3pDb7bvceOqBxRLVwRF3JB6ho53rhrtFlU5kyyjDOLNvkemffogmYu8mRJ/J74cPeI6PmX/ab6TtV5z5MLR+OxxT2Cl+XEMq4dT4vY2VXpF5o0JIYEQIDAQAB";

        // 网络请求地址集合，key在NetUrlConfigKey，value为具体请求地址，去掉网络IP
        String commonPrefix = "/b/";
        // Paths keep the /b/ prefix but no host. getNetUrl adds SERVER_URL at request time, so
        // these follow switchEnv.
        mNetUrlConfig.put(NetUrlConfigKey.article_query_article, commonPrefix + "article/queryDetail");
        mNetUrlConfig.put(NetUrlConfigKey.article_add_article, commonPrefix + "article/addArticle");
        mNetUrlConfig.put(NetUrlConfigKey.article_update_article, commonPrefix + "article/updateArticle");
        mNetUrlConfig.put(NetUrlConfigKey.article_query_cate_list, commonPrefix + "article/queryCateList");

    }

    public static BasisConfigConstant getInstance() {
        return mConfigConstant;
    }
}
