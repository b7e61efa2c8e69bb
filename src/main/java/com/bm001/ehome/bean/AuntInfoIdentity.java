/*
 * Carries identity fields nested in an aunt record, including age and sex.
 */
package com.bm001.ehome.bean;

public class AuntInfoIdentity {
    public String nativePlaceProvince;
    public String nativePlaceCity;
    public String name;
    public int age;
    public String birthPlace;
    public int sex;
}
