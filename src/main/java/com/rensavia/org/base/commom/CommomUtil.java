/*
 * Process-wide singleton of helpers: it keeps the application context, stores settings and the
 * user as JSON in one private SharedPreferences file, and wraps the HTTP calls for main-screen
 * items, banners, static data, events and the community list. init must set the context before the
 * preference and toast helpers work; getIns runs it lazily from the application object when it has
 * not run. Login state is a non-empty stored cardCode, which is also sent with main-item and event
 * requests. Banners lead either to a web page or to an event fetched by id.
 */
package com.rensavia.org.base.commom;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rensavia.org.base.activity.CirCleApplication;
import com.rensavia.org.base.circle.app.CcActivityStack;
import com.rensavia.org.base.circle.util.CcStringUtil;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;
import com.rensavia.org.base.model.StaticDataModel;
import com.rensavia.org.base.model.UserInfo;
import com.rensavia.org.community.model.CommunityModel;
import com.rensavia.org.event.EventDetailsActivity;
import com.rensavia.org.event.model.EventModel;
import com.rensavia.org.login.LoginActivity;
import com.rensavia.org.main.model.BannerModel;
import com.rensavia.org.main.model.MainAchiModel;
import com.rensavia.org.main.model.MainColectModel;
import com.rensavia.org.main.model.MainCouponModel;
import com.rensavia.org.main.model.MainEventModel;
import com.rensavia.org.main.model.MainParkModel;
import com.rensavia.org.main.model.MainPointModel;
import com.rensavia.org.main.model.MainRankModel;
import com.rensavia.org.main.model.MainSignModel;
import com.rensavia.org.main.model.MainTaskModel;
import com.rensavia.org.main.model.MainType;
import com.rensavia.org.main.model.MainWalkModel;
import com.rensavia.org.show.ImagePagerActivity;
import com.rensavia.org.web.CcWebActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import io.paperdb.Paper;

public class CommomUtil {

    private static final String MAIN_ITEM_URL = "http://api.server.example:8080/app/api/main/getMainItemDetail";
    private static final String BANNER_URL = "http://api.mall.example:8080/mall/api/banner/getBannerByType";
    private static final String STATIC_DATA_URL = "http://api.server.example:8080/app/api/static/getStaticData";
    private static final String EVENT_URL = "http://api.events.example:8080/app/api/activity/getActivityById";
    private static final String COMMUNITY_URL = "http://api.community.example:8080/community/api/realty/getCommunityList";

    /**
     * Maps each main-screen type to the model class its response is parsed into; a type not in the
     * map passes a null class to the request.
     */
    private static final Map<MainType, Class<?>> MAIN_MODELS = new EnumMap<>(MainType.class);

    static {
        MAIN_MODELS.put(MainType.type_walk, MainWalkModel.class);
        MAIN_MODELS.put(MainType.type_achievenment, MainAchiModel.class);
        MAIN_MODELS.put(MainType.type_event, MainEventModel.class);
        MAIN_MODELS.put(MainType.type_coupon, MainCouponModel.class);
        MAIN_MODELS.put(MainType.type_point, MainPointModel.class);
        MAIN_MODELS.put(MainType.type_task, MainTaskModel.class);
        MAIN_MODELS.put(MainType.type_ranking, MainRankModel.class);
        MAIN_MODELS.put(MainType.type_sign, MainSignModel.class);
        MAIN_MODELS.put(MainType.type_park, MainParkModel.class);
        MAIN_MODELS.put(MainType.type_collection, MainColectModel.class);
    }

    private static final Gson GSON = new Gson();
    /**
     * Kept as the application context when available so no Activity is held by this static field.
     */
    private static Context context;
    /**
     * Created at class load; screenWidth stays 0 until init runs.
     */
    private static final CommomUtil INS = new CommomUtil();

    public int screenWidth;
    public ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();

    /**
     * screenWidth is in pixels, e.g. 1080 on a 1080-wide display.
     */
    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        INS.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static CommomUtil getIns() {
        // Lazily initialises from the application object the first time, as long as that object
        // exists.
        if (context == null && CirCleApplication.getIns() != null) init(CirCleApplication.getIns());
        return INS;
    }

    /**
     * Errors from init with the given context are swallowed, and the call falls back to the
     * no-argument getIns.
     */
    public static CommomUtil getIns(Context c) {
        if (context == null && c != null) {
            try {
                init(c);
            } catch (RuntimeException e) {

            }
        }
        return getIns();
    }

    /**
     * Falls back to the application object when init has not run.
     */
    private Context ctx() {
        return context != null ? context : CirCleApplication.getIns();
    }

    public CirCleApplication getApp() {
        return CirCleApplication.getIns();
    }

    public CirCleApplication getBaseInterface() {
        return getApp();
    }

    /**
     * Toasts are shown on the main thread: directly when already on it, otherwise posted to its
     * Handler; a null message or context shows nothing.
     */
    public void showToast(final String msg) {
        if (msg == null || ctx() == null) return;
        Runnable show = () -> Toast.makeText(ctx(), msg, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * Every key in this class shares the one preference file named "commom".
     */
    private SharedPreferences prefs() {
        return ctx().getSharedPreferences("commom", Context.MODE_PRIVATE);
    }

    public void setDefaultValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * A missing key gives an empty string, never null.
     */
    public String getDefaultValue(String key) {
        return prefs().getString(key, "");
    }

    /**
     * Returns null when no user has been stored.
     */
    public UserInfo getUserInfo() {
        String json = prefs().getString("userInfo", "");
        return json.isEmpty() ? null : GSON.fromJson(json, UserInfo.class);
    }

    public void setUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            prefs().edit().remove("userInfo").apply();
        } else {
            prefs().edit().putString("userInfo", GSON.toJson(userInfo)).apply();
        }
    }

    /**
     * Reads one field of the stored user JSON without parsing the full model; a missing user,
     * missing key or malformed JSON gives "".
     */
    public String getUserInfoValue(String key) {
        String json = prefs().getString("userInfo", "");
        try {
            return json.isEmpty() ? "" : new JSONObject(json).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Logged in means a non-empty cardCode is stored; nothing is checked against the server.
     */
    public boolean checkIsLogin() {
        return CcStringUtil.checkNotEmpty(getDefaultValue("cardCode"));
    }

    /**
     * When logged out it opens the login screen from the top activity, or from the app context
     * when none is on the stack, and returns false.
     */
    public boolean checkIsLoginGoLogin() {
        if (checkIsLogin()) return true;
        Activity top = CcActivityStack.create().currentActivity();
        start(top != null ? top : ctx(), new Intent(ctx(), LoginActivity.class));
        return false;
    }

    private static void start(Context c, Intent intent) {
        // Starting an activity from a non-activity context requires a new task flag.
        if (!(c instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    public Dialog showLoadDialog() {
        return showLoadDialog(null);
    }

    /**
     * With no dialog given it builds a progress dialog on the top activity, or returns an unshown
     * plain Dialog when no activity is on top so callers still get one. It shows the dialog only
     * when not already showing and the top activity is not finishing; runtime errors while
     * building or showing are swallowed.
     */
    public Dialog showLoadDialog(Dialog dialog) {
        Activity top = CcActivityStack.create().currentActivity();
        try {
            if (dialog == null) {
                if (top == null) return new Dialog(ctx());
                ProgressDialog progress = new ProgressDialog(top);
                progress.setMessage("加载中...");
                progress.setCanceledOnTouchOutside(false);
                dialog = progress;
            }
            if (!dialog.isShowing() && top != null && !top.isFinishing()) dialog.show();
        } catch (RuntimeException e) {

        }
        return dialog;
    }

    /**
     * Sets the list's height to the sum of all item heights plus the dividers between them, e.g.
     * three 100px items with 2px dividers give 304px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        // Before layout the list's width is 0, so the screen width stands in.
        int width = listView.getWidth() > 0 ? listView.getWidth() : screenWidth;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // An UNSPECIFIED height lets each item report its natural height.
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Only builds the intent for the image pager; the caller starts it.
     */
    public Intent goHttpImageShow(String[] urls, int index, boolean showLocalPic) {
        return new Intent(ctx(), ImagePagerActivity.class)
                .putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, urls)
                .putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, index)
                .putExtra(ImagePagerActivity.EXTRA_IMAGE_SHOWHLOCALPIC, showLocalPic);
    }

    /**
     * Link type "1" opens the link in the web screen with the banner text as title, "3" fetches
     * the event with that id and opens its details; other types, a null type or an empty link
     * value do nothing.
     */
    public void goByBanner(Context c, BannerModel banner) {
        if (banner == null || banner.getLinkType() == null || !CcStringUtil.checkNotEmpty(banner.getLinkValue())) {
            return;
        }
        switch (banner.getLinkType()) {
            case "1":
                start(c, new Intent(c, CcWebActivity.class)
                        .putExtra("title", banner.getBannerText())
                        .putExtra("url", banner.getLinkValue()));
                break;
            case "3":
                new HttpUtils().setUrl(EVENT_URL).setParams("cardCode", getDefaultValue("cardCode"), "id", banner.getLinkValue())
                        .setMode(HttpUtils.Mode.Object).setClass(EventModel.class).post(new HttpHandler() {
                            @Override
                            public void hasError() {

                            }

                            @Override
                            public void hasNoData() {

                            }

                            @Override
                            public void dealMessage(Message msg) {
                                // The Object mode places the parsed EventModel in msg.obj.
                                start(c, new Intent(c, EventDetailsActivity.class).putExtra("EventModel", (EventModel) msg.obj));
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * The type's code is sent as floorCode, and its entry in MAIN_MODELS chooses the response
     * model.
     */
    public void getMainItemDetail(MainType type, HttpHandler handler) {
        new HttpUtils().setUrl(MAIN_ITEM_URL)
                .setParams("floorCode", type.type, "cardCode", getDefaultValue("cardCode"))
                .setMode(HttpUtils.Mode.Object).setClass(MAIN_MODELS.get(type)).post(handler);
    }

    public void getMainBannerList(int floorCode, HttpHandler handler) {
        new HttpUtils().setUrl(BANNER_URL).setParams("type", floorCode)
                .setMode(HttpUtils.Mode.List).setClass(BannerModel.class).post(handler);
    }

    /**
     * When showDialog is set, the loading dialog is handed to the handler before the request is
     * sent.
     */
    public void getStaticData(boolean showDialog, HttpHandler handler, String code) {
        if (showDialog) handler.setDialog(showLoadDialog());
        new HttpUtils().setUrl(STATIC_DATA_URL).setParams("code", code)
                .setMode(HttpUtils.Mode.Object).setClass(StaticDataModel.class).post(handler);
    }

    /**
     * Fetches the community list and caches it in Paper under "communityList"; errors and empty
     * replies are ignored and leave the cache as it was.
     */
    public void getAllCommunity() {
        new HttpUtils().setUrl(COMMUNITY_URL).setMode(HttpUtils.Mode.List).setClass(CommunityModel.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        ArrayList<CommunityModel> list = getList(msg);
                        // Overwrites any list cached earlier under the same key.
                        Paper.book().write("communityList", list);
                    }
                }.setIsShowError(false));
    }
}
