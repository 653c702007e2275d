/*
 * Hosts the app's five main tabs. A bottom bar of icon-and-label buttons drives a ViewPager
 * holding one fragment per tab, and gofragment keeps the pager position and the highlighted button
 * in step. Tabs change through button taps, which are gated by a login check, and through three
 * named broadcasts. A user already logged in gets a bound step-counting service whose counts are
 * stored on the application object and rebroadcast, and getData asks the server whether a gift
 * coupon is waiting. Back must be pressed twice within three seconds to exit, and pausing or
 * restarting the activity hides or reshows every tab fragment.
 */
package com.rensavia.org.main;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;
import com.rensavia.org.base.activity.CirCleApplication;
import com.rensavia.org.base.circle.app.CcActivityStack;
import com.rensavia.org.base.circle.app.CcBroadcastReceiver;
import com.rensavia.org.base.circle.util.StatusBarUtil;
import com.rensavia.org.base.circle.view.dialog.MessageDialog;
import com.rensavia.org.base.circle.view.viewpager.MyViewPager;
import com.rensavia.org.base.fragment.BaseFragment;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;
import com.rensavia.org.base.model.UserInfo;
import com.rensavia.org.circle.CircleMainFargment;
import com.rensavia.org.coupon.main.CouponListFramentMain;
import com.rensavia.org.coupon.mine.MineCouponActivity;
import com.rensavia.org.event.EventListFrament;
import com.rensavia.org.main.fragment.HomeFragment;
import com.rensavia.org.main.model.MainCoupon2Model;
import com.rensavia.org.shop.fragment.ShopMainFragment;
import com.rensavia.org.walk.service.StepService;
import com.rensavia.org.walk.service.UpdateUiCallBack;

import java.util.ArrayList;
import java.util.List;

import qqkj.qqkj_library.network.parser.json.JsonUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public MyViewPager viewPager;
    RelativeLayout main_home_layout, main_circle_layout, main_find_layout, main_coupon_layout, main_event_layout;
    ImageView main_home_image, main_circle_image, main_find_image, main_coupon_image, main_event_image;
    TextView main_home_text, main_circle_text, main_find_text, main_coupon_text, main_event_text;
    /**
     * These arrays line up by index with textView, titles, both icon-id arrays and fragments: 0
     * home, 1 circle, 2 find, 3 coupon, 4 event. Each must hold five entries for gofragment to
     * index them.
     */
    ImageView[] imageView;
    TextView[] textView;
    CircleMainFargment circleMainFargment;
    ShopMainFragment shopMainFragment;
    HomeFragment firstFragment;
    CouponListFramentMain couponListFrament2;
    EventListFrament eventListFrament2;
    ArrayList<Fragment> fragments;
    String[] titles = { "我的", "圈子", "发现", "优惠", "活动" };
    /**
     * These are the selected-state icons; imagenochooseIds holds the unselected icon for the same
     * index.
     */
    int[] imagechooseIds = { R.mipmap.main_home2, R.mipmap.main_circle2,R.mipmap.main_find2, R.mipmap.main_coupons2, R.mipmap.main_event2 };
    int[] imagenochooseIds = { R.mipmap.main_home, R.mipmap.main_circle,R.mipmap.main_find, R.mipmap.main_coupons, R.mipmap.main_event };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * The first back press sets this flag and a delayed task clears it three seconds later; a
     * second press while it is true exits the app.
     */
    boolean isExit = false;
    /**
     * Holds the result of bindService, so onDestroy unbinds only a connection that was actually
     * made.
     */
    private boolean isBind = false;
    MessageDialog dialog;
    UserInfo userInfo;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main);
        // BluetoothAdapter.getDefaultAdapter returns null on a device without Bluetooth.
        adapter = BluetoothAdapter.getDefaultAdapter();
        StatusBarUtil.immersive(this);

    }

    @Override
    public void initView() {


        main_home_image = (ImageView) findViewById(R.id.main_home_image);
        main_circle_image = (ImageView) findViewById(R.id.main_circle_image);
        main_find_image = (ImageView) findViewById(R.id.main_find_image);
        main_coupon_image = (ImageView) findViewById(R.id.main_coupon_image);
        main_event_image = (ImageView) findViewById(R.id.main_event_image);

        imageView = new ImageView[] { main_home_image, main_circle_image, main_find_image, main_coupon_image,main_event_image };

        main_home_text = (TextView) findViewById(R.id.main_home_text);
        main_circle_text = (TextView) findViewById(R.id.main_circle_text);
        main_find_text = (TextView) findViewById(R.id.main_find_text);
        main_coupon_text = (TextView) findViewById(R.id.main_coupon_text);
        main_event_text = (TextView) findViewById(R.id.main_event_text);

        textView = new TextView[] { main_home_text, main_circle_text, main_find_text,main_coupon_text, main_event_text };

        main_home_layout = (RelativeLayout) findViewById(R.id.main_home_layout);
        main_circle_layout = (RelativeLayout) findViewById(R.id.main_circle_layout);
        main_find_layout = (RelativeLayout) findViewById(R.id.main_find_layout);
        main_coupon_layout = (RelativeLayout) findViewById(R.id.main_coupon_layout);
        main_event_layout = (RelativeLayout) findViewById(R.id.main_event_layout);
        main_home_layout.setOnClickListener(this);
        main_circle_layout.setOnClickListener(this);
        main_find_layout.setOnClickListener(this);
        main_coupon_layout.setOnClickListener(this);
        main_event_layout.setOnClickListener(this);
        // 得到viewpager对象
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        viewPager.setNoScroll(true);
        // Adds one tab entity per position, pairing the title with its selected and unselected
        // icon ids.
        for (int i = 0; i < imagechooseIds.length; i++) {
            mTabEntities.add(new TabEntity(titles[i], imagechooseIds[i], imagenochooseIds[i]));
        }
        // 我的
        firstFragment = new HomeFragment();
        circleMainFargment = new CircleMainFargment();
        shopMainFragment = new ShopMainFragment();
        couponListFrament2 = new CouponListFramentMain();
        eventListFrament2 = new EventListFrament();

        // The add order fixes each tab's pager index, and the click handler and the broadcast
        // receivers switch pages by those numbers.
        fragments = new ArrayList<>();
        fragments.add(firstFragment);
        fragments.add(circleMainFargment);
        fragments.add(shopMainFragment);
        fragments.add(couponListFrament2);
        fragments.add(eventListFrament2);

        // 给ViewPager设置适配器
        MyPagerAdapter pageAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
        // A limit equal to the page count keeps every tab fragment alive while switching, so the
        // hide and reshow loops act on live fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        // This moves only the pager; the icons and text colours of the tab bar change only in
        // gofragment.
        viewPager.setCurrentItem(0);
        // The step service starts only if the user is already logged in when the view is built.
        if(commomUtil.checkIsLogin()){
            initStepData();
        }

    }
    @Override
    public void getData() {

        // Posts cardCode to ask about a gift coupon. Errors and empty replies are ignored, and
        // setIsShowError(false) turns off the handler's error display.
        new HttpUtils()
                .setUrl("http://api.mall.example:8080/mall/api/coupon/getGiftCouponState")
                .setParams("cardCode", cardCode)
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void dealMessage(Message msg) {

                        Log.e("msg.obj",String.valueOf(msg.obj));
                        // A non-null reply is parsed into MainCoupon2Model. A dialog is built only
                        // when getHasCoupon is true, titled and worded from the model, and its
                        // single button opens MineCouponActivity.
                        if (msg.obj != null) {
                            MainCoupon2Model _model = (MainCoupon2Model) JsonUtil.getIns()
                                    ._get_json_to_object(msg.obj.toString(), new MainCoupon2Model());
                            if (_model.getHasCoupon()) {
                                dialog = MessageDialog.getIns(MainActivity.this, null).setDialogTitle(_model.getTitle()).setDialogMsg(_model.getMsg()).setSingleBtn(null, null, new MessageDialog.OnSingleBtnClick() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(
                                                MainActivity.this.baseContext,
                                                MineCouponActivity.class
                                        ));

                                    }
                                });

                            }

                        }
                    }

                    @Override
                    public void hasNoData() {

                    }
                }.setIsShowError(false));
        // This call is issued right after the coupon request is posted, not from its handler, so
        // it does not wait for the reply.
        commomUtil.getAllCommunity();

    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // On logout the activity returns to tab 0 and notifies the home fragment through loginOut.
        addReceivers("backFirstFragment", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                gofragment(0);
                firstFragment.loginOut();

            }
        });
        // Index 1 is the circle tab and index 4 the event tab, matching the order of the fragments
        // list.
        addReceivers("goCircleMain", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                gofragment(1);

            }
        });
        addReceivers("goEventMain", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                gofragment(4);
            }
        });
    }


    @Override
    public void initDefaultData(Intent intent) {

    }

    @Override
    public void doAction() {

    }

    @Override
    public void onClick(View view) {
        // Tab taps switch pages only when checkIsLoginGoLogin returns true; otherwise the tap
        // changes nothing here.
        if(commomUtil.checkIsLoginGoLogin()){
            switch (view.getId()) {
                case R.id.main_home_layout:
                    gofragment(0);
                    break;
                case R.id.main_circle_layout:
                    gofragment(1);
                    break;
                case R.id.main_find_layout:
                    gofragment(2);
                    break;
                case R.id.main_coupon_layout:
                    gofragment(3);
                    break;
                case R.id.main_event_layout:
                    gofragment(4);
                    break;
                default:
                    break;
            }
        }

    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        public Fragment getItem(int arg0) {
            // A null or empty list yields null instead of an index error, and getCount reports 0
            // in the same cases.
            if (fragmentList == null||fragmentList.size()==0)
                return null;
            return fragmentList.get(arg0);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Returns no titles because the tab bar is built from separate views, not from the
            // pager.
            return null;
        }

        @Override
        public int getCount() {

            return (fragmentList == null) ? 0 : fragmentList.size();
        }
    }

    /**
     * Selects page postion and restyles all five tab buttons: the matching index gets its selected
     * icon and the text_default13 colour, and the others get their unselected icon and
     * text_default12. For example, gofragment(3) highlights the coupon tab and dims home, circle,
     * find and event. A postion outside 0..4 leaves every tab dimmed.
     */
    public void gofragment(int postion) {
        for (int i = 0; i < imagenochooseIds.length; i++) {
            viewPager.setCurrentItem(postion);
            if (i == postion) {
                imageView[i].setImageResource(imagechooseIds[i]);
                textView[i].setTextColor(getResources().getColor(R.color.text_default13));
            } else {
                imageView[i].setImageResource(imagenochooseIds[i]);
                textView[i].setTextColor(getResources().getColor(R.color.text_default12));
            }
        }
    }


    @Override
    public void onBackPressed() {
        if (isExit) {
            CcActivityStack.create().appExit();
        } else {
            isExit = true;
            showToast("再点击一次将退出示例商城");
            // The Handler runs on the calling thread's looper and clears the flag after 3000 ms,
            // so presses more than three seconds apart never exit.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 3000);
        }
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed and consumed, so the double-press rule applies
        // to it as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each fragment is cast to BaseFragment, so every tab fragment must extend it or this loop
        // and the one in onPause throw.
        for (Fragment fragment : fragments) {
            ((BaseFragment)fragment).reshow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (Fragment fragment : fragments) {
            ((BaseFragment)fragment).hide();
        }
    }

    //蓝牙
    BluetoothAdapter adapter;
    //运动
    ServiceConnection conn = new ServiceConnection() {
        /**
         * 在建立起于Service的连接时会调用该方法，目前Android是通过IBind实现与服务的连接
         * @param name 实际所连接到的Service组件名称
         * @param service 服务的通信信道的IBind，可以通过Service访问对应服务
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to StepService.StepBinder, so this connection fits only that
            // service.
            StepService mService = ((StepService.StepBinder) service).getService();
            //步数变化时保存并广播
            mService.registerCallback(new UpdateUiCallBack() {
                @Override
                public void updateUi(int stepCount) {
                    // Each step update is stored as a string on the application object and
                    // broadcast as WALK_BR with the WALK_STEP extra for any listening screen.
                    CirCleApplication.getIns().walkStep =stepCount+"";
                    sendBroadcast(new Intent("WALK_BR").putExtra("WALK_STEP",stepCount+""));
                }
            });
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void initStepData() {

        //开启步数采集服务
        setupService();
    }

    /**
     * 开启计步服务
     */
    private void setupService() {
        Intent intent = new Intent(this, StepService.class);
        // BIND_AUTO_CREATE creates the service if needed. startService also marks it as started,
        // so it can keep running after the unbind in onDestroy.
        isBind = this.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        startService(intent);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Activity销毁时，解绑计步服务
        if (isBind) {
            this.unbindService(conn);
        }
    }
}
