/*
 * Plain data holder for a user's main shop: public id, name and introduction fields, plus private
 * code, shop name, address, phone, logo URL and role fields behind getters and setters. No value
 * is checked or derived; each getter returns exactly what was set or parsed.
 */
package com.bm001.arena.android.config.net.user.aren;

/**
 * 用户所属的主门店，来自 /b/shop/query
 */
public class MainShop {
    /**
     * 门店id
     */
    public String id;
    /**
     * 门店名称
     */
    public String name;
    /**
     * 门店简介
     */
    public String introduction;

    /**
     * Kept separately from the public fields, so name and shopName are two independent values.
     */
    private String shopCode;
    private String shopName;
    private String address;
    private String tel;
    private String logoUrl;
    /**
     * 当前用户在门店中的角色
     */
    private String shopRole;

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getShopRole() {
        return shopRole;
    }

    public void setShopRole(String shopRole) {
        this.shopRole = shopRole;
    }
}
