/*
 * Main-looper handler that receives a request outcome as a code and a payload. It routes the
 * outcome to dealMessage, hasNoData or hasError, shows an error toast when allowed, and then calls
 * finalMessage to dismiss any progress dialog. HttpUtils passes results in through deliver from a
 * worker thread. PENDING counts requests in flight: it rises when a request is posted and falls
 * once per outcome, after handling or when the message cannot be queued.
 */
package com.rensavia.org.base.http;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.rensavia.org.base.commom.CommomUtil;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class HttpHandler extends Handler {

    public static final AtomicInteger PENDING = new AtomicInteger();

    static final int WHAT_OK = 1;
    static final int WHAT_NO_DATA = 2;
    static final int WHAT_ERROR = 3;
    static final int WHAT_LOCAL_ERROR = 4;

    private Dialog dialog;
    private boolean isShowError = true;
    private boolean isShowLocalError = true;
    /**
     * HttpUtils reads this response code on the worker thread when the request runs and maps it to
     * the no-data outcome.
     */
    int noDataCode = 10015;

    public HttpHandler() {
        super(Looper.getMainLooper());
    }

    public HttpHandler(Dialog dialog) {
        this();
        this.dialog = dialog;
    }

    public abstract void hasError();

    public abstract void hasNoData();

    public abstract void dealMessage(Message msg);

    /**
     * Overrides should call super so the dialog is still dismissed.
     */
    public void finalMessage(Message msg) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {

            }
        }
    }

    public HttpHandler setDialog(Dialog dialog) {
        this.dialog = dialog;
        return this;
    }

    public HttpHandler setIsShowError(boolean isShowError) {
        this.isShowError = isShowError;
        return this;
    }

    public HttpHandler setIsShowLocalError(boolean isShowLocalError) {
        this.isShowLocalError = isShowLocalError;
        return this;
    }

    public HttpHandler setNoDataCode(int noDataCode) {
        this.noDataCode = noDataCode;
        return this;
    }

    void deliver(Object[] result) {
        // result holds the what code at index 0 and the payload at index 1. If the looper refuses
        // the message, handleMessage never runs, so the counter is lowered here instead.
        if (!sendMessage(obtainMessage((Integer) result[0], result[1]))) {
            PENDING.decrementAndGet();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case WHAT_OK:
                    dealMessage(msg);
                    break;
                case WHAT_NO_DATA:
                    hasNoData();
                    break;
                default:
                    hasError();
                    // Local failures (connection, HTTP status or parse) can be muted apart from
                    // server errors; for example, with isShowLocalError false a timeout shows no
                    // toast, but a server msg still does.
                    boolean local = msg.what == WHAT_LOCAL_ERROR;
                    if (isShowError && (!local || isShowLocalError) && msg.obj != null) {
                        CommomUtil.getIns().showToast(msg.obj.toString());
                    }
                    break;
            }
            finalMessage(msg);
        } finally {
            // Runs even if a callback throws, which keeps PENDING balanced.
            PENDING.decrementAndGet();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(Message msg) {
        return (T) msg.obj;
    }

    public <T> T getObject(String json, Class<T> clz) {
        return new Gson().fromJson(json, clz);
    }

    @SuppressWarnings("unchecked")
    public <T> T getList(Message msg) {
        return (T) msg.obj;
    }

    public JSONObject getJsonObject(Message msg) {
        // A JSONObject payload is returned as is, and any other payload is re-parsed from its
        // text; the result is null for a null payload or for text that does not parse.
        if (msg.obj instanceof JSONObject) return (JSONObject) msg.obj;
        try {
            return msg.obj == null ? null : new JSONObject(msg.obj.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
