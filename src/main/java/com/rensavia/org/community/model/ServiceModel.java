/*
 * Plain data holder for a service listing: image, name, type name, telephone and two integer
 * flags, each with a getter and a setter. Integers default to 0 and strings to null until set, and
 * no value is checked or converted.
 */
package com.rensavia.org.community.model;

public class ServiceModel {
    private String img;
    private String name;
    private String typeName;
    private String telephone;
    /**
     * Kept as int rather than boolean, so values other than 0 and 1 pass through unchanged.
     */
    private int isAttestation;
    private int isRecommend;

    public ServiceModel() {
    }

    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getTelephone() { return telephone; }
    public void setTelephone(String telephone) { this.telephone = telephone; }
    public int getIsAttestation() { return isAttestation; }
    public void setIsAttestation(int isAttestation) { this.isAttestation = isAttestation; }
    public int getIsRecommend() { return isRecommend; }
    public void setIsRecommend(int isRecommend) { this.isRecommend = isRecommend; }
}
