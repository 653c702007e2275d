package com.rensavia.org.main.model;

/**
 * Holds a hasCoupon flag plus title and message text. Unlike the floor detail models, it does not
 * extend MainItemModel.
 */
public class MainCoupon2Model {
    private boolean hasCoupon;
    private String title;
    private String msg;

    public MainCoupon2Model() {
    }

    public boolean getHasCoupon() { return hasCoupon; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
