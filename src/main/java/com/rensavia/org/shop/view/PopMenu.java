/*
 * Drop-down popup holding a ListView of ShopTypeAdapter rows. showDownPopupWindow records which
 * filter tab opened it, and an item click reports that tab index together with the row position to
 * the listener, then closes the popup. Width falls back to the full parent width when a
 * non-positive value is given.
 */
package com.rensavia.org.shop.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rensavia.org.shop.adapter.ShopTypeAdapter;

public class PopMenu extends PopupWindow {

    public interface OnPopMunuItemClick {
        void click(View v, int codePosition, int position);
    }

    private final ListView listView;
    private OnPopMunuItemClick onItemClick;
    /**
     * Set on each show and passed back as codePosition, so one popup can serve several tabs and
     * the listener can tell which one the choice belongs to.
     */
    private int tabPosition;

    public PopMenu(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClick != null) {
                    onItemClick.click(view, tabPosition, position);
                }
                // Dismisses after every item click, whether or not a listener is set.
                dismiss();
            }
        });
        setContentView(listView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background drawable set, so a tap outside closes
        // the popup. The background is black at alpha 0x66.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    public void setAdapter(ShopTypeAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickLister(OnPopMunuItemClick listener) {
        onItemClick = listener;
    }

    public void showDownPopupWindow(View anchor, int width, int x, int tabPosition) {
        this.tabPosition = tabPosition;
        // A width of 0 or less means MATCH_PARENT. Otherwise the given pixel width is used.
        setWidth(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT);
        // Drops below the anchor, shifted horizontally by x with no vertical offset.
        showAsDropDown(anchor, x, 0);
    }
}
