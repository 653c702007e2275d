/*
 * Forwards an image URL and target view to the ImageUtil singleton, passing a default resource
 * only when one is given; any values after the first are ignored.
 */
package com.rensavia.org.base.commom;

import android.widget.ImageView;

import qqkj.qqkj_library.imageload.ImageUtil;

public class ImageLoaderUtil {

    public void display(String url, ImageView iv, int... defaultRes) {
        if (defaultRes != null && defaultRes.length > 0) {
            ImageUtil.getIns()._load_http_image_none(url, iv, defaultRes[0]);
        } else {
            ImageUtil.getIns()._load_http_image_none(url, iv);
        }
    }
}
