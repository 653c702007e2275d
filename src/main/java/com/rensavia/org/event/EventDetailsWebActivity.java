/*
 * Shows an event page in a WebView loaded from a URL in the intent, with a progress bar, a
 * location-permission prompt and the same collect toggle as the native details screen.
 * initDefaultData reads title, url, share URL, proId and type from the extras and falls back to
 * overridable getters for blank strings. initView configures the WebView, loads the URL and,
 * unless type is 1, checks the collected state by proId. Collect and unCollect post proId, update
 * collectState on a locally created EventModel and set collectChanged; finish uses that flag to
 * broadcast when the screen was launched with activityCode 1.
 */
package com.rensavia.org.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;
import com.rensavia.org.base.circle.util.CcStringUtil;
import com.rensavia.org.base.circle.util.StatusBarCompat;
import com.rensavia.org.base.circle.view.dialog.MessageDialog;
import com.rensavia.org.base.circle.view.popup.PopShare;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;
import com.rensavia.org.event.model.EventModel;

@SuppressLint("SetJavaScriptEnabled")
public class EventDetailsWebActivity extends BaseActivity {
    /**
     * Extra keys read in initDefaultData; launchers put their values under these names.
     */
    public static final String WEB_TITLE = "title";
    public static final String WEB_URL = "url";
    public static final String SHARE_URL = "share_url";
    public static final String PROID = "proId";
    public static final String TYPE = "type";

    protected String title;
    protected String url;
    protected String share_url;
    protected String proId;
    /**
     * Read with Bundle.getInt, which yields 0 when the key is absent, so launches that omit TYPE
     * still run the collected-state check.
     */
    protected int type = 0;

    protected WebView webView;
    ProgressBar progress;

    private PopShare popShare = null;

    /**
     * Created empty in initView. This class only ever sets its collectState, so the finish
     * broadcast carries that flag rather than loaded event details.
     */
    EventModel eventModel;

    Boolean collectChanged = false;
    int activityCode = 0;

    /**
     * Protected, so subclasses may assign other clients before initWebCline installs them on the
     * WebView.
     */
    protected WebViewClient webClient = new CcWewViewClient();
    protected WebChromeClient webChromeClient = new CcWebChromeClient();

    @Override
    public void initDefaultData(Intent data) {
        activityCode = data.getIntExtra("activityCode",activityCode);
        // getExtras is null when the intent has no extras. In that case the five fields keep their
        // defaults and the fallbacks below apply.
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            title = bundle.getString(WEB_TITLE);
            url = bundle.getString(WEB_URL);
            share_url = bundle.getString(SHARE_URL);
            proId = bundle.getString(PROID);
            type = bundle.getInt(TYPE);
        }
        // Each value that checkNotEmpty rejects is replaced by its getter. The getters here return
        // empty strings, so a blank url stays empty unless a subclass overrides getWebUrl.
        if (!CcStringUtil.checkNotEmpty(title)) {
            title = getWebTitle();
        }
        if (!CcStringUtil.checkNotEmpty(url)) {
            url = getWebUrl();
        }
        if (!CcStringUtil.checkNotEmpty(share_url)) {
            share_url = getWebShareUrl();
        }
        if (!CcStringUtil.checkNotEmpty(proId)) {
            proId = getProId();
        }
    }

    /**
     * Fallback hooks for subclasses; this class returns an empty string from each one.
     */
    protected String getWebTitle() {
        return "";
    }

    protected String getWebUrl() {
        return "";

    }

    protected String getWebShareUrl() {
        return "";

    }
    protected String getProId() {
        return "";

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_web);

    }

    /**
     * Sharing counts as available when share_url is non-empty.
     */
    protected boolean isCanShare() {
        return CcStringUtil.checkNotEmpty(share_url);
    }

    @Override
    public void initView() {
        initTitleView();
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        titleLayout.setDefault(title);
        titleLayout.initRightImageView2(R.mipmap.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("功能敬请期待");
            }
        });
        // A fresh model is made here because this screen receives only an id, not a parcelable
        // model.
        eventModel =new EventModel();
        progress = (ProgressBar) findViewById(R.id.progress);
        // The bar is visible from the start and hidden by CcWebChromeClient once progress reaches
        // 100.
        progress.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.web);
        // Clients and settings are applied before loadUrl, so the first load already has
        // JavaScript enabled and the progress and error callbacks attached.
        initWebCline();
        initWebSetting();
        webView.loadUrl(HttpUtils.rewriteUrl(url));
        getcheck();

    }

    @Override
    public void getData() {

    }


    @Override
    public void registerReceivers() {

    }

    @Override
    public void doAction() {

    }

    @SuppressLint("JavascriptInterface")
    protected void initWebSetting() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);
        ws.setDisplayZoomControls(false);
        ws.setAllowFileAccess(true);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setDomStorageEnabled(true);
        ws.setCacheMode(getCacheModes());
    }

    /**
     * 定制WebView缓存模式
     *
     * @return 默认{@link WebSettings#LOAD_NO_CACHE}
     */
    public int getCacheModes() {
        // LOAD_NO_CACHE sends every load to the network; subclasses override this method to change
        // it.
        return WebSettings.LOAD_NO_CACHE;
    }

    protected void initWebCline() {
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(webChromeClient);
    }


    protected class CcWewViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showToast("网页加载失败,请稍后重试");
        }
    }

    protected class CcWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Every update moves the bar. At 100 the bar is hidden, and nothing in this class
            // shows it again for later loads.
            progress.setProgress(newProgress);
            if (newProgress == 100) {
                progress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            // 询问用户后再授予定位权限
            MessageDialog.getIns(EventDetailsWebActivity.this, null).setDialogTitle(origin + " 请求获取您的位置").setDialogMsg("")
                    .setDoubleBtn(new String[]{"拒绝", "允许"}, null, new MessageDialog.OnDoubleBtnClick() {
                        @Override
                        public void onClickLeft(View v) {
                            callback.invoke(origin, false, false);
                        }

                        @Override
                        public void onClickRight(View v) {
                            callback.invoke(origin, true, false);
                        }
                    });
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }



    /**
     * Same check as in the native details screen, but keyed by proId from the extras. With type 1
     * no request is made and the collect icon is not set up.
     */
    public void getcheck() {
        if (type!=1){

            new HttpUtils().setUrl("http://api.events.example:8080/app/api/collect/checkPromotionCollect").setParams("cardCode", cardCode, "id", proId).setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {

                @Override
                public void hasError() {

                }

                @Override
                public void hasNoData() {

                }

                @Override
                public void dealMessage(final Message msg) {
                    // The listener below captures this first answer; Collect and unCollect install
                    // their own listeners afterwards.
                    final Boolean iscollect = (Boolean) getObject(msg);
                    if (iscollect) {
                        titleLayout.initRightImageView1(R.mipmap.collection2, null);
                    } else {
                        titleLayout.initRightImageView1(R.mipmap.collection, null);
                    }
                    titleLayout.title_right_imageView1.setOnClickListener(new View.OnClickListener()

                    {
                        @Override
                        public void onClick(View v) {
                            if (iscollect) {
                                unCollect();
                            } else {
                                Collect();

                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * On success it sets collectChanged, marks the local model collected, shows a toast and swaps
     * to the filled icon, whose click calls unCollect.
     */
    public void Collect() {
        new HttpUtils().setUrl("http://api.events.example:8080/app/api/collect/addPromotionCollect").setParams("cardCode", cardCode,"id",proId).setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {

            @Override
            public void hasError() {

            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(Message msg) {
                collectChanged = true;
                eventModel.collectState = true;
                commomUtil.showToast("已收藏");
                titleLayout.initRightImageView1(R.mipmap.collection2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unCollect();
                    }
                });
            }
        });
    }

    public void unCollect() {
        // The remove endpoint takes the id under idStr rather than id.
        new HttpUtils().setUrl("http://api.events.example:8080/app/api/collect/removePromotionCollect").setParams("cardCode", cardCode,"idStr",proId).setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {

            @Override
            public void hasError() {
            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(Message msg) {
                collectChanged = true;
                eventModel.collectState = false;
                commomUtil.showToast("已取消收藏");
                titleLayout.initRightImageView1(R.mipmap.collection, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Collect();
                    }
                });
            }
        });
    }


    @Override
    public void finish() {
        // Sends refreshColloctEvent with the local model only when the screen was launched with
        // activityCode 1 and a toggle succeeded. It is sent before super.finish.
        if (activityCode == 1 && collectChanged) {
            sendBroadcast(new Intent("refreshColloctEvent").putExtra("eventModel",eventModel));
        }
        super.finish();
    }
}
