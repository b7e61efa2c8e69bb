/*
 * Plain holder of a company's name, logo URL and slogan as public fields.
 */
package com.bm001.ehome.bean;

public class CompanyInfo {

    public String  name;
    public String logoUrl;
    public String slogan;
}
