/*
 * Sign-in floor item whose display text comes from signin and contCount instead of title and
 * content.
 */
package com.rensavia.org.main.model;

import com.google.gson.annotations.SerializedName;

public class MainSignModel extends MainItemModel {
    /**
     * Gson accepts either signin or isSignin as the key.
     */
    @SerializedName(value = "signin", alternate = {"isSignin"})
    private boolean signin;
    private int contCount;

    public boolean isSignin() { return signin; }
    public void setSignin(boolean signin) { this.signin = signin; }
    public int getContCount() { return contCount; }
    public void setContCount(int contCount) { this.contCount = contCount; }

    /**
     * When signed in, the count is placed between the two labels. When not signed in, the count is
     * ignored.
     */
    @Override
    public String getShowText() {
        return signin ? "已签到 " + contCount + "天" : "未签到";
    }
}
