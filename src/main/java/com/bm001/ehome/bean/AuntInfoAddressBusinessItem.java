/*
 * Plain data holder with an id and a display name, no logic.
 */
package com.bm001.ehome.bean;

/**
 * 阿姨所属的业务项。
 */
public class AuntInfoAddressBusinessItem {
    public String id;
    public String name;
}
