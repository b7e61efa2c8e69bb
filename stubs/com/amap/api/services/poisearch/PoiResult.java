// Stand-in for AMap search's PoiResult (not served here): one page of a POI search.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final int pageCount;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, int pageCount) {
        this.query = query;
        this.pois = pois;
        this.pageCount = pageCount;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    /** 本页的兴趣点。 */
    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    /** 按每页条数算出的总页数。 */
    public int getPageCount() {
        return pageCount;
    }
}
