/*
 * Lists the services of one type, identified by an id from the launching intent, and titles the
 * screen with the type name or a default. It also registers a "callPhone" broadcast receiver. That
 * receiver dials the number carried in the broadcast, but only when the CALL_PHONE permission is
 * already granted. Otherwise it shows a toast asking the user to enable it in settings.
 */
package com.rensavia.org.community.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.rensavia.org.base.circle.app.CcBroadcastReceiver;
import com.rensavia.org.base.circle.util.CcStringUtil;
import com.rensavia.org.base.refresh.NowBaseListActivity;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.community.model.ServiceModel;

/**
 * 服务列表
 */
public class ServiceListActivity extends NowBaseListActivity<ServiceModel> {
    /**
     * Sent as "typeId" in every request; it is 0 when the intent has no "type" extra.
     */
    private int type;
    /**
     * Replaced in initDefaultData; it falls back to this default when the intent's name fails
     * checkNotEmpty.
     */
    private String title = "服务列表";

    @Override
    public String getUrl() {
        return "http://api.community.example:8080/app/api/service/getServiceByTypeId";
    }

    @Override
    public Object[] getParam() {
        return new Object[]{"typeId", type};
    }

    @Override
    protected Class getObjClz() {
        return ServiceModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    public void initDefaultData(Intent intent) {
        super.initDefaultData(intent);
        type = intent.getIntExtra("type", 0);
        title = intent.getStringExtra("typeName");
        if (!CcStringUtil.checkNotEmpty(title))
            title = "服务列表";
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // Any broadcast with this action name and a "phone" extra triggers a call while this
        // screen's receivers are registered.
        addReceivers("callPhone", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                callPhone(intent.getStringExtra("phone"));
            }
        });
    }

    private void callPhone(String phone) {
        // Empty or missing numbers are dropped silently.
        if (CcStringUtil.checkNotEmpty(phone)) {
            // ACTION_CALL dials immediately without the dialer confirmation, which is why the
            // permission must be granted first. Starting it without the permission throws a
            // SecurityException.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(
                    "tel:" + phone));
            int permission_state = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            // The permission is only checked, never requested here; the user must grant it in
            // system settings.
            if (permission_state == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            } else {
                showToast("请先在设置中打开呼叫权限");
            }
        }
    }
        @Override
    protected void initOtherView() {
        // The title is read in initDefaultData, so that call must precede this one for the
        // intent's name to appear.
        titleLayout.setDefault(title);
    }

    @Override
    protected SuperAdapter getListAdapter() {
        return new ServiceAdpter(baseContext, mData);
    }
}
