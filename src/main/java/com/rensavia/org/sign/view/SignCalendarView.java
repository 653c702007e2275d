/*
 * Calendar grid of the current month that marks signed-in days. getSignData turns date strings
 * into day numbers for this month only and rebuilds the grid. build lays out a weekday header row,
 * blank cells up to the first weekday, one cell per day, and blank padding to complete the last
 * week. Each cell takes an equal share of its row.
 */
package com.rensavia.org.sign.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class SignCalendarView extends LinearLayout {

    /**
     * Header order starts with Sunday, matching the offset of DAY_OF_WEEK minus 1 used in build.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Holds day-of-month numbers only, so records from other months are filtered out before they
     * are added. Duplicate days collapse into one.
     */
    private final Set<Integer> signedDays = new TreeSet<>();

    public SignCalendarView(Context context) {
        this(context, null);
    }

    public SignCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        build();
    }

    public void getSignData(List<String> records) {
        signedDays.clear();
        Calendar c = Calendar.getInstance();
        // Prefix of four-digit year, dash, two-digit month, dash for the current month. Only
        // records starting with it count.
        String month = String.format("%04d-%02d-", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        if (records != null) {
            for (String record : records) {
                // The length check guarantees that characters 8 and 9, the two-digit day, exist.
                // For example, a matching record whose chars 8 to 10 are "07" adds day 7.
                if (record != null && record.startsWith(month) && record.length() >= 10) {
                    try {
                        // A non-numeric day part is skipped rather than aborting the whole update.
                        signedDays.add(Integer.parseInt(record.substring(8, 10)));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        build();
    }

    public Set<Integer> getSignedDays() {
        // Returns the live set, not a copy, so caller changes affect it; the grid only reflects
        // them after the next build.
        return signedDays;
    }

    private void build() {
        // Clears old rows first. Otherwise each rebuild would append another full month.
        removeAllViews();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so the offset is the number of blank cells before day 1.
        // For example, a month starting on Wednesday (4) gets 3 blanks.
        int offset = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = newRow();
        for (String w : WEEK) {
            row.addView(cell(w, false));
        }
        // Loop cell i is day i minus offset plus 1, and a new row starts every 7 cells. With
        // offset 3 and 31 days there are 34 cells in 5 rows, the last holding 6.
        for (int i = 0; i < offset + days; i++) {
            if (i % 7 == 0) {
                row = newRow();
            }
            int day = i - offset + 1;
            row.addView(day > 0 ? cell(String.valueOf(day), signedDays.contains(day)) : cell("", false));
        }
        // Pads the last row to 7 cells. In the 34-cell example it starts at 6 and adds one blank.
        // When the count is a multiple of 7 the remainder is 0 and nothing is added.
        for (int i = (offset + days) % 7; i > 0 && i < 7; i++) {
            row.addView(cell("", false));
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text, boolean signed) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        // Zero width with weight 1 splits each row evenly across its cells. Height is a fixed 36
        // dp.
        tv.setLayoutParams(new LayoutParams(0, size, 1));
        tv.setSelected(signed);
        // Signed days get an orange oval background and white text, while every other cell gets
        // dark grey text.
        if (signed) {
            GradientDrawable mark = new GradientDrawable();
            mark.setShape(GradientDrawable.OVAL);
            mark.setColor(0xFFFF6A3D);
            tv.setBackground(mark);
            tv.setTextColor(Color.WHITE);
        } else {
            tv.setTextColor(0xFF333333);
        }
        return tv;
    }
}
