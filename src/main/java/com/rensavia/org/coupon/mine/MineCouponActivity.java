/*
 * A "my coupons" screen with a tab bar and a ViewPager holding three MineCouponFragment pages for
 * state 0, state 2 and state 3. Selecting a tab moves the pager, and swiping the pager moves the
 * tab. mTitles, mTabEntities and mFragments are matched by index. A "closeActivity" broadcast
 * reloads only the first page, the state-0 list.
 */
package com.rensavia.org.coupon.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;
import com.rensavia.org.base.circle.app.CcBroadcastReceiver;
import com.rensavia.org.base.circle.util.StatusBarCompat;
import com.rensavia.org.base.circle.view.tablayout.MyCommonTabLayout;
import com.rensavia.org.base.model.UserInfo;
import com.rensavia.org.main.TabEntity;
import com.rensavia.org.mine.utils.ViewFindUtils;

import java.util.ArrayList;

public class MineCouponActivity extends BaseActivity {
    MineCouponFragment pendingUseFragment,alreadyUseFragment,expiredUseFragment;
     private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Static, so the signed-in user stored by initDefaultData is shared by every instance of this
     * activity.
     */
    public static UserInfo userInfo;

    private final String[] mTitles = {"待使用", "已使用", "已过期"
    };
    private MyPagerAdapter mAdapter;
    MyCommonTabLayout commonTabLayout;
    ViewPager mViewPager;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.default_label_viewpaper);
    }

    @Override
    public void initView() {
        initTitleView(0,null);
        titleLayout.setDefault("我的券包");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        // The states 0, 2 and 3 are the values MineCouponFragment switches on to pick an adapter;
        // their order here must match mTitles.
        pendingUseFragment=new MineCouponFragment(0);
        alreadyUseFragment=new MineCouponFragment(2);
        expiredUseFragment=new MineCouponFragment(3);
        mFragments.add(pendingUseFragment);
        mFragments.add(alreadyUseFragment);
        mFragments.add(expiredUseFragment);
        // One tab entity per title, so the tab count follows mTitles; mFragments must have the
        // same length or a tab will select a page that does not exist.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        final  View decorView = getWindow().getDecorView();
        mViewPager=(ViewPager) ViewFindUtils.find(decorView,R.id.coupon_viewpager);
        mAdapter=new MyPagerAdapter(getSupportFragmentManager());
       mViewPager.setAdapter( mAdapter);
        // commonTabLayout is still unset at this point. The callback reads it only when a page is
        // selected, and it is assigned just below.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                commonTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        commonTabLayout=(MyCommonTabLayout) ViewFindUtils.find(decorView,R.id.coupon_title);
        commonTabLayout.setTabData(mTabEntities);
        // Reselecting the current tab does nothing.
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void getData() {

    }

    @Override
    public void initDefaultData(Intent intent) {
        userInfo=commomUtil.getUserInfo();
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // Refreshes just the pending list. The used and expired pages keep their data until they
        // reload themselves.
        addReceivers("closeActivity", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                   pendingUseFragment.refresh();
            }
        });

    }

    /**
     * Serves pages straight from mFragments, so getCount and getItem always describe the list
     * built in initView.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }
}
