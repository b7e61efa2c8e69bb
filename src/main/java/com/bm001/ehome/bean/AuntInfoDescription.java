/*
 * Plain data holder with one text field, description, and no logic.
 */
package com.bm001.ehome.bean;

/**
 * 阿姨的自我描述。
 */
public class AuntInfoDescription {
    public String description;
}
