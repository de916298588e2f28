/*
 * Feeds a Spinner with provinces, showing each province's name in black in both the closed view
 * and the drop-down. The count, items and text all come from the provinces field, which only the
 * two constructors that take a List set, so those are the constructors that fill it; the others
 * leave it null.
 */
package com.ralverel.lachopi.presentation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralverel.lachopi.presentation.model.Province;

import java.util.List;

public class ProvinceSpinnerAdapter extends ArrayAdapter<Province> {
    Context context;
    List<Province> provinces;

    public ProvinceSpinnerAdapter(Context context, int resource) {
        super(context, resource);
    }

    public ProvinceSpinnerAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public ProvinceSpinnerAdapter(Context context, int resource, Province[] objects) {
        super(context, resource, objects);
    }

    public ProvinceSpinnerAdapter(Context context, int resource, int textViewResourceId, Province[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public ProvinceSpinnerAdapter(Context context, int resource, List<Province> objects) {
        super(context, resource, objects);
        provinces = objects;
    }

    public ProvinceSpinnerAdapter(Context context, int resource, int textViewResourceId, List<Province> objects) {
        super(context, resource, textViewResourceId, objects);
        provinces = objects;
    }


    /**
     * Counts from the stored list rather than from ArrayAdapter's own copy.
     */
    public int getCount(){
        return provinces.size();
    }

    public Province getItem(int position){
        return provinces.get(position);
    }

    public long getItemId(int position){
        // The id is the position, so it changes if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter inflates or reuses the row from the given resource; its text is then
        // replaced by the province name.
        TextView txt = (TextView) super.getView(position, convertView, parent);
        txt.setTextColor(Color.BLACK);
        txt.setText(provinces.get(position).getName());
        return txt;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView txt = (TextView) super.getDropDownView(position, convertView, parent);
        txt.setTextColor(Color.BLACK);
        txt.setText(provinces.get(position).getName());
        return txt;
    }
}
