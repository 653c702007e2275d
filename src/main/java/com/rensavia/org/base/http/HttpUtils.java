/*
 * Each instance collects a url, params, a result mode and a target class, and post then runs
 * request on the ThreadPoolUtils pool and passes the code/payload pair to handler.deliver. request
 * maps transport and parse failures to the local-error code, the handler's no-data code to
 * no-data, any other non-zero code to an error carrying the server msg, and zero to a payload
 * shaped by buildResult. The builder fields are read later on the worker thread, not copied when
 * post is called.
 */
package com.rensavia.org.base.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensavia.org.base.util.ThreadPoolUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Fluent request builder: POSTs the key/value params as a UTF-8 form on a background thread, reads
 * the envelope {"code","msg","data"} and hands the result to the HttpHandler (main looper).
 */
public class HttpUtils {

    /**
     * Mode chooses how data becomes the handler's payload; Flag falls to the default branch and
     * passes data through unconverted.
     */
    public enum Mode { Flag, List, Object, JsonObject, SingleParams }

    static final String LOCAL_ERROR_MSG = "网络连接失败,请稍后重试";
    private static final Gson GSON = new Gson();

    private String url;
    private Object[] params = new Object[0];
    private Mode mode = Mode.Flag;
    private Class<?> clazz;
    private String resultCode;

    public HttpUtils setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpUtils setParams(Object... params) {
        // Null becomes an empty array, so postForm sends an empty body.
        this.params = params == null ? new Object[0] : params;
        return this;
    }

    public HttpUtils setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public HttpUtils setClass(Class<?> clazz) {
        this.clazz = clazz;
        return this;
    }

    public HttpUtils setResultCode(String resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public void post(final HttpHandler handler) {
        // Raised before scheduling, so the count includes this request while it waits in the pool;
        // the handler lowers it once.
        HttpHandler.PENDING.incrementAndGet();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                handler.deliver(request(handler.noDataCode));
            }
        });
    }

    private Object[] request(int noDataCode) {
        String body;
        try {
            body = postForm(url, params);
        } catch (Exception e) {
            return new Object[]{HttpHandler.WHAT_LOCAL_ERROR, LOCAL_ERROR_MSG};
        }
        try {
            // If the top-level value is not an object, the cast fails and the request lands in the
            // local-error branch.
            JSONObject json = (JSONObject) new JSONTokener(body).nextValue();
            // A missing code reads as -1, which is an error unless -1 is also the no-data code.
            int code = json.optInt("code", -1);
            // No-data is tested before the non-zero check, so a non-zero no-data code never counts
            // as an error.
            if (code == noDataCode) {
                return new Object[]{HttpHandler.WHAT_NO_DATA, null};
            }
            if (code != 0) {
                return new Object[]{HttpHandler.WHAT_ERROR, json.optString("msg", "请求失败")};
            }
            return new Object[]{HttpHandler.WHAT_OK, buildResult(json)};
        } catch (Exception e) {
            return new Object[]{HttpHandler.WHAT_LOCAL_ERROR, LOCAL_ERROR_MSG};
        }
    }

    private Object buildResult(JSONObject json) throws Exception {
        Object data = json.opt("data");
        // JSON null becomes Java null, so every mode treats absent and null data alike.
        if (data == JSONObject.NULL) data = null;
        Class<?> type = clazz == null ? Object.class : clazz;
        switch (mode) {
            case Object:
                return data == null ? null : GSON.fromJson(data.toString(), type);
            case List:
                // Missing data yields an empty list rather than null.
                if (data == null) return new ArrayList<>();
                // Elements are parsed as clazz, or as Gson's generic Object types when no class
                // was set.
                return GSON.fromJson(data.toString(), TypeToken.getParameterized(ArrayList.class, type).getType());
            case JsonObject:
                return data instanceof JSONObject ? data : null;
            case SingleParams:
                // resultCode is looked up inside data first and then at the envelope's top level;
                // for example, {"code":0,"token":"x"} with resultCode "token" yields "x" because
                // data is absent.
                Object value = data instanceof JSONObject ? ((JSONObject) data).opt(resultCode) : null;
                if (value == null || value == JSONObject.NULL) value = json.opt(resultCode);
                return value == JSONObject.NULL ? null : value;
            default:
                return data;
        }
    }

    private static String postForm(String url, Object[] params) throws Exception {
        StringBuilder form = new StringBuilder();
        // Params are read as key/value pairs, and an odd trailing key is dropped; for example,
        // ("a",1,"b") sends only a=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(String.valueOf(params[i]), "UTF-8")).append('=')
                    .append(URLEncoder.encode(valueText(params[i + 1]), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(rewriteUrl(url)).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] out = form.toString().getBytes(StandardCharsets.UTF_8);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(out);
            }
            // Any status other than 200 throws, and request reports that as a local error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private static String valueText(Object v) {
        if (v == null) return "";
        // Simple values are sent as their text, and anything else as its Gson JSON; for example, a
        // list of 1 and 2 is sent as [1,2].
        if (v instanceof CharSequence || v instanceof Number || v instanceof Boolean || v instanceof Character) {
            return v.toString();
        }
        return GSON.toJson(v);
    }

    static String readAll(InputStream in) throws Exception {
        try (InputStream is = in) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) bos.write(buf, 0, n);
            return bos.toString("UTF-8");
        }
    }

    public static String rewriteUrl(String url) {
        String server = System.getProperty("rensavia.server");
        if (server == null || server.isEmpty() || url == null) return url;
        int scheme = url.indexOf("://");
        int start = scheme < 0 ? 0 : scheme + 3;
        int slash = url.indexOf('/', start);
        String rest = slash < 0 ? "/" : url.substring(slash);
        int q = rest.indexOf('?');
        String path = (q < 0 ? rest : rest.substring(0, q)).replaceAll("/{2,}", "/");
        String query = q < 0 ? "" : rest.substring(q);
        while (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        return server + path + query;
    }
}
