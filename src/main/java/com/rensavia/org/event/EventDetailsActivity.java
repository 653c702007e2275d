/*
 * Shows one event's details from a parcelable EventModel passed in the intent, lets the user
 * register with a name and phone, and toggles the event's collected state from the title bar.
 * initDefaultData reads the model and the launch flags. initView binds the views and starts two
 * requests keyed by cardCode and the model's proId: one fetches the user's existing registration
 * and one checks the collected state. getData fills the static texts from the passed model without
 * a request. Collect and unCollect update collectState and set collectChanged, which finish uses
 * to broadcast the model when the screen was opened with activityCode 1.
 */
package com.rensavia.org.event;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;
import com.rensavia.org.base.circle.util.CcStringUtil;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;
import com.rensavia.org.event.model.EventModel;
import com.rensavia.org.main.model.BannerModel;

import java.util.ArrayList;
import java.util.List;

public class EventDetailsActivity extends BaseActivity implements View.OnClickListener {
    ImageView activity_eventdetails_viewBanner1;
    /**
     * Set from the launching intent in initDefaultData. Every request reads its proId, so it must
     * be assigned before initView runs, and Collect and unCollect write its collectState for the
     * closing broadcast.
     */
    EventModel eventModel;
    TextView eventdetails_name, eventdetails_time, eventdetails_place, eventdetails_cont, eventdetails_ming;
    EditText eventdetails_editphone, eventdetails_editname;
    Button eventdetails_button;
    List<BannerModel> listBaner = new ArrayList<>();
    /**
     * Becomes true after any successful collect or uncollect and is never reset, so toggling on
     * and back off still sends the broadcast in finish.
     */
    Boolean collectChanged = false;
    /**
     * Launch flag; only the value 1 makes finish broadcast a collect change.
     */
    int activityCode = 0;
    /**
     * Launch flag; the value 1 skips the collected-state check, so the collect icon is never set
     * up.
     */
    int type = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_event_details2);
    }

    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault("活动");
        // The share icon only shows a "coming soon" toast.
        titleLayout.initRightImageView2(R.mipmap.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("功能敬请期待");
            }
        });
        activity_eventdetails_viewBanner1 = (ImageView) findViewById(R.id.activity_eventdetails_viewBanner1);
        eventdetails_name = (TextView) findViewById(R.id.eventdetails_name);
        eventdetails_time = (TextView) findViewById(R.id.eventdetails_time);
        eventdetails_place = (TextView) findViewById(R.id.eventdetails_place);
        eventdetails_cont = (TextView) findViewById(R.id.eventdetails_cont);
        eventdetails_ming = (TextView) findViewById(R.id.eventdetails_ming);
        eventdetails_editphone = (EditText) findViewById(R.id.eventdetails_editphone);
        eventdetails_editname = (EditText) findViewById(R.id.eventdetails_editname);
        eventdetails_button = (Button) findViewById(R.id.eventdetails_button);
        eventdetails_button.setOnClickListener(this);
        // Both requests are started only after the views are bound, because their callbacks write
        // into those fields.
        getDetailsUserinfo();
        getcheck();

    }


    /**
     * Posts cardCode and the event id. When the response says the user already applied, it fills
     * the form with the stored name and phone, relabels the button and locks both fields. Error
     * and empty responses leave the form unchanged.
     */
    public void getDetailsUserinfo() {
        new HttpUtils().setUrl("http://api.events.example:8080/app/api/activity/getActivityById").setParams("cardCode", cardCode, "id", eventModel.getProId()).setMode(HttpUtils.Mode.Object).setClass(EventModel.class).post(new HttpHandler() {

            @Override
            public void hasError() {

            }


            @Override
            public void hasNoData() {

            }


            @Override
            public void dealMessage(Message msg) {
                EventModel eventModels = (EventModel) msg.obj;
                // When getApply is false nothing is touched, so the empty, editable form from
                // initView remains.
                if (eventModels.getApply()) {
                    eventdetails_editname.setText(eventModels.getApplyName());
                    eventdetails_editphone.setText(eventModels.getApplyPhone());
                    eventdetails_button.setText("已报名");
                    eventdetails_button.setBackgroundResource(R.drawable.round_button7);
                    eventdetails_editname.setFocusable(false);//设置输入框不能编辑
                    eventdetails_editname.setEnabled(false);//不显示输入光标

                    eventdetails_editphone.setFocusable(false);//设置输入框不能编辑
                    eventdetails_editphone.setEnabled(false);//不显示输入光标
                }
            }
        });
    }

    /**
     * Asks the server whether the event is collected and draws the filled or the outline icon to
     * match. Its click listener captures that first answer and calls unCollect if it was true,
     * otherwise Collect. Collect and unCollect then each install their own listener for the
     * opposite action.
     */
    public void getcheck() {
        if (type != 1) {

            new HttpUtils().setUrl("http://api.events.example:8080/app/api/collect/checkPromotionCollect").setParams("cardCode", cardCode, "id", eventModel.getProId()).setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {

                @Override
                public void hasError() {

                }

                @Override
                public void hasNoData() {

                }

                @Override
                public void dealMessage(final Message msg) {
                    // getObject unwraps the flag decoded in Mode.Flag; it is cast to Boolean and
                    // unboxed by the if below.
                    final Boolean iscollect = (Boolean) getObject(msg);
                    if (iscollect) {
                        titleLayout.initRightImageView1(R.mipmap.collection2, null);
                    } else {
                        titleLayout.initRightImageView1(R.mipmap.collection, null);
                    }
                    titleLayout.title_right_imageView1.setOnClickListener(new View.OnClickListener()

                    {
                        @Override
                        public void onClick(View v) {
                            if (iscollect) {
                                unCollect();
                            } else {
                                Collect();

                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * On success it marks the event collected, shows a toast and sets the filled icon with a
     * listener that calls unCollect, so repeated taps alternate between the two requests.
     */
    public void Collect() {
        new HttpUtils().setUrl("http://api.events.example:8080/app/api/collect/addPromotionCollect").setParams("cardCode", cardCode, "id", eventModel.getProId()).setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {

            @Override
            public void hasError() {

            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(Message msg) {
                collectChanged = true;
                eventModel.collectState = true;
                commomUtil.showToast("已收藏");
                titleLayout.initRightImageView1(R.mipmap.collection2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unCollect();
                    }
                });
            }
        });
    }

    /**
     * Mirror of Collect: on success it clears collectState, sets the outline icon and rebinds the
     * click to Collect.
     */
    public void unCollect() {
        // The remove endpoint takes the event id under the key idStr, where the check and add
        // requests use id.
        new HttpUtils().setUrl("http://api.events.example:8080/app/api/collect/removePromotionCollect").setParams("cardCode", cardCode, "idStr", eventModel.getProId()).setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {

            @Override
            public void hasError() {
            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(Message msg) {
                collectChanged = true;
                eventModel.collectState = false;
                commomUtil.showToast("已取消收藏");
                titleLayout.initRightImageView1(R.mipmap.collection, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Collect();
                    }
                });
            }
        });
    }

    @Override
    public void getData() {
        commomUtil.imageLoaderUtil.display(eventModel.getInfoImgUrl(), activity_eventdetails_viewBanner1);
        eventdetails_name.setText(eventModel.getProName());
        eventdetails_time.setText(eventModel.getStartTime() + "-" + eventModel.getEndTime());
        eventdetails_place.setText(eventModel.getAddress());
        eventdetails_cont.setText(eventModel.getProDesc());
        eventdetails_ming.setText(eventModel.getActivityApplyDesc());
    }

    @Override
    public void initDefaultData(Intent data) {

        // getParcelableExtra returns null when the key is absent, and later code dereferences
        // eventModel without a check, so every launcher must put the model under "EventModel".
        eventModel = data.getParcelableExtra("EventModel");
        // Passing the current field as the default keeps 0 when the extra is missing.
        activityCode = data.getIntExtra("activityCode", activityCode);
        type = data.getIntExtra("type", 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eventdetails_button:
                // Checks run in order: name present, phone present, phone length. The first
                // failure shows its toast and stops. Each value is trimmed first, so a phone typed
                // with surrounding spaces passes if the trimmed text has 11 characters, and the
                // trimmed text is what entry sends.
                if (CcStringUtil.checkNotEmpty(eventdetails_editname.getText().toString().trim())) {
                    if (CcStringUtil.checkNotEmpty(eventdetails_editphone.getText().toString().trim())) {
                        if (eventdetails_editphone.getText().toString().trim().length() == 11) {
                            entry(eventdetails_editname.getText().toString().trim(), eventdetails_editphone.getText().toString().trim());
                        } else {
                            showToast("请输入正确的手机号！");
                        }
                    } else {
                        showToast("请输入手机号！");
                    }
                } else {
                    showToast("请输入姓名！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the registration with the event id, name and phone. On success it shows a toast and
     * closes the screen through the overridden finish, which may also send the collect broadcast.
     */
    public void entry(String name, String linkPhone) {
        new HttpUtils().setUrl("http://api.events.example:8080/app/api/activity/applyActivity").setParams("cardCode", cardCode, "activityId", eventModel.getProId(), "name", name, "linkPhone", linkPhone).setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {

            @Override
            public void hasError() {

            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(Message msg) {
                showToast("报名成功！");
                finish();

            }
        });
    }

    @Override
    public void finish() {
        // The refreshColloctEvent broadcast carries the model, with its current collectState,
        // under the key eventModel. It is sent before super.finish.
        if (activityCode == 1 && collectChanged) {
            sendBroadcast(new Intent("refreshColloctEvent").putExtra("eventModel", eventModel));
        }
        super.finish();
    }

}
