/*
 * Shows the provinces held in the CoverPageViewModel as rows with name, product count and a mark
 * on the current province, and reports a tapped province through ProvinceAdapterCallBack. The
 * adapter keeps no list of its own: getItemCount and onBindViewHolder both read the view model's
 * provinces value each time, so that value and the current province must be set before the list is
 * laid out. Provinces with no products are drawn dimmed and disabled.
 */
package com.ralverel.lachopi.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.presentation.model.Province;
import com.ralverel.lachopi.presentation.view_model.CoverPageViewModel;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceViewHolder> {

    private ProvinceAdapterCallBack mListener;
    CoverPageViewModel coverPageViewModel;

    public void setmListener(ProvinceAdapterCallBack mListener) {
        this.mListener = mListener;
    }

    Context context;

    public ProvinceAdapter(Context context, CoverPageViewModel coverPageViewModel) {
        this.coverPageViewModel = coverPageViewModel;
        this.context = context;
    }

    @Override
    public ProvinceAdapter.ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_province, parent, false);
        return new ProvinceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProvinceAdapter.ProvinceViewHolder holder, int position) {
        // Reads the live value on each bind, so it reflects whatever data the view model holds at
        // that moment.
        Province province = coverPageViewModel.getProvinces().getValue().data.get(position);
        boolean selected = false;
        // The selection mark is decided by matching ids with the current province, not by object
        // identity.
        if (province.getId() == coverPageViewModel.getCurrentProvince().getValue().getId())
            selected = true;
        holder.setDatas(province.getName(), province.getProductCount(), selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setmListener must be called
                // before rows are tapped.
                mListener.onProvinceSelected(province);
            }
        });
    }

    @Override
    public int getItemCount() {
        return coverPageViewModel.getProvinces().getValue().data.size();
    }

    public class ProvinceViewHolder extends RecyclerView.ViewHolder {

        public TextView tvProvince;
        public TextView tvProductsCount;
        public ImageView ivSelected;
        public View itemView;

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvProvince = itemView.findViewById(R.id.tv_name);
            tvProductsCount = itemView.findViewById(R.id.tv_products_count);
            ivSelected = itemView.findViewById(R.id.iv_selected);
        }


        public void setDatas(String name, int productCount, boolean isSelected) {
            tvProvince.setText(name);
            // Example: a count of 1 uses R.string.product; 0 or 7 use R.string.products, giving "7
            // " followed by that text.
            String stringText = productCount == 1 ? context.getResources().getString(R.string.product) : context.getResources().getString(R.string.products);
            tvProductsCount.setText(Integer.toString(productCount) + " " + stringText);
            ivSelected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            // Provinces without products are shown disabled
            if (productCount == 0) {
                // A disabled row does not respond to taps, so empty provinces cannot be selected.
                itemView.setEnabled(false);
                itemView.setAlpha(0.5f);
                tvProvince.setTextColor(context.getResources().getColor(R.color.medio));
                tvProductsCount.setTextColor(context.getResources().getColor(R.color.medio));
            } else {
                // Holders are recycled, so a row that showed an empty province is enabled again.
                itemView.setEnabled(true);
                itemView.setAlpha(1f);
                tvProvince.setTextColor(context.getResources().getColor(R.color.negro));
                tvProductsCount.setTextColor(context.getResources().getColor(R.color.gris_oscuro));
            }
        }
    }

    public interface ProvinceAdapterCallBack {
        void onProvinceSelected(Province province);
    }
}
