/*
 * Describes one banner slide. HomeShopAdapter loads getImage into the slide view and passes the
 * whole object to goByBanner on a tap. It implements Serializable, and all four fields are
 * Strings.
 */
package com.rensavia.org.main.model;

import java.io.Serializable;

public class BannerModel implements Serializable {
    private String image;
    private String linkType;
    private String linkValue;
    private String bannerText;

    public BannerModel() {
    }

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getLinkType() { return linkType; }
    public void setLinkType(String linkType) { this.linkType = linkType; }
    public String getLinkValue() { return linkValue; }
    public void setLinkValue(String linkValue) { this.linkValue = linkValue; }
    public String getBannerText() { return bannerText; }
    public void setBannerText(String bannerText) { this.bannerText = bannerText; }
}
