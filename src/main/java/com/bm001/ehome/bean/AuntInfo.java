/*
 * Holds one aunt record as parsed from the aunt list response, with nested identity, address,
 * skills, detail and business objects. It serves as a pull-refresh list item.
 */
package com.bm001.ehome.bean;

import com.bm001.arena.basis.pullrefresh.IPullRefreshDataItem;

import java.util.List;

/**
 * 阿姨信息
 */
public class AuntInfo implements IPullRefreshDataItem {
    public String id;
    public AuntInfoDescription description;
    public AuntInfoIdentity identity;
    public AuntInfoAddress address;
    public AuntInfoSkills skills;
    public List<String> jobIntensionsList;
    public String completionDegree;
    public String jobStatus;
    public String addUserCode;
    public String birthday;
    public String constellation;
    public String enrollmentDate;
    public int warningCommentFlag;
    public String chineseZodiac;
    public long addTime;
    public String name;
    public AuntInfoDetail detail;
    public long updateTime;
    public List<String> jobIntensions;
    public String auntHeadPhoto;
    public AuntInfoAddressBusinessItem businessItem;
    
    /**
     * Distance is one of the three fields the aunt page can sort by.
     */
    public int distance;

    @Override
    public String getDataKey() {
        // The list keys each item by its id, so records with the same id share a key.
        return id;
    }
}
