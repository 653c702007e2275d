/*
 * View holder that finds child views by id, caches them, and offers chained setters for text,
 * images, backgrounds, visibility and clicks. Each setter looks its view up through getView. It
 * does nothing when the id is missing, and for text and images also when the view has the wrong
 * type. Image URLs are handed to the image loader held by CommomUtil.
 */
package com.rensavia.org.base.refresh.superadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavia.org.base.commom.CommomUtil;

public class SuperViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache from view id to view, scoped to this holder's item view.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View v = views.get(viewId);
        // Only hits are cached, so a missing id is searched again on every call.
        if (v == null) {
            v = itemView.findViewById(viewId);
            if (v != null) views.put(viewId, v);
        }
        // Unchecked cast: asking for the wrong view class fails at the caller's assignment, not
        // here.
        return (V) v;
    }

    public SuperViewHolder setText(int viewId, CharSequence text) {
        View v = getView(viewId);
        if (v instanceof TextView) ((TextView) v).setText(text);
        return this;
    }

    public SuperViewHolder setImageByUrl(int viewId, String url) {
        View v = getView(viewId);
        if (v instanceof ImageView) CommomUtil.getIns().imageLoaderUtil.display(url, (ImageView) v);
        return this;
    }

    public SuperViewHolder setImageByUrl(int viewId, String url, int placeholderResId) {
        View v = getView(viewId);
        // Same as the two-argument form, but also passes the placeholder resource on to the
        // loader.
        if (v instanceof ImageView) CommomUtil.getIns().imageLoaderUtil.display(url, (ImageView) v, placeholderResId);
        return this;
    }

    public SuperViewHolder setImageResource(int viewId, int resId) {
        View v = getView(viewId);
        if (v instanceof ImageView) ((ImageView) v).setImageResource(resId);
        return this;
    }

    public SuperViewHolder setBackgroundResource(int viewId, int resId) {
        View v = getView(viewId);
        if (v != null) v.setBackgroundResource(resId);
        return this;
    }

    public SuperViewHolder setVisibility(int viewId, int visibility) {
        View v = getView(viewId);
        if (v != null) v.setVisibility(visibility);
        return this;
    }

    /**
     * Alias for setVisibility.
     */
    public SuperViewHolder setViewVisible(int viewId, int visibility) {
        return setVisibility(viewId, visibility);
    }

    public SuperViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View v = getView(viewId);
        if (v != null) v.setOnClickListener(listener);
        return this;
    }
}
