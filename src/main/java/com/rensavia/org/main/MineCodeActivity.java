/*
 * Shows the logged-in user's membership card: card background, bar code, QR code, avatar, grade,
 * nickname and card number, all read from the UserInfo that initDefaultData fetches. getData
 * depends on that field being set first. It loads the images and makes taps on the bar code and QR
 * code open an image viewer. The title bar gets a member-benefits button that opens a web page,
 * and another button shows a Codedialog created once in initView.
 */
package com.rensavia.org.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;
import com.rensavia.org.base.circle.util.StatusBarCompat;
import com.rensavia.org.base.circle.view.imageview.CcCircleImageView;
import com.rensavia.org.base.circle.view.imageview.CcRoundAngleImageView;
import com.rensavia.org.base.model.UserInfo;
import com.rensavia.org.main.codedialog.Codedialog;
import com.rensavia.org.web.CcWebActivity;

import qqkj.qqkj_library.imageload.ImageUtil;

public class MineCodeActivity extends BaseActivity {
    RelativeLayout allbg,userHeadRel;
    ImageView carcould_buton,couponImg1,couponImg2;
    CcCircleImageView userHead;
    UserInfo userInfo;
    Codedialog dialogs;
    TextView userName,userCode,userCard;
    CcRoundAngleImageView cardBg;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mine_code);
    }

    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault("我的会员卡");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        titleLayout.initRightButton1("会员权益", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the page title and address to CcWebActivity as the title and url extras.
                startActivity(new Intent(baseContext, CcWebActivity.class)
                        .putExtra("title", "会员权益")
                        .putExtra("url", "http://www.member.example/data/data/html/hyqy.html")
                );
            }
        });
        StatusBarCompat.compatTitleNoFitsSystemWindows(this, titleLayout);
        cardBg=(CcRoundAngleImageView) findViewById(R.id.cardBg);
        userHead=(CcCircleImageView) findViewById(R.id.userHead);
        userHeadRel=(RelativeLayout)findViewById(R.id.userHeadRel);
        userName=(TextView)findViewById(R.id.userName);
        userCode=(TextView)findViewById(R.id.userCode);
        userCard=(TextView)findViewById(R.id.userCard);
        couponImg1 = (ImageView) findViewById(R.id.couponImg1);
        couponImg2= (ImageView) findViewById(R.id.couponImg2);
        allbg = (RelativeLayout) findViewById(R.id.all_bg);
        // One dialog instance is created here and reused on every tap of carcould_buton.
        dialogs=new Codedialog(MineCodeActivity.this);
        carcould_buton= (ImageView) findViewById(R.id.carcould_buton);

        carcould_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.show();
            }
        });
    }

    @Override
    public void getData() {
        // Only the avatar load below passes an extra resource, R.mipmap.handimage; the card and
        // code images use the two-argument call.
        ImageUtil.getIns()._load_http_image_none(userInfo.getGradeCardImg(),cardBg);
        ImageUtil.getIns()._load_http_image_none(userInfo.getBarCode(),couponImg1);
        ImageUtil.getIns()._load_http_image_none(userInfo.getQrCode(),couponImg2);
        ImageUtil.getIns()._load_http_image_none(userInfo.getHeadImg(),userHead,R.mipmap.handimage);
        userCard.setText(userInfo.getGradeName());
        userName.setText(userInfo.getNickname());
        // A full-width space separates the label from the card number.
        userCode.setText("会员卡号　"+userInfo.getCardCode());
        couponImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets a one-element array and start index 0, so it shows just this
                // code image.
                startActivity(commomUtil.goHttpImageShow(new String[]{userInfo.getBarCode()},0,false));
            }
        });
        couponImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(commomUtil.goHttpImageShow(new String[]{userInfo.getQrCode()},0,false));
            }
        });
    }


    @Override
    public void doAction() {

    }

    @Override
    public void initDefaultData(Intent intent) {
        // Reads the stored user once. getData uses this object without a null check, so it must
        // not be null here.
        userInfo = commomUtil.getUserInfo();
    }

    @Override
    public void registerReceivers() {

    }
}
