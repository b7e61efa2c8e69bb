// Stand-in for AMap search's GeocodeQuery (not served here): an address or place name to locate, optionally within a city.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    private final String locationName;
    private final String city;

    /**
     * @param locationName 地址或地名
     * @param city         城市名、城市编码或区划编码，空为全国
     */
    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
