package com.rensavia.org.main.model;

/**
 * Maps floor codes 1 to 10 to constants that carry display labels. MainModel uses these to pick
 * both the title and the detail field.
 */
public enum MainType {
    type_walk(1, "步数"),
    type_achievenment(2, "成就"),
    type_event(3, "活动"),
    type_coupon(4, "优惠券"),
    type_point(5, "积分"),
    type_task(6, "任务"),
    type_ranking(7, "排行"),
    type_sign(8, "签到"),
    type_park(9, "停车"),
    type_collection(10, "收藏");

    public final int type;

    public final String label;

    MainType(int type, String label) {
        this.type = type;
        this.label = label;
    }

    /**
     * Scans values() in a loop. Any other code, such as 0 or 11, returns null.
     */
    public static MainType of(int type) {
        for (MainType t : values()) {
            if (t.type == type) return t;
        }
        return null;
    }
}
