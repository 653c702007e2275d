/*
 * Shop photo album screen. initDefaultData takes the shop id from the Intent, getData posts it and
 * receives a list of ShopPhotoModel, and the grid shows each thumbnail through the inner adapter.
 * The response fills two parallel structures: the photos list for the grid and sourceImgArray for
 * the full-size viewer, so both are indexed by the same position. Tapping a cell opens the image
 * viewer at that index. The adapter reads the activity's list directly, so it must be told to
 * refresh after each replacement.
 */
package com.rensavia.org.shop.photo;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;
import com.rensavia.org.shop.model.ShopPhotoModel;

import java.util.ArrayList;
import java.util.List;

public class ShopPhotoActivity extends BaseActivity {

    private String shopId;
    /**
     * Final and shared with PhotoAdapter. It is cleared and refilled in place, never reassigned,
     * so the adapter always sees the current data.
     */
    private final List<ShopPhotoModel> photos = new ArrayList<>();
    /**
     * Starts empty so a click before data arrives cannot index a null array. With no data the grid
     * also has no cells to click.
     */
    private String[] sourceImgArray = new String[0];
    private PhotoAdapter adapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_shop_photo);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("商家相册");
        GridView grid = findViewById(R.id.shop_photo_grid);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used directly as the index into sourceImgArray. That only
                // works because the array is rebuilt in the same order as photos.
                startActivity(commomUtil.goHttpImageShow(sourceImgArray, position, false));
            }
        });
    }

    @Override
    public void getData() {
        // Relies on shopId having been set by initDefaultData. type is sent as 0 along with the
        // id.
        new HttpUtils().setUrl("http://api.mall.example:8080/mall/api/store/selectStorePhoto").setParams("id", shopId, "type", 0)
                .setClass(ShopPhotoModel.class).setMode(HttpUtils.Mode.List).post(new HttpHandler() {
                    @Override
                    public void hasError() {
                    }

                    @Override
                    public void hasNoData() {
                    }

                    @Override
                    public void dealMessage(Message msg) {
                        List<ShopPhotoModel> list = getList(msg);
                        // The list is cleared before adding, so a repeated load replaces the
                        // photos rather than appending to them.
                        photos.clear();
                        photos.addAll(list);
                        // Rebuilt from photos in order, so index i of the array is always the
                        // full-size image of grid cell i. For example, three photos give an array
                        // of length 3 holding their source URLs.
                        sourceImgArray = new String[photos.size()];
                        for (int i = 0; i < photos.size(); i++) {
                            sourceImgArray[i] = photos.get(i).getSourceImg();
                        }
                        // Needed because the adapter reads photos directly and has no other way to
                        // learn that the content changed.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void initDefaultData(Intent intent) {
        shopId = intent.getStringExtra("shopId");
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public ShopPhotoModel getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, because the photos carry no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are always ImageViews created below, so the cast holds. A null
            // convertView means a new cell must be built.
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(ShopPhotoActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Fixed height of 110 dp converted to pixels with the screen density; the width
                // fills the grid column.
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (110 * getResources().getDisplayMetrics().density)));
            }
            // Runs for both new and recycled cells, so a reused view always gets the thumbnail for
            // its new position.
            commomUtil.imageLoaderUtil.display(photos.get(position).getThumbImg(), image, R.mipmap.shop_unload_image);
            return image;
        }
    }
}
