/*
 * Represents one home floor. floorType decides how HomeShopAdapter renders it, and floorCode,
 * through MainType, decides which of ten detail fields supplies its text. Only the field that
 * getMainItem picks is used for display; the others are carried but ignored. The banner list and
 * the weather JSONObject sit alongside. Equality uses only the two integers.
 */
package com.rensavia.org.main.model;

import org.json.JSONObject;

import java.util.List;

public class MainModel {
    private int floorType;
    private int floorCode;

    private MainWalkModel mainWalkModel;
    private MainAchiModel mainAchiModel;
    private MainTaskModel mainTaskModel;
    private MainPointModel mainPointModel;
    private MainRankModel mainRankModel;
    private MainSignModel mainSignModel;
    private MainParkModel mainParkModel;
    private MainEventModel mainEventModel;
    private MainColectModel mainColectModel;
    private MainCouponModel mainCouponModel;
    private List<BannerModel> banners;

    /**
     * Being transient keeps the weather object out of Java serialization and out of Gson's default
     * field handling, so it exists only when set in code.
     */
    private transient JSONObject jsonObject;

    public MainModel() {
    }

    public MainModel(int floorType, int floorCode) {
        this.floorType = floorType;
        this.floorCode = floorCode;
    }

    public int getFloorType() { return floorType; }
    public int getFloorCode() { return floorCode; }

    public MainType getMainType() { return MainType.of(floorCode); }

    /**
     * Returns the raw field rather than calling its getter. So for floorCode 8 this can return
     * null even though getMainSignModel never does. Codes outside 1 to 10 return null.
     */
    public MainItemModel getMainItem() {
        MainType t = getMainType();
        if (t == null) return null;
        switch (t) {
            case type_walk: return mainWalkModel;
            case type_achievenment: return mainAchiModel;
            case type_task: return mainTaskModel;
            case type_point: return mainPointModel;
            case type_ranking: return mainRankModel;
            case type_sign: return mainSignModel;
            case type_park: return mainParkModel;
            case type_event: return mainEventModel;
            case type_collection: return mainColectModel;
            case type_coupon: return mainCouponModel;
            default: return null;
        }
    }

    public MainWalkModel getMainWalkModel() { return mainWalkModel; }
    public void setMainWalkModel(MainWalkModel m) { mainWalkModel = m; }
    public MainAchiModel getMainAchiModel() { return mainAchiModel; }
    public void setMainAchiModel(MainAchiModel m) { mainAchiModel = m; }
    public MainTaskModel getMainTaskModel() { return mainTaskModel; }
    public void setMainTaskModel(MainTaskModel m) { mainTaskModel = m; }
    public MainPointModel getMainPointModel() { return mainPointModel; }
    public void setMainPointModel(MainPointModel m) { mainPointModel = m; }
    public MainRankModel getMainRankModel() { return mainRankModel; }
    public void setMainRankModel(MainRankModel m) { mainRankModel = m; }

    /**
     * Creates and stores an empty MainSignModel on the first call, so callers never get null. That
     * new object reports the unsigned text.
     */
    public MainSignModel getMainSignModel() {
        if (mainSignModel == null) mainSignModel = new MainSignModel();
        return mainSignModel;
    }
    public void setMainSignModel(MainSignModel m) { mainSignModel = m; }
    public MainParkModel getMainParkModel() { return mainParkModel; }
    public void setMainParkModel(MainParkModel m) { mainParkModel = m; }
    public MainEventModel getMainEventModel() { return mainEventModel; }
    public void setMainEventModel(MainEventModel m) { mainEventModel = m; }
    public MainColectModel getMainColectModel() { return mainColectModel; }
    public void setMainColectModel(MainColectModel m) { mainColectModel = m; }
    public MainCouponModel getMainCouponModel() { return mainCouponModel; }
    public void setMainCouponModel(MainCouponModel m) { mainCouponModel = m; }
    public List<BannerModel> getBanners() { return banners; }
    public void setBanners(List<BannerModel> banners) { this.banners = banners; }
    public JSONObject getJsonObject() { return jsonObject; }
    public void setJsonObject(JSONObject jsonObject) { this.jsonObject = jsonObject; }

    /**
     * Two floors are equal when type and code match, whatever their detail, banner or weather
     * content.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MainModel)) return false;
        MainModel m = (MainModel) o;
        return floorType == m.floorType && floorCode == m.floorCode;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: type 1 with code 3 hashes to 31 * 1 + 3 = 34.
        return 31 * floorType + floorCode;
    }
}
