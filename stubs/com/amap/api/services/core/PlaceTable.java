// Stand-in data for AMap search (not served here): the small list of cities and places the geocoder and POI search answer from.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地点表：4 个城市、29 个地点（高德坐标）。GeocodeSearch 与 PoiSearch 只从这里取答案。
 */
public final class PlaceTable {

    /** 城市：名称、省份、城市编码、区划编码、中心点。 */
    public static final class City {
        public final String name;
        public final String province;
        public final String cityCode;
        public final String adCode;
        public final double latitude;
        public final double longitude;

        City(String name, String province, String cityCode, String adCode, double latitude, double longitude) {
            this.name = name;
            this.province = province;
            this.cityCode = cityCode;
            this.adCode = adCode;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /** 地点：名称、类型、所在省市区、地址（不含省市区）、坐标。 */
    public static final class Place {
        public final String id;
        public final String name;
        public final String type;
        public final City city;
        public final String district;
        public final String adCode;
        public final String address;
        public final double latitude;
        public final double longitude;

        Place(String id, String name, String type, City city, String district, String adCode, String address,
              double latitude, double longitude) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.city = city;
            this.district = district;
            this.adCode = adCode;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** 省 + 市（直辖市不重复）+ 区。 */
        public String regionText() {
            return city.province + (city.province.equals(city.name) ? "" : city.name) + district;
        }
    }

    private static final List<City> CITIES = new ArrayList<>();
    private static final List<Place> PLACES = new ArrayList<>();

    static {
        City beijing = city("北京市", "北京市", "010", "110100", 39.904989, 116.405285);
        City shanghai = city("上海市", "上海市", "021", "310100", 31.230416, 121.473701);
        City nanjing = city("南京市", "江苏省", "025", "320100", 32.058365, 118.796468);
        City hangzhou = city("杭州市", "浙江省", "0571", "330100", 30.274084, 120.155070);

        place("天安门广场", "风景名胜", beijing, "东城区", "110101", "东长安街", 39.903179, 116.397755);
        place("北京协和医院(东单院区)", "医疗保健服务", beijing, "东城区", "110101", "帅府园1号", 39.912287, 116.417789);
        place("北京西站", "交通设施服务", beijing, "丰台区", "110106", "莲花池东路118号", 39.894914, 116.321592);
        place("中关村大厦", "商务住宅", beijing, "海淀区", "110108", "中关村大街27号", 39.983582, 116.316833);
        place("北京大学", "科教文化服务", beijing, "海淀区", "110108", "颐和园路5号", 39.992894, 116.310316);
        place("望京SOHO", "商务住宅", beijing, "朝阳区", "110105", "阜通东大街6号", 39.996794, 116.481428);
        place("国贸商城", "购物服务", beijing, "朝阳区", "110105", "建国门外大街1号", 39.909946, 116.460064);
        place("天通苑小区", "商务住宅", beijing, "昌平区", "110114", "立汤路", 40.068600, 116.412200);

        place("东方明珠广播电视塔", "风景名胜", shanghai, "浦东新区", "310115", "世纪大道1号", 31.239703, 121.499718);
        place("上海中心大厦", "商务住宅", shanghai, "浦东新区", "310115", "银城中路501号", 31.233462, 121.505630);
        place("人民广场", "风景名胜", shanghai, "黄浦区", "310101", "人民大道120号", 31.231100, 121.475100);
        place("静安寺", "风景名胜", shanghai, "静安区", "310106", "南京西路1686号", 31.223000, 121.445500);
        place("港汇恒隆广场", "购物服务", shanghai, "徐汇区", "310104", "虹桥路1号", 31.195000, 121.436500);
        place("上海虹桥站", "交通设施服务", shanghai, "闵行区", "310112", "申贵路1500号", 31.194062, 121.320999);
        place("复旦大学(邯郸校区)", "科教文化服务", shanghai, "杨浦区", "310110", "邯郸路220号", 31.297000, 121.503500);

        place("新街口", "购物服务", nanjing, "秦淮区", "320104", "中山南路1号", 32.041500, 118.784100);
        place("夫子庙", "风景名胜", nanjing, "秦淮区", "320104", "贡院街152号", 32.020500, 118.788700);
        place("南京南站", "交通设施服务", nanjing, "雨花台区", "320114", "玉兰路98号", 31.968800, 118.797500);
        place("南京大学(鼓楼校区)", "科教文化服务", nanjing, "鼓楼区", "320106", "汉口路22号", 32.056200, 118.779700);
        place("江苏省人民医院", "医疗保健服务", nanjing, "鼓楼区", "320106", "广州路300号", 32.056100, 118.768700);
        place("中山陵", "风景名胜", nanjing, "玄武区", "320102", "石象路7号", 32.063600, 118.848400);
        place("河西万达广场", "购物服务", nanjing, "建邺区", "320105", "江东中路98号", 32.039400, 118.734500);

        place("西湖", "风景名胜", hangzhou, "西湖区", "330106", "龙井路1号", 30.243100, 120.150600);
        place("杭州东站", "交通设施服务", hangzhou, "上城区", "330102", "天城路1号", 30.290900, 120.212700);
        place("浙江大学(紫金港校区)", "科教文化服务", hangzhou, "西湖区", "330106", "余杭塘路866号", 30.307500, 120.086200);
        place("杭州大厦", "购物服务", hangzhou, "拱墅区", "330105", "武林广场1号", 30.274000, 120.163000);
        place("浙大一院(庆春院区)", "医疗保健服务", hangzhou, "上城区", "330102", "庆春路79号", 30.255500, 120.178900);
        place("西溪湿地", "风景名胜", hangzhou, "西湖区", "330106", "天目山路518号", 30.270000, 120.070000);
    }

    private PlaceTable() {
    }

    private static City city(String name, String province, String cityCode, String adCode, double lat, double lng) {
        City city = new City(name, province, cityCode, adCode, lat, lng);
        CITIES.add(city);
        return city;
    }

    private static void place(String name, String type, City city, String district, String adCode, String address,
                              double lat, double lng) {
        String id = "P" + city.adCode.substring(0, 2) + String.format("%03d", PLACES.size() + 1);
        PLACES.add(new Place(id, name, type, city, district, adCode, address, lat, lng));
    }

    public static List<City> cities() {
        return Collections.unmodifiableList(CITIES);
    }

    public static List<Place> places() {
        return Collections.unmodifiableList(PLACES);
    }

    /**
     * 按城市名（带不带“市”都可）、城市编码或区划编码找城市，找不到返回 null。
     */
    public static City findCity(String query) {
        if (query == null) {
            return null;
        }
        String q = query.trim();
        for (City city : CITIES) {
            if (stripCity(city.name).equals(stripCity(q)) || city.cityCode.equals(q) || city.adCode.equals(q)) {
                return city;
            }
        }
        return null;
    }

    /**
     * 城市条件为空时不限城市；否则地点须在该城市内（未知城市什么都不含）。
     */
    public static boolean inCity(Place place, String cityQuery) {
        if (cityQuery == null || cityQuery.trim().length() == 0) {
            return true;
        }
        return findCity(cityQuery) == place.city;
    }

    /** 两点间的球面距离（米）。 */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    private static String stripCity(String name) {
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }
}
