/*
 * Pair of image URLs for one shop photo. ShopPhotoActivity shows thumbImg in its grid and opens
 * sourceImg in the full-size viewer.
 */
package com.rensavia.org.shop.model;

public class ShopPhotoModel {
    /**
     * The full-size image address, the one handed to the image viewer.
     */
    private String sourceImg;
    private String thumbImg;

    public ShopPhotoModel() {
    }

    public ShopPhotoModel(String sourceImg, String thumbImg) {
        this.sourceImg = sourceImg;
        this.thumbImg = thumbImg;
    }

    public String getSourceImg() { return sourceImg; }
    public void setSourceImg(String sourceImg) { this.sourceImg = sourceImg; }
    public String getThumbImg() { return thumbImg; }
    public void setThumbImg(String thumbImg) { this.thumbImg = thumbImg; }
}
