/*
 * Dialog that lists each parking region with its count of free spaces, one TextView row per
 * ParkSpaceDetail. When the list is null or empty it shows a single placeholder row instead.
 */
package com.rensavia.org.park.reservations.regioncarnum;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavia.org.R;
import com.rensavia.org.park.model.ParkSpaceDetail;

import java.util.ArrayList;

public class RegionNumDialog extends Dialog {
    /**
     * Held by reference, not copied, and read only once, in onCreate.
     */
    private final ArrayList<ParkSpaceDetail> details;

    public RegionNumDialog(Context context, ArrayList<ParkSpaceDetail> details) {
        super(context);
        this.details = details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_region_num);
        LinearLayout list = findViewById(R.id.region_num_list);
        // Both null and empty lists take this branch, so the dialog never opens with no rows at
        // all.
        if (details == null || details.isEmpty()) {
            addRow(list, "暂无数据");
        } else {
            for (ParkSpaceDetail d : details) {
                addRow(list, d.getRegionName() + "    空余车位 " + d.getRestNum());
            }
        }
    }

    private void addRow(LinearLayout list, String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        // Padding is in raw pixels, not dp, so rows look tighter on dense screens.
        row.setPadding(0, 12, 0, 12);
        list.addView(row);
    }
}
