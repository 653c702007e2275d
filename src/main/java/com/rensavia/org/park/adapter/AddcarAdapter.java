package com.rensavia.org.park.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensavia.org.R;
import com.rensavia.org.park.model.AddcarModel;

import java.util.List;

public class AddcarAdapter extends BaseAdapter {
    private final Context context;
    private final List<AddcarModel> list;

    public AddcarAdapter(Context context, List<AddcarModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AddcarModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addcar_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.addcar_grid_text)).setText(getItem(position).getCarNumber());
        return convertView;
    }
}
