/*
 * Immutable event carrying one city name.
 */
package com.bm001.arena.map.item;

/**
 * 城市选择页选中一个城市后经 EventBus 发出。
 */
public class SelectCityEvent {
    public final City city;

    public SelectCityEvent(String cityName) {
        city = new City(cityName);
    }

    public static class City {
        private final String name;

        /**
         * Package-private, so outside code builds a City only through SelectCityEvent.
         */
        City(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
