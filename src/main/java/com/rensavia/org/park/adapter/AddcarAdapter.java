package com.rensavia.org.park.adapter;

import android.content.Context;

import com.rensavia.org.R;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder;
import com.rensavia.org.park.model.AddcarModel;

import java.util.List;

/**
 * Fills one text cell of the grid item layout per AddcarModel with its car number. No other view
 * is bound.
 */
public class AddcarAdapter extends SuperAdapter<AddcarModel> {

    public AddcarAdapter(Context context, List<AddcarModel> list) {
        super(context, list, R.layout.item_addcar_grid);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, AddcarModel item) {
        holder.setText(R.id.addcar_grid_text, item.getCarNumber());
    }
}
