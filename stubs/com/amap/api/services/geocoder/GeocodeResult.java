// Stand-in for AMap search's GeocodeResult (not served here): the query and its answers.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private final GeocodeQuery query;
    private final List<GeocodeAddress> addressList;

    public GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addressList) {
        this.query = query;
        this.addressList = addressList;
    }

    public GeocodeQuery getGeocodeQuery() {
        return query;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addressList;
    }
}
