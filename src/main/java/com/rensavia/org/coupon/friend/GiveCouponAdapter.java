/*
 * Fills each item_give_coupon row from a CouponModel and lets the user tick any number of coupons
 * to give to a friend. The selection is held in two places: the model's check flag decides the
 * tick image whenever a row is bound, and codes keeps the code ids as strings for the request.
 * giftCoupon joins codes with commas and posts them with cardCode and the friend id. On success it
 * shows a toast, broadcasts "RefreshGiveCouponActivity" so the owning screen reloads, and empties
 * codes. askForCoupon posts the same fields to another endpoint and broadcasts
 * "RefreshHeCouponActivity".
 */
package com.rensavia.org.coupon.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.rensavia.org.R;
import com.rensavia.org.base.commom.CommomUtil;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;
import com.rensavia.org.base.model.UserInfo;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder;
import com.rensavia.org.base.util.XLogUtil;
import com.rensavia.org.coupon.model.CouponModel;
import com.rensavia.org.mine.mode.PointModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GiveCouponAdapter extends SuperAdapter<CouponModel> {

    /**
     * Selected code ids in tap order; public because GiveCouponActivity reads its size before
     * offering the gift dialog.
     */
    public ArrayList<String> codes=new ArrayList<>();
    public UserInfo  userInfo;
    public int mid;
    public String cardCode;

    public GiveCouponAdapter(Context context, List<CouponModel> items,int mid,String cardCode) {
        super(context, items, R.layout.item_give_coupon);
        this.mid=mid;
        this.cardCode=cardCode;
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, final CouponModel item) {
        // Rows are reused, so the tick starts off and is set again from isCheck further down.
        helper.setBackgroundResource(R.id.give_coupon_check, R.mipmap.item_givecoupon_off);
        helper.setImageByUrl(R.id.give_coupon_image, item.getCouponImage(), R.mipmap.shop_unload_image);
        helper.setText(R.id.give_coupon_name, item.getCouponName());
        helper.setText(R.id.give_coupon_time_text, "有效期至 "+item.getUseEnd());
        // Default label, replaced by the type branches below; a type other than 1, 2 or 3 keeps it
        // and leaves the type and amount texts as they were.
        helper.setText(R.id.give_coupon_moneytyp_text, "抵用券");
        // Only timeState 1 shows the extra time text; hiding it otherwise stops a reused row from
        // showing stale text.
        if(item.getTimeState()==1){
            helper.setViewVisible(R.id.give_coupon_now_text,View.VISIBLE);
            helper.setText(R.id.give_coupon_now_text,item.getTimeText());
        }else{
            helper.setViewVisible(R.id.give_coupon_now_text,View.GONE);
        }
        // Example: disValue 8 shows "8折"; type 2 with 20 shows "¥20"; type 3 with minAmount 100
        // shows "满100元可用".
        if(item.getDisType()==1){//折扣券
            helper.setText(R.id.give_coupon_typ_text, "折扣券");
            helper.setText(R.id.give_coupon_moneytyp_text, "折扣券");
            helper.setText(R.id.give_coupon_money_text, item.getDisValue()+"折");
        } else if(item.getDisType()==2){//现金券
            helper.setText(R.id.give_coupon_typ_text, "现金抵用券");
            helper.setText(R.id.give_coupon_moneytyp_text, "抵用券");
            helper.setText(R.id.give_coupon_money_text, "¥"+item.getDisValue());
        } else if(item.getDisType()==3){//满减券
            helper.setText(R.id.give_coupon_typ_text,"满"+item.getMinAmount()+"元可用");
            helper.setText(R.id.give_coupon_moneytyp_text, "满减券");
            helper.setText(R.id.give_coupon_money_text, "¥"+item.getDisValue());
        }
        if(item.isCheck()){
            helper.setBackgroundResource(R.id.give_coupon_check, R.mipmap.item_givecoupon_on);
        }else{
            helper.setBackgroundResource(R.id.give_coupon_check, R.mipmap.item_givecoupon_off);
        }
        // The listener holds this row's model, so a tap flips that model's flag and image directly
        // without rebinding the list.
        helper.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if(item.isCheck()){
                    helper.setBackgroundResource(R.id.give_coupon_check, R.mipmap.item_givecoupon_off);
                    // remove by value, matching how the code was added
                    codes.remove(""+item.getCodeId());
                    item.setCheck(false);
                    // Logs the whole selection after each change.
                    for(int i = 0; i < codes.size(); i++) {
                        XLogUtil.E("com.rensavia",codes.get(i));
                    }
                }else{
                    helper.setBackgroundResource(R.id.give_coupon_check, R.mipmap.item_givecoupon_on);
                    // Stored as text, so id 57 becomes "57" and the String remove above finds it
                    // by equals.
                    codes.add(""+item.getCodeId());
                    item.setCheck(true);
                    for(int i = 0; i < codes.size(); i++) {
                        XLogUtil.E("com.rensavia",codes.get(i));
                    }
                }
            }
        });

    }

    public void giftCoupon(){
        // Example: codes ["12","57"] is sent as "12,57".
        new HttpUtils().setUrl("http://api.shop.example:8080/shop/api/coupon/giftCoupon")
                .setParams("cardCode",cardCode,"friendMemberId",mid,"codes", StringUtils.join(codes.toArray(),","))
                .setMode(HttpUtils.Mode.Flag).setClass(PointModel.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {
                        // codes is kept on failure, so tapping confirm again resends the same
                        // selection.
                        CommomUtil.getIns().showToast("赠送优惠券失败");
                    }
                    @Override
                    public void hasNoData() {
                    }
                    @Override
                    public void dealMessage(Message msg) {
                        CommomUtil.getIns().showToast("赠送优惠券成功");
                        getContext().sendBroadcast(new Intent("RefreshGiveCouponActivity"));
                        // Emptied only after success, so the next gift starts from no selection;
                        // the models' check flags are not reset here.
                        codes.clear();
                    }
                });
    }

    /**
     * Uses the same comma-joined codes as giftCoupon; on success the "RefreshHeCouponActivity"
     * broadcast makes HeCouponActivity close.
     */
    public void askForCoupon() {
        new HttpUtils().setUrl("http://api.shop.example:8080/shop/api/coupon/askForCoupon")
                .setParams("cardCode",cardCode,"friendMemberId",mid,"codes", StringUtils.join(codes.toArray(),","))
                .setMode(HttpUtils.Mode.Flag).setClass(PointModel.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {
                        CommomUtil.getIns().showToast("索要优惠券失败");
                    }
                    @Override
                    public void hasNoData() {
                    }
                    @Override
                    public void dealMessage(Message msg) {
                        CommomUtil.getIns().showToast("索要优惠券成功");
                        getContext().sendBroadcast(new Intent("RefreshHeCouponActivity"));
                    }
                });
    }
}
