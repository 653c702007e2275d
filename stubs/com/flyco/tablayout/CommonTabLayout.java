// Stand-in for FlycoTabLayout's com.flyco.tablayout.CommonTabLayout (library not served by any registry):
// a horizontal strip of equal-width tabs (title, optional icon above), the current one coloured and underlined.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    static final int SELECTED_COLOR = 0xFFFF6A00;
    static final int UNSELECTED_COLOR = 0xFF888888;

    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Here the XML attributes reach only LinearLayout, and the colours and 2dp underline are
     * fixed, whereas the library reads its own styling attributes for text colours and the
     * indicator.
     */
    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    /**
     * A null or empty list just leaves the strip with no tabs here, whereas the library throws
     * IllegalStateException for either.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        tabs.clear();
        if (tabEntities != null) {
            tabs.addAll(tabEntities);
        }
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabs.get(i).getTabTitle());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (currentTab >= tabs.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public int getTabCount() {
        return tabs.size();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount() && i < tabs.size(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabs.get(i);
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setSelected(selected);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = currentTab < getChildCount() ? getChildAt(currentTab) : null;
        // The underline is skipped when the current tab has a selected icon, whereas the library
        // draws its indicator whatever icons the tabs carry.
        if (tab != null && tabs.get(currentTab).getTabSelectedIcon() == 0) {
            float h = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
