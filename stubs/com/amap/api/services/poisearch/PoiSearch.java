// Stand-in for AMap search's PoiSearch (not served here): searches the stand-in place table (PlaceTable) by keyword, type, city and distance; answers on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 兴趣点搜索。一个地点入选的条件：
 * <ul>
 * <li>关键字非空时，名称或地址包含关键字；</li>
 * <li>类型非空时（“|”分隔），地点类型是其中之一；</li>
 * <li>城市非空时，在该城市内；</li>
 * <li>设了周边范围时，到中心的距离不超过半径，并按距离排序（若要求）。</li>
 * </ul>
 * 关键字、类型、范围都没有时为无效参数。页码从 1 起（小于 1 按第 1 页），每页条数默认 20。
 * 结果在主线程回调。
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** 搜索条件：关键字、类型、城市、分页。 */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    /** 周边范围：中心点、半径（米）、是否按距离排序。 */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radius;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    /**
     * The context is ignored and no network check is made, so this search succeeds offline; the
     * SDK's search needs a network and reports an error code without one.
     */
    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void searchPOIAsyn() {
        final Query query = mQuery;
        final SearchBound bound = mBound;
        String keyword = query != null && query.getQueryString() != null ? query.getQueryString().trim() : "";
        String category = query != null && query.getCategory() != null ? query.getCategory().trim() : "";
        final int code;
        final PoiResult result;
        if (query == null || (keyword.length() == 0 && category.length() == 0 && bound == null)) {
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
            result = new PoiResult(query, new ArrayList<PoiItem>(), 0);
        } else {
            code = AMapException.CODE_AMAP_SUCCESS;
            // The search runs on the calling thread, unlike the SDK's background request; only the
            // callback below is posted to the main looper.
            result = search(query, bound, keyword, category);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPoiSearched(result, code);
                }
            }
        });
    }

    private static PoiResult search(Query query, SearchBound bound, String keyword, String category) {
        List<String> types = new ArrayList<>();
        for (String type : category.split("\\|")) {
            if (type.trim().length() > 0) {
                types.add(type.trim());
            }
        }
        List<PoiItem> matched = new ArrayList<>();
        for (PlaceTable.Place place : PlaceTable.places()) {
            if (keyword.length() > 0 && !place.name.contains(keyword) && !place.address.contains(keyword)) {
                continue;
            }
            // Each type here must equal the place's single type name exactly, whereas the SDK also
            // accepts type codes and lets a broad category match its sub-categories.
            if (!types.isEmpty() && !types.contains(place.type)) {
                continue;
            }
            if (!PlaceTable.inCity(place, query.getCity())) {
                continue;
            }
            int distance = -1;
            if (bound != null && bound.getCenter() != null) {
                distance = (int) Math.round(PlaceTable.distance(bound.getCenter().getLatitude(),
                        bound.getCenter().getLongitude(), place.latitude, place.longitude));
                if (distance > bound.getRange()) {
                    continue;
                }
            }
            PoiItem item = new PoiItem(place.id, new LatLonPoint(place.latitude, place.longitude), place.name, place.address);
            item.setTypeDes(place.type);
            item.setProvinceName(place.city.province);
            item.setCityName(place.city.name);
            item.setCityCode(place.city.cityCode);
            item.setAdName(place.district);
            item.setAdCode(place.adCode);
            item.setDistance(distance);
            matched.add(item);
        }
        if (bound != null && bound.isDistanceSort()) {
            Collections.sort(matched, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Integer.compare(a.getDistance(), b.getDistance());
                }
            });
        }
        int pageSize = query.getPageSize() > 0 ? query.getPageSize() : 20;
        int pageIndex = Math.max(query.getPageNum(), 1) - 1;
        int from = Math.min(pageIndex * pageSize, matched.size());
        int to = Math.min(from + pageSize, matched.size());
        int pageCount = (matched.size() + pageSize - 1) / pageSize;
        return new PoiResult(query, new ArrayList<>(matched.subList(from, to)), pageCount);
    }
}
