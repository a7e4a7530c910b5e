/*
 * Describes one ad request: which type, placement, unit id, advertiser and size to load, along
 * with display fields such as name, image and link. Fields are public and also exposed through
 * getters and setters. Each constructor fills only a subset, leaving the other fields null, except
 * the retry count of 1 and the banner size default.
 */
package com.sysalor.ad.adbase.bean;

import com.sysalor.ad.AdConfigure;
import com.sysalor.ad.adbase.type.AdSize;

import java.io.Serializable;

/**
 * Serializable, so every field type it holds, including AdSize, must stay serializable for the
 * bean to be serialized.
 */
public class AdBean implements Serializable {
    public String adstrategyId; //策略ID
    public String name; //广告名
    public String advertiser;//广告商
    public String id;
    public String des;
    public String img;
    public String link;
    public String placement; //广告位
    public String placementDetail; //广告位详细介绍
    public int bl;
    public int numberOfRetries = 1;//重试次数
    public String adType; //广告类型
    /**
     * Kept unless the AdSize constructor overrides it; passing null there replaces this default
     * with null.
     */
    public AdSize adSize = AdSize.BANNER_HEIGHT_50; //默认广告尺寸


    public AdBean() {
    }

    /**
     * This and the four-string constructor differ only in the third parameter's type, so a call
     * with a literal null third argument is ambiguous and will not compile without a cast.
     */
    public AdBean(String adType, String placement, AdSize adSize, String id) {
        this.id = id;
        this.placement = placement;
        this.adSize = adSize;
        this.adType = adType;
    }

    public AdBean(String adType,String placement, String id) {
        this.id = id;
        this.placement = placement;
        this.adType = adType;
    }

    public AdBean(String adType, String placement, String advertiser, String id) {
        this.id = id;
        this.placement = placement;
        this.advertiser = advertiser;
        this.adType = adType;
    }

    /**
    * 开启日志时才返回广告相关信息
    *
    * @return 广告 Info
    */
    public String info() {
        // The output joins the parts with no separators, and null fields print as null: advertiser
        // A, id 7 and placement p give 广告商:A广告Id:7广告位:p. With logging off, an empty string is
        // returned instead.
        if(AdConfigure.Companion.getInstance().isLog()) {
            return "广告商:" + this.advertiser + "广告Id:" + this.id + "广告位:" + this.placement;
        } else {
           return "";
        }
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getBl() {
        return this.bl;
    }

    public void setBl(int bl) {
        this.bl = bl;
    }

    public String getPlacementDetail() {
        return placementDetail;
    }

    public void setPlacementDetail(String placementDetail) {
        this.placementDetail = placementDetail;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public int getNumberOfRetries() {
        return numberOfRetries;
    }

    public void setNumberOfRetries(int numberOfRetries) {
        this.numberOfRetries = numberOfRetries;
    }

    public String getAdstrategyId() {
        return adstrategyId;
    }

    public void setAdstrategyId(String adstrategyId) {
        this.adstrategyId = adstrategyId;
    }
}
