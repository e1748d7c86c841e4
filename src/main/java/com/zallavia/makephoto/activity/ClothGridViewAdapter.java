/*
 * Feeds a grid from a list of clothes, showing each cloth's drawable and title. The selected cloth
 * is painted with a blue background and the others with white. The adapter reads the list it was
 * given on every getView. Changes to the items or their selected flags appear only once the owner
 * makes the grid redraw, for example with notifyDataSetChanged.
 */
package com.zallavia.makephoto.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavia.makephoto.R;
import com.zallavia.makephoto.model.GridClothItemInfo;

import java.util.List;

/**
 * The clothes grid: each cloth's image and title, the selected one marked.
 */
public class ClothGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<GridClothItemInfo> clothes;

    public ClothGridViewAdapter(Context context, List<GridClothItemInfo> clothes) {
        this.context = context;
        this.clothes = clothes;
    }

    @Override
    public int getCount() {
        return clothes.size();
    }

    @Override
    public Object getItem(int position) {
        return clothes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are inflated only when none is recycled. Every field below is set on each call,
        // background included, so a reused view does not keep another cloth's selection colour.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cloth, null);
        }
        GridClothItemInfo cloth = clothes.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_cloth)).setImageResource(cloth.getImage());
        ((TextView) convertView.findViewById(R.id.tv_cloth_title)).setText(cloth.getTitle());
        convertView.setBackgroundResource(cloth.isSelected() ? R.color.blue : R.color.white);
        return convertView;
    }
}
