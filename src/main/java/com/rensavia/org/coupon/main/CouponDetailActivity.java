/*
 * Shows one coupon passed in through the intent, lets the user claim it and toggles whether it is
 * in their collection. initDefaultData must run before initView, because initView calls
 * getCollect, which reads the coupon model and user info that initDefaultData stores. getCollect
 * sets the title-bar collect icon and click action from the server's answer. Collect and unCollect
 * then swap the icon and set collectChanged. finish() reads collectChanged and activityCode to
 * decide whether to broadcast the updated coupon.
 */
package com.rensavia.org.coupon.main;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;
import com.rensavia.org.base.circle.util.StatusBarCompat;
import com.rensavia.org.base.circle.view.imageview.CcCircleImageView;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;
import com.rensavia.org.base.model.UserInfo;
import com.rensavia.org.shop.model.ShopDetailModel;

public class CouponDetailActivity extends BaseActivity {
    ImageView coupon_informationfragmen_image;
    CcCircleImageView couponfragment_userHead;
    TextView coupon_informationfragmen_name,coupon_informationfragmen_place,coupon_informationfragment_name2
            ,coupon_informationfragmen_money,informationfragmen_cont,coupon_informationfragmen_num,coupon_informationfragmen_time;
    TextView coupon_informationfragmen__textbutton,coupon_informationfragmen_moneytext;

    /**
     * Read from the intent in initDefaultData and kept at 0 when the extra is absent; finish()
     * broadcasts collection changes only when it equals 1.
     */
    int activityCode=0;
    ShopDetailModel couponListFramentModel;
    /**
     * Set by either collect call once it succeeds and never reset, so one toggle there and back
     * still counts as a change in finish().
     */
    Boolean collectChanged=false;
    UserInfo userInfo;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_coupon_detail);
    }

    @Override
    public void initView() {
        initTitleView(0,null);
        titleLayout.setDefault("优惠券详情");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        titleLayout.initRightImageView2(R.mipmap.share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("功能敬请期待");
            }
        });

        coupon_informationfragmen_image=findViewById(R.id.coupon_informationfragmen_image);
        couponfragment_userHead=findViewById(R.id.couponfragment_userHead);

        coupon_informationfragmen_name=findViewById(R.id.coupon_informationfragmen_name);
        coupon_informationfragmen_place=findViewById(R.id.coupon_informationfragmen_place);
        coupon_informationfragment_name2=findViewById(R.id.coupon_informationfragment_name2);
        coupon_informationfragmen_money=findViewById(R.id.coupon_informationfragmen_money);
        informationfragmen_cont=findViewById(R.id.informationfragmen_cont);
        coupon_informationfragmen_num=findViewById(R.id.coupon_informationfragmen_num);
        coupon_informationfragmen_time=findViewById(R.id.coupon_informationfragmen_time);
        coupon_informationfragmen__textbutton=findViewById(R.id.coupon_informationfragmen__textbutton);
        coupon_informationfragmen_moneytext=findViewById(R.id.coupon_informationfragmen_moneytext);

        // Claiming runs only through this button; on success getmycoupon closes the screen.
        coupon_informationfragmen__textbutton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getmycoupon();
                    }
                });

        // Needs userInfo and couponListFramentModel already set, since the request parameters are
        // read from both.
        getCollect();
    }

    /**
     * Asks the server whether this user has collected the coupon and draws the filled or empty
     * collect icon to match.
     */
    public void getCollect(){
        new HttpUtils().setUrl("http://api.coupons.example:8080/app/api/collect/checkCouponCollect")
                .setParams("cardCode",userInfo.getCardCode(),
                        "id",couponListFramentModel.getCouponId())
                .setMode(HttpUtils.Mode.Flag).setClass(UserInfo.class).post(new HttpHandler() {
            @Override
            public void hasError() {

            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(Message msg) {
                // The cast assumes the Flag-mode response yields a Boolean; a null here would
                // throw when the if unboxes it.
                final   Boolean   iscollect=(Boolean)getObject(msg);
                if(iscollect){
                    titleLayout.initRightImageView1(R.mipmap.collection2,null);
                }else{
                    titleLayout.initRightImageView1(R.mipmap.collection,null);
                }

                // The listener captures the state as it was fetched. Collect and unCollect replace
                // this listener with their own after each toggle, so later taps follow the new
                // state.
                titleLayout.title_right_imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(iscollect){
                            unCollect();
                        }else{
                            Collect();
                        }
                    }
                });


            }
        });
    }

    /**
     * Claims the coupon for the user's card code. On success it broadcasts
     * "refreshCouponFragmentActivity" so coupon lists can reload, then closes the screen. The
     * empty error and no-data handlers leave the screen open with no message.
     */
    public void getmycoupon(){
        new HttpUtils().setUrl("http://api.coupons.example:8080/app/api/coupon/addUserCouponCode")
                .setParams("cardCode",userInfo.getCardCode(),
                        "couponId",couponListFramentModel.getCouponId())
                .setMode(HttpUtils.Mode.Flag).setClass(ShopDetailModel.class).post(new HttpHandler() {
            @Override
            public void hasError() {

            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(Message msg) {
                showToast("领取优惠券成功");
                sendBroadcast(new Intent("refreshCouponFragmentActivity"));
                // Goes through the overridden finish(), so a collection change made earlier on
                // this screen is still broadcast.
                finish();
            }
        });
    }

    /**
     * Fills the views from the model. The discount line depends on disType. Type 1 with disValue 8
     * shows "8折" and no label. Type 2 with disValue 5 shows "5元" with the deduction label. Type 3
     * with minAmount 100 and disValue 20 shows "满100减20元". Any other type leaves both money views
     * as the layout set them.
     */
    @Override
    public void getData() {
        commomUtil.imageLoaderUtil.display(couponListFramentModel.getCouponImage(),coupon_informationfragmen_image,new int[]{R.mipmap.item_coupon_noimageurl});
        commomUtil.imageLoaderUtil.display(couponListFramentModel.getStoreLogo(),couponfragment_userHead,new int[]{R.mipmap.shop_unload_image});
        coupon_informationfragmen_name.setText(couponListFramentModel.getStoreName());
        coupon_informationfragmen_place.setText("地址："+couponListFramentModel.getStoreAddress());
        coupon_informationfragment_name2.setText(couponListFramentModel.getCouponName());

        if(couponListFramentModel.getDisType()==1){
            coupon_informationfragmen_money.setText(couponListFramentModel.getDisValue()+"折");
            coupon_informationfragmen_moneytext.setText("");
        }else if(couponListFramentModel.getDisType()==2){
            coupon_informationfragmen_money.setText(couponListFramentModel.getDisValue()+"元");
            coupon_informationfragmen_moneytext.setText("可抵扣¥");
        }else if(couponListFramentModel.getDisType()==3){
            coupon_informationfragmen_moneytext.setText("");
            coupon_informationfragmen_money.setText("满"+couponListFramentModel.getMinAmount()+"减"+couponListFramentModel.getDisValue()+"元");

        }
        informationfragmen_cont.setText(couponListFramentModel.getCouponDesc());

        // The empty-string concatenation turns the remaining count into text, so setText(int) does
        // not mistake it for a resource id.
        coupon_informationfragmen_num.setText(couponListFramentModel.getRemainTotal()+"");
        coupon_informationfragmen_time.setText("有效期至 "+couponListFramentModel.getUseTimeEnd());

    }

    @Override
    public void initDefaultData(Intent intent) {
        // The caller must put a Parcelable "shopDetailModel" extra; every later request and view
        // reads from this model.
        couponListFramentModel=intent.getParcelableExtra("shopDetailModel");
        activityCode=intent.getIntExtra("activityCode",activityCode);
        userInfo=commomUtil.getUserInfo();

    }
    /**
     * Adds the coupon to the user's collection using the cardCode field rather than userInfo. On
     * success it marks the model collected and rewires the icon so the next tap calls unCollect.
     * An error closes the screen.
     */
    public void Collect(){
        new HttpUtils().setUrl("http://api.coupons.example:8080/app/api/collect/addCouponCollect")
                .setParams("cardCode",cardCode,"id",couponListFramentModel.getCouponId())
                .setMode(HttpUtils.Mode.Flag).setClass(ShopDetailModel.class).post(new HttpHandler() {
            @Override
            public void hasError() {
                finish();
            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(Message msg) {
                collectChanged=true;
                couponListFramentModel.collectState=true;
                commomUtil.showToast("已收藏");
                titleLayout.initRightImageView1(R.mipmap.collection2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unCollect();
                    }
                });
            }
        });
    }

    /**
     * Mirror of Collect, but this endpoint takes the coupon id under "idStr". On success it marks
     * the model uncollected and rewires the icon back to Collect.
     */
    public void unCollect(){
        new HttpUtils().setUrl("http://api.coupons.example:8080/app/api/collect/removeCouponCollect")
                .setParams("cardCode",cardCode,"idStr",couponListFramentModel.getCouponId())
                .setMode(HttpUtils.Mode.Flag).setClass(ShopDetailModel.class).post(new HttpHandler() {
            @Override
            public void hasError() {

            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(Message msg) {
                collectChanged=true;
                couponListFramentModel.collectState=false;
                commomUtil.showToast("已取消收藏");
                titleLayout.initRightImageView1(R.mipmap.collection, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Collect();
                    }
                });
            }
        });
    }

    /**
     * Every exit path, including the ones inside the request handlers, passes through here. When
     * opened with activityCode 1 after a collection change, the caller gets the updated model in a
     * "refreshColloctCoupon" broadcast before the activity closes.
     */
    @Override
    public void finish() {
        if (activityCode==1 && collectChanged) {
            sendBroadcast(new Intent("refreshColloctCoupon").putExtra("couponInfo",couponListFramentModel));
        }

        super.finish();
    }
}
