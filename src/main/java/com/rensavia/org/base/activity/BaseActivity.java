/*
 * Common base for screens. onCreate fills the shared fields, then calls the subclass hooks in a
 * fixed order, so each screen supplies only its intent handling, layout, views and data loading.
 * It also offers title-bar, click, visibility and any-thread toast helpers, and it unregisters in
 * onDestroy every receiver added through addReceivers.
 */
package com.rensavia.org.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.rensavia.org.R;
import com.rensavia.org.base.circle.app.CcActivityStack;
import com.rensavia.org.base.circle.view.TitleLayout;
import com.rensavia.org.base.commom.CommomUtil;
import com.rensavia.org.base.commom.ImageLoaderUtil;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AutoLayoutActivity {
    protected CommomUtil commomUtil;

    protected Context baseContext;

    protected String cardCode;
    protected TitleLayout titleLayout;
    protected ImageLoaderUtil imageViewUtil;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CirCleApplication's lifecycle callbacks also add each activity; addActivity ignores
        // duplicates, so whichever add comes second does nothing.
        CcActivityStack.create().addActivity(this);
        commomUtil = CommomUtil.getIns();
        baseContext = this;
        cardCode = getSharedPreferences("commom", MODE_PRIVATE).getString("cardCode", "");
        imageViewUtil = commomUtil.imageLoaderUtil;
        // initDefaultData runs before setRootView, so it may read intent extras but no views exist
        // yet; receivers are registered before getData, and doAction runs last.
        initDefaultData(getIntent());
        setRootView();
        initView();
        registerReceivers();
        getData();
        doAction();
    }

    public abstract void setRootView();

    public abstract void initView();

    public abstract void getData();

    public abstract void initDefaultData(Intent intent);

    public void registerReceivers() {
    }

    public void doAction() {
    }

    public void initTitleView() {
        initTitleView(0, null);
    }

    public void initTitleView(int backgroundRes, View.OnClickListener backListener) {
        titleLayout = findViewById(R.id.title_layout);
        // A layout without title_layout leaves titleLayout null, so later uses of it need a null
        // check.
        if (titleLayout == null) return;
        // 0 keeps the layout's own background; a null backListener makes TitleLayout fall back to
        // finishing the activity.
        if (backgroundRes != 0) titleLayout.setBackgroundResource(backgroundRes);
        titleLayout.setBackListener(backListener);
    }

    public <T extends View> T initView(int viewId, View.OnClickListener listener) {
        T view = findViewById(viewId);
        if (view != null) view.setOnClickListener(listener);
        return view;
    }

    public void setVisibleViews(int visibility, View... views) {
        for (View v : views) {
            if (v != null) v.setVisibility(visibility);
        }
    }

    public void showToast(final String msg) {
        // From a thread other than the main thread the toast is posted through runOnUiThread,
        // since a Toast must be created on a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else {
            showSafeToast(msg, Toast.LENGTH_SHORT);
        }
    }

    public void showSafeToast(final String msg, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any duration other than LENGTH_LONG becomes LENGTH_SHORT.
                Toast.makeText(BaseActivity.this, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void addReceivers(String action, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(action);
        // API 33 added the exported/not-exported flag to registerReceiver; RECEIVER_EXPORTED is
        // passed there, and the older overload is used below it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        receivers.add(receiver);
    }

    @Override
    protected void onDestroy() {
        for (BroadcastReceiver r : receivers) {
            try {
                // A receiver already unregistered elsewhere throws IllegalArgumentException; it is
                // ignored so the remaining receivers still get unregistered.
                unregisterReceiver(r);
            } catch (IllegalArgumentException ignored) {

            }
        }
        receivers.clear();
        CcActivityStack.create().removeActivity(this);
        super.onDestroy();
    }
}
