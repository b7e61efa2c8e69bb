// Stand-in for PopTabView's ResultLoaderImp (not served here): params are the picked ids and the shown
// value the picked names, each joined with ",".
package com.ccj.poptabview.loader;

import com.ccj.poptabview.base.BaseFilterTabBean;

import java.util.List;

public class ResultLoaderImp implements ResultLoader<String> {
    @Override
    public String getResultParams(List<BaseFilterTabBean> picked) {
        StringBuilder ids = new StringBuilder();
        for (BaseFilterTabBean bean : picked) {
            ids.append(ids.length() == 0 ? "" : ",").append(bean.getTab_id());
        }
        return ids.toString();
    }

    @Override
    public String getResultShowValue(List<BaseFilterTabBean> picked) {
        StringBuilder names = new StringBuilder();
        for (BaseFilterTabBean bean : picked) {
            names.append(names.length() == 0 ? "" : ",").append(bean.getTab_name());
        }
        return names.toString();
    }
}
