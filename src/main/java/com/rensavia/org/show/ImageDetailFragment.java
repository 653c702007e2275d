/*
 * Fragment that shows one image, taking its source and a local-file flag from its arguments.
 * Remote http addresses go through the library's image loader. Anything else is first decoded as a
 * file path and, if that fails, handed to the ImageView as a URI.
 */
package com.rensavia.org.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensavia.org.R;

import qqkj.qqkj_library.imageload.ImageUtil;

public class ImageDetailFragment extends Fragment {

    /**
     * Storing the values in the arguments Bundle, not in fields, lets them survive the fragment
     * being recreated by the system.
     */
    public static Fragment newInstance(String url, boolean showLocalPic) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("showLocalPic", showLocalPic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_detail, container, false);
        ImageView image = view.findViewById(R.id.image_detail);
        String url = getArguments() == null ? null : getArguments().getString("url");
        boolean local = getArguments() != null && getArguments().getBoolean("showLocalPic");
        // With no url the inflated layout is returned with an empty image.
        if (url == null) {
            return view;
        }
        // The prefix check also matches https. When showLocalPic is true, an http address still
        // skips the loader and goes down the local branch.
        if (!local && url.startsWith("http")) {
            ImageUtil.getIns()._load_http_image_none(url, image);
        } else {
            // decodeFile returns null when the string is not a readable image file path, which
            // triggers the URI fallback below.
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            } else {
                image.setImageURI(Uri.parse(url));
            }
        }
        return view;
    }
}
