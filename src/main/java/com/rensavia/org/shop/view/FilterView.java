/*
 * Horizontal bar of four filter tabs inflated from view_filter. Each tab click reports its index,
 * 0 to 3, to an optional listener. show marks exactly one tab as selected, hide clears them all,
 * and setTitles relabels one tab. The tabs array and the id array share the same order, so a tab's
 * index is its position everywhere.
 */
package com.rensavia.org.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavia.org.R;

public class FilterView extends LinearLayout {

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    /**
     * Fixed at four. Its length drives both the setup loop and show.
     */
    private final TextView[] tabs = new TextView[4];
    private OnFilterClickListener onFilterClickListener;

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_filter, this, true);
        int[] ids = {R.id.filter_tab0, R.id.filter_tab1, R.id.filter_tab2, R.id.filter_tab3};
        for (int i = 0; i < tabs.length; i++) {
            // A copy of i that is final, so each click listener keeps its own index.
            final int position = i;
            tabs[i] = findViewById(ids[i]);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before a listener is set are dropped silently.
                    if (onFilterClickListener != null) {
                        onFilterClickListener.onFilterClick(position);
                    }
                }
            });
        }
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        onFilterClickListener = listener;
    }

    /**
     * A position outside 0 to 3 matches no tab, so every tab is deselected.
     */
    public void show(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    public void hide() {
        // Uses -1 because no tab has that index, which leaves all four unselected.
        show(-1);
    }

    /**
     * position must be 0 to 3, or the array access throws.
     */
    public void setTitles(String title, int position) {
        tabs[position].setText(title);
    }
}
