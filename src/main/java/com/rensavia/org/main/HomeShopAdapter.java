/*
 * Binds home floor rows, all inflated from one layout, from MainModel items. floorType 1 gives a
 * title and text, floorType 2 gives a banner carousel, and a set JSONObject gives a weather line.
 * Each widget is filled or hidden on every bind, so a recycled row does not keep an earlier item's
 * content.
 */
package com.rensavia.org.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.rensavia.org.R;
import com.rensavia.org.base.commom.CommomUtil;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder;
import com.rensavia.org.main.model.BannerModel;
import com.rensavia.org.main.model.MainItemModel;
import com.rensavia.org.main.model.MainModel;
import com.rensavia.org.main.model.MainType;
import com.stx.xhb.xbanner.XBanner;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

public class HomeShopAdapter extends SuperAdapter<MainModel> {

    public HomeShopAdapter(Context context, List<MainModel> items) {
        super(context, items, R.layout.item_home_floor);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, MainModel item) {
        String title = "";
        String content = "";
        // Only floor type 1 gets text. Take floorCode 8: the title is the sign label and the
        // content is MainSignModel's status text. An unknown code or a missing detail model leaves
        // the string empty.
        if (item.getFloorType() == 1) {
            MainType type = item.getMainType();
            MainItemModel detail = item.getMainItem();
            title = type == null ? "" : type.label;
            content = detail == null ? "" : detail.getShowText();
        }
        holder.setText(R.id.home_floor_title, title);
        holder.setText(R.id.home_floor_content, content);
        // An empty string collapses its TextView with GONE, so it takes no space.
        holder.setViewVisible(R.id.home_floor_title, title.isEmpty() ? View.GONE : View.VISIBLE);
        holder.setViewVisible(R.id.home_floor_content, content.isEmpty() ? View.GONE : View.VISIBLE);

        // Banners are taken only for floor type 2. A null or empty list hides the carousel.
        List<BannerModel> banners = item.getFloorType() == 2 ? item.getBanners() : null;
        XBanner xBanner = (XBanner) holder.getView(R.id.home_floor_banner);
        if (banners != null && !banners.isEmpty()) {
            xBanner.setVisibility(View.VISIBLE);
            xBanner.setData(banners, null);
            xBanner.setmAdapter(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    // The loader casts each slide model back to BannerModel, so setData must
                    // receive BannerModel objects.
                    CommomUtil.getIns().imageLoaderUtil.display(((BannerModel) model).getImage(),
                            (ImageView) view, R.mipmap.shop_unload_image);
                }
            });
            xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, int position) {
                    // Uses the list captured at bind time to find the tapped slide.
                    CommomUtil.getIns().goByBanner(getContext(), banners.get(position));
                }
            });
        } else {
            xBanner.setVisibility(View.GONE);
        }

        // Weather applies to any floor type and shows whenever the transient JSONObject was set.
        JSONObject weather = item.getJsonObject();
        holder.setText(R.id.home_floor_weather, weather != null ? weatherText(weather) : "");
        holder.setViewVisible(R.id.home_floor_weather, weather != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins the values with single spaces, in key iteration order. For example, {a: sunny, b: 25}
     * gives "sunny 25", and an empty object gives an empty line.
     */
    private static String weatherText(JSONObject json) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(json.opt(it.next()));
        }
        return sb.toString();
    }
}
