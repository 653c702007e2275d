/*
 * Data holder for a community's id and name.
 */
package com.rensavia.org.community.model;

public class CommunityModel {
    private String communityID;
    private String communityName;

    public CommunityModel() {
    }

    public String getCommunityID() { return communityID; }
    public void setCommunityID(String communityID) { this.communityID = communityID; }
    public String getCommunityName() { return communityName; }
    public void setCommunityName(String communityName) { this.communityName = communityName; }

    @Override
    public String toString() {
        return communityName == null ? "" : communityName;
    }
}
