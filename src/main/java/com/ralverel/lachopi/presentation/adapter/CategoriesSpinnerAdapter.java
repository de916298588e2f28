/*
 * Shows categories in a spinner by letting ArrayAdapter inflate or reuse its row views, then
 * overwriting each row's text with the category name in black, for both the closed view and the
 * drop-down list. Count, item lookup and row text all come from the categoryBos list rather than
 * from ArrayAdapter's own storage, and item ids are simply positions.
 */
package com.ralverel.lachopi.presentation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralverel.lachopi.domain.model.CategoryBo;

import java.util.List;

public class CategoriesSpinnerAdapter extends ArrayAdapter<CategoryBo> {


    /**
     * Only the two List constructors assign this, with the same list also handed to the
     * superclass; the count, item and view overrides below all read it.
     */
    List<CategoryBo> categoryBos;
    Context context;

    public CategoriesSpinnerAdapter(final Context context, final int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public CategoriesSpinnerAdapter(final Context context, final int resource, final int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public CategoriesSpinnerAdapter(final Context context, final int textViewResourceId, final CategoryBo[] objects) {
        super(context, textViewResourceId, objects);
    }

    public CategoriesSpinnerAdapter(final Context context, final int resource, final int textViewResourceId, final CategoryBo[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public CategoriesSpinnerAdapter(final Context context, final int textViewResourceId, final List<CategoryBo> objects) {
        super(context, textViewResourceId, objects);
        this.categoryBos = objects;
    }

    public CategoriesSpinnerAdapter(final Context context, final int resource, final int textViewResourceId, final List<CategoryBo> objects) {
        super(context, resource, textViewResourceId, objects);
        this.categoryBos = objects;
    }

    @Override
    public int getCount() {
        return categoryBos.size();
    }

    @Override
    public CategoryBo getItem(int i) {
        return categoryBos.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order and change if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the view returned by ArrayAdapter, the inflated row itself, to be a
        // TextView; the text ArrayAdapter set from toString is then replaced with the category
        // name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTextColor(Color.BLACK);
        view.setText(categoryBos.get(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setTextColor(Color.BLACK);
        view.setText(categoryBos.get(position).getName());
        return view;
    }
}
