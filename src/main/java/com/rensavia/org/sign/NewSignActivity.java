/*
 * Daily check-in screen. getData requests the sign info for the user's phone. The result is copied
 * into the single signModel field, shown as the total count, broadcast as "sign_update" and passed
 * to refresh, which redraws the calendar, the button and the status strip. Tapping the button
 * posts a sign-in; on success it marks the day signed, bumps contCount and reloads the info. Both
 * requests read userInfo, which initDefaultData has to set first.
 */
package com.rensavia.org.sign;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;
import com.rensavia.org.base.circle.util.StatusBarCompat;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;
import com.rensavia.org.base.model.UserInfo;
import com.rensavia.org.mine.mode.SignModel;
import com.rensavia.org.sign.view.SignCalendarView;

import java.util.Calendar;

public class NewSignActivity extends BaseActivity {

	Button newsign_button;

	TextView newsign_sumCount, new_sign_month;
	UserInfo userInfo;
	Dialog signdialog;
	SignModel signModel = new SignModel();
	private SignCalendarView calendarView;
	ImageView img1,img2,img3;
	private LinearLayout mGallery; // 显示图库的ViewGroup
	private LayoutInflater mInflater; // 用于填充每一项的Inflater



	@Override
	public void setRootView() {
		setContentView(R.layout.activity_newsign_main);

	}

	public void initView() {
		initTitleView(0, null);
		StatusBarCompat.compatByColorId(this, R.color.title_bg);
		titleLayout.setDefault("签到");
		newsign_button = (Button) findViewById(R.id.newsign_button);
		calendarView=(SignCalendarView) findViewById(R.id.calendarView);
		new_sign_month=(TextView) findViewById(R.id.new_sign_month);
		newsign_sumCount = (TextView) findViewById(R.id.newsign_sumCount);
		newsign_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getdoSignin();
			}
		});
		mInflater = LayoutInflater.from(this); // 由当前Activity填充
		// The loading dialog is handed to the info request's HttpHandler, and refresh dismisses it
		// after redrawing.
		signdialog = commomUtil.showLoadDialog(signdialog);
	}

	@Override
	public void getData() {
		getSigninInfo();
	}

	@Override
	public void initDefaultData(Intent intent) {
		userInfo = commomUtil.getUserInfo();
	}


	public void getdoSignin() {
		new HttpUtils().setUrl("http://api.sample.example:8080/app/api/signin/doSignin").setParams("phone", userInfo.getPhone()).setMode(HttpUtils.Mode.Flag).setClass(SignModel.class).post(
				new HttpHandler() {
					@Override
					public void hasError() {
					}

					@Override
					public void hasNoData() {
						showToast("签到失败,请稍后重试");
					}

					@Override
					public void dealMessage(Message msg) {
						// This local update is overwritten by the reload that follows, which
						// copies the server's values.
						signModel.setContCount(signModel.getContCount()+1);
						signModel.setSignin(true);
						getSigninInfo();
					}
				});
	}

	public void getSigninInfo() {
		new HttpUtils().setUrl("http://api.sample.example:8080/app/api/signin/getSigninInfo").setParams("phone", userInfo.getPhone())
				.setMode(HttpUtils.Mode.Object).setClass(SignModel.class).post(
				new HttpHandler(signdialog) {
					@Override
					public void hasError() {
						// Closes the screen when the info request fails.
						finish();
					}

					@Override
					public void hasNoData() {
					}

					@Override
					public void dealMessage(Message msg) {
						SignModel signModels = (SignModel) msg.obj;
						signModel.setSignin(signModels.isSignin());
						signModel.setCent(signModels.getCent());
						signModel.setContCount(signModels.getContCount());
						signModel.setRecords(signModels.getRecords());
						signModel.setSumCount(signModels.getSumCount());
						signModel.setStatuses(signModels.getStatuses());
						newsign_sumCount.setText(signModel.getSumCount()+"");
						// The broadcast carries the whole model, so other screens can show the new
						// state.
						sendBroadcast(new Intent("sign_update").putExtra("signModel",signModel));
						refresh(signModel);
					}
				});
	}

	public void refresh(SignModel signModels) {
		// isdel is true only on the first pass, so the strip is emptied once, before the first
		// item is added.
		Boolean isdel=true;
		calendarView.getSignData(signModels.getRecords());
		//当前日期已经签到
		if (signModel.isSignin()) {
			newsign_button.setBackgroundResource(R.drawable.round_sign_button2);
			newsign_button.setText("今日已签到");
			newsign_button.setOnClickListener(null);
		} else {
			newsign_button.setBackgroundResource(R.drawable.round_sign_button);
			newsign_button.setText("立即签到");
		}
		Calendar c= Calendar.getInstance();
		// Calendar.MONTH counts from 0, so January (0) is shown as 1.
		new_sign_month.setText((c.get(Calendar.MONTH) + 1)+"");
		((LinearLayout) findViewById(R.id.id_gallery)).removeAllViews();
		for (int i = 0; i < signModels.getStatuses().size(); i++) {
			mGallery = (LinearLayout) findViewById(R.id.id_gallery);
			View view = mInflater.inflate(R.layout.item_newsign, mGallery, false);
			if (isdel) {
				mGallery.removeAllViews();
			}
			img1 = (ImageView) view.findViewById(R.id.item_newsign_image1);
			img2 = (ImageView) view.findViewById(R.id.item_newsign_image2);
			img3 = (ImageView) view.findViewById(R.id.item_newsign_image3);
			TextView txt = (TextView) view.findViewById(R.id.item_newsign_text);
			// Status 0 shows image1 only, status 1 shows images 2 and 3, and status 2 shows image2
			// only. Any other value keeps the inflated layout's default visibility.
			if (signModels.getStatuses().get(i).getStatus()==0) {
				img1.setVisibility(View.VISIBLE);
				img2.setVisibility(View.GONE);
				img3.setVisibility(View.GONE);
			}
			else if (signModels.getStatuses().get(i).getStatus()==1) {
				img1.setVisibility(View.GONE);
				img2.setVisibility(View.VISIBLE);
				img3.setVisibility(View.VISIBLE);
			}
			else if (signModels.getStatuses().get(i).getStatus()==2) {
				img1.setVisibility(View.GONE);
				img2.setVisibility(View.VISIBLE);
				img3.setVisibility(View.GONE);
			}
			txt.setText(signModels.getStatuses().get(i).getExplain());
			mGallery.addView(view);
			isdel=false;
		}
		// The dialog is dismissed only after the whole strip has been rebuilt.
		signdialog.dismiss();
	}
}
