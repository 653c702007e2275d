/*
 * Plain model of a user's profile fields, including id, card code, phone, nickname, images and
 * grade name. It exposes read-only getters and has no setters, so the fields are filled only by
 * reflection-based parsing such as Gson.
 */
package com.rensavia.org.base.model;

public class UserInfo {

    private String id;
    private String cardCode;
    private String phone;
    private String nickname;
    private String sign;
    private String headImg;
    private String gradeCardImg;
    private String barCode;
    private String qrCode;
    private String gradeName;

    public String getId() { return id; }

    public String getCardCode() { return cardCode; }

    public String getPhone() { return phone; }

    public String getNickname() { return nickname; }

    public String getSign() { return sign; }

    public String getHeadImg() { return headImg; }

    public String getGradeCardImg() { return gradeCardImg; }

    public String getBarCode() { return barCode; }

    public String getQrCode() { return qrCode; }

    public String getGradeName() { return gradeName; }
}
