/*
 * Holds the native place string nested under an aunt record's detail.
 */
package com.bm001.ehome.bean;

public class AuntInfoDetail {
    public String nativePlace;
}
