/*
 * Binds each event row with its name, image, a dotted date range and a running or finished badge,
 * and routes a tap by the event's type. Type 0 opens EventDetailsWebActivity on linkUrl, and type
 * 1 opens EventDetailsActivity with the whole model. Type 2 opens the web page for link type "1"
 * and hands every other link type to CommomUtil.goByBanner. Before a web page opens, the current
 * user's id is appended to its URL as userid.
 */
package com.rensavia.org.event;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rensavia.org.R;
import com.rensavia.org.base.circle.util.CcStringUtil;
import com.rensavia.org.base.commom.CommomUtil;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder;
import com.rensavia.org.event.model.EventModel;
import com.rensavia.org.main.model.BannerModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListEventAdapter extends SuperAdapter<EventModel> {
    /**
     * The pattern ends with a space, and format reproduces it, so each formatted date ends with a
     * space.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");


    public ListEventAdapter(Context context, List<EventModel> items) {
        super(context, items, R.layout.item_event);
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, final EventModel item) {
        helper.setText(R.id.eventName, item.getProName());
        helper.setImageByUrl(R.id.eventImg, item.getImgUrl());
        try {
            // Both times are parsed and re-formatted with the same pattern, so only the date part
            // is kept. Each hyphen becomes a dot, and the two dates are joined by "——". A
            // ParseException on either value blanks the time text.
            Date date = sdf.parse(item.getStartTime());
            Date date2 = sdf.parse(item.getEndTime());
            helper.setText(R.id.eventTime, sdf.format(date).replace("-", ".") + "——" + sdf.format(date2).replace("-", "."));
        } catch (ParseException e) {
            helper.setText(R.id.eventTime, "");
            e.printStackTrace();
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type values other than 0, 1 and 2, and blank link fields, leave the tap with no
                // action.
                if (item.getType() == 0) {
                    if (CcStringUtil.checkNotEmpty(item.getLinkUrl())) {
                        String str = item.getLinkUrl();
                        // The id goes in as an extra parameter when the URL already has
                        // parameters, otherwise as a new query; a URL with no query gets
                        // "?userid=" followed by the id.
                        if (CcStringUtil.httpUrlHasParams(str)) {
                            str += "&userid=" + CommomUtil.getIns().getUserInfoValue("id");
                        } else {
                            str += "?userid=" + CommomUtil.getIns().getUserInfoValue("id");
                        }
                        Intent intent = new Intent(getContext(), EventDetailsWebActivity.class);
                        intent.putExtra(EventDetailsWebActivity.WEB_TITLE,item.getProName());
                        intent.putExtra(EventDetailsWebActivity.WEB_URL,str);
                        // No TYPE extra is passed, so the web screen reads 0 and runs its collect
                        // check.
                        intent.putExtra(EventDetailsWebActivity.PROID,item.getProId());
                        getContext().startActivity(intent);

                    }

                } else if (item.getType() == 1) {
                    Intent intent = new Intent(getContext(), EventDetailsActivity.class);
                    // The model is passed as a parcelable under "EventModel", the key
                    // EventDetailsActivity reads.
                    intent.putExtra("EventModel", item);
                    getContext().startActivity(intent);
                } else if (item.getType() == 2) {
                    switch (item.getLinkType()) {
                        case "1":
                            if (CcStringUtil.checkNotEmpty(item.getLinkValue())) {
                                String str = item.getLinkValue();
                                if (CcStringUtil.httpUrlHasParams(str)) {
                                    str += "&userid=" + CommomUtil.getIns().getUserInfoValue("id");
                                } else {
                                    str += "?userid=" + CommomUtil.getIns().getUserInfoValue("id");
                                }
                                Intent intent = new Intent(getContext(), EventDetailsWebActivity.class);
                                intent.putExtra(EventDetailsWebActivity.WEB_TITLE,item.getProName());
                                intent.putExtra(EventDetailsWebActivity.WEB_URL,str);
                                intent.putExtra(EventDetailsWebActivity.PROID,item.getProId());
                                getContext().startActivity(intent);

                            }
                            break;
                        default:
                            // Link types other than "1" are wrapped in a BannerModel with text,
                            // link type and value, so the shared banner router can handle them.
                            BannerModel bannerModel = new BannerModel();
                            bannerModel.setBannerText(item.getProName());
                            bannerModel.setLinkType(item.getLinkType());
                            bannerModel.setLinkValue(item.getLinkValue());
                            CommomUtil.getIns().goByBanner(getContext(), bannerModel);
                            break;
                    }

                }
            }
        });
        // isRunning chooses between the running and the finished badge image.
        if (item.isRunning()) {
            helper.setImageResource(R.id.eventNow, R.mipmap.event_now);
        } else {
            helper.setImageResource(R.id.eventNow, R.mipmap.event_off);
        }


    }
}
