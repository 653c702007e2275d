/*
 * Shows a list of ArCarModel cars in grid cells built from item_addcar_grid; SuperAdapter calls
 * onBind for each cell, which displays only the car's number.
 */
package com.evvivo.samples.stopcar;

import android.content.Context;

import com.rensavia.org.R;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder;

import java.util.List;

public class ArCarAdapter extends SuperAdapter<ArCarModel> {

    public ArCarAdapter(Context context, List<ArCarModel> list) {
        super(context, list, R.layout.item_addcar_grid);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ArCarModel item) {
        holder.setText(R.id.addcar_grid_text, item.getCarNumber());
    }
}
