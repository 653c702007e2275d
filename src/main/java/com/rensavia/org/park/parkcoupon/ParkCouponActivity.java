/*
 * Shows three coupon-list fragments in a ViewPager under a matching tab strip, labelled by the
 * titles array. The two widgets are kept in step in both directions: selecting a tab moves the
 * pager, and changing page moves the tab highlight.
 */
package com.rensavia.org.park.parkcoupon;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;
import com.rensavia.org.base.circle.view.tablayout.MyCommonTabLayout;
import com.rensavia.org.main.TabEntity;
import com.rensavia.org.park.parkcoupon.fragmen.ParkcouponAlreadyFragmen;
import com.rensavia.org.park.parkcoupon.fragmen.ParkcouponExpiredFragmen;
import com.rensavia.org.park.parkcoupon.fragmen.ParkcouponPendingFragmen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParkCouponActivity extends BaseActivity {
    /**
     * Titles and fragments are matched by index, so both lists must keep the same length and
     * order.
     */
    private final String[] titles = {"待使用", "已使用", "已过期"};
    /**
     * The fragments are created once, with the activity, and getItem hands out those same
     * instances.
     */
    private final List<Fragment> fragments = Arrays.asList(new ParkcouponPendingFragmen(),
            new ParkcouponAlreadyFragmen(), new ParkcouponExpiredFragmen());

    @Override
    public void setRootView() {
        setContentView(R.layout.default_label_viewpaper);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("停车券");
        final ViewPager viewPager = findViewById(R.id.coupon_viewpager);
        final MyCommonTabLayout tabLayout = findViewById(R.id.coupon_title);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Tabs reuse the pager titles and pass 0 for both icon resource ids.
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (String title : titles) {
            tabs.add(new TabEntity(title, 0, 0));
        }
        tabLayout.setTabData(tabs);
        // Reselecting the current tab does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Sends page changes back to the tab strip, so the highlighted tab follows the visible
        // page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }
        });
    }

    @Override
    public void getData() {
    }

    @Override
    public void initDefaultData(Intent intent) {
    }
}
