/*
 * Adapter for a settings list of exactly six rows. getItemViewType chooses the row kind from the
 * position alone: position 0 is a credits row showing the version and date strings given to the
 * constructor, and positions 1 to 5 are menu rows. onCreateViewHolder inflates the layout for that
 * kind. onBindViewHolder then sets each menu row's icon, text size, label, background and listener
 * from its position. Clicks on positions 2 to 5 are passed as positions to the
 * SettingAdapterCallback, which must be set before such a row is tapped. setHasNewDb redraws only
 * the update row to show or hide a marker beside its label.
 */
package com.ralverel.lachopi.presentation.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.utils.Utils;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.BaseSettingHolder> {

    /**
     * View-type codes returned by getItemViewType; they are far outside the 0 to 5 range, so they
     * are never confused with the position codes below.
     */
    public static final int VIEW_CREDITS = 9002;
    public static final int VIEW_ITEM = 9003;
    /**
     * Adapter positions of the menu rows, not view types; with the credits row at 0 they make up
     * the six rows counted by getItemCount.
     */
    public static final int OPTIONS = 1;
    public static final int APP_POLITICS = 2;
    public static final int PROMOTIONS = 3;
    public static final int UPDATE = 4;
    public static final int CONTACT_US = 5;
    Context context;
    SettingAdapterCallback settingAdapterCallback;
    String appVersion;
    String date;
    /**
     * When true, the update row shows an extra drawable after its label; it starts false.
     */
    boolean hasNewDb;

    public SettingAdapter(Context context, String appVersion, String date) {
        this.context = context;
        this.appVersion = appVersion;
        this.date = date;
        hasNewDb = false;
    }

    public boolean isHasNewDb() {
        return hasNewDb;
    }

    public void setHasNewDb(boolean hasNewDb) {
        this.hasNewDb = hasNewDb;
        // UPDATE is 4, which is also the update row's adapter position, so this rebinds that
        // single row.
        notifyItemChanged(UPDATE);
    }

    @Override
    public BaseSettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only the two view-type constants create a holder; getItemViewType returns nothing else,
        // so null is not returned in practice.
        BaseSettingHolder viewHolder = null;

        switch (viewType) {
            case VIEW_CREDITS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credits, parent, false);
                viewHolder = new ItemCreditsHolder(view);
                break;
            case VIEW_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
                viewHolder = new ItemSettingHolder(view);
                break;
        }

        //noinspection ConstantConditions
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseSettingHolder holder, final int position) {
        // Set only by the cases for positions 2 to 5; position 0 and the options row at 1 get no
        // listener from the block at the end.
        boolean hasClickListener = false;
        if (position == 0) {
            ItemCreditsHolder creditsHolder = (ItemCreditsHolder) holder;
            creditsHolder.tvAppVersion.setText(appVersion);
            creditsHolder.tvDate.setText(date);
        }

        // Every position after 0 was given VIEW_ITEM, so this cast matches the holder that
        // onCreateViewHolder built.
        if (position > 0) {
            ItemSettingHolder itemSettingHolder = (ItemSettingHolder) holder;
            itemSettingHolder.ivIcon.setVisibility(View.VISIBLE);
        }

        switch (position) {
            case OPTIONS:
                ItemSettingHolder itemSettingHolderOptions = (ItemSettingHolder) holder;
                itemSettingHolderOptions.ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ajustesn));
                // The options row alone gets a white background and 20sp text; the other menu rows
                // use 18sp and the selector background set below.
                itemSettingHolderOptions.mainLayout.setBackgroundResource(R.color.blanco);
                itemSettingHolderOptions.tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                itemSettingHolderOptions.tvItem.setText(R.string.opciones);
                // A recycled row keeps no listener of the row it showed before.
                itemSettingHolderOptions.mainLayout.setOnClickListener(null);
                break;
            case APP_POLITICS:
                ItemSettingHolder itemSettingHolderAppPolitics = (ItemSettingHolder) holder;
                itemSettingHolderAppPolitics.ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.app_conditions));
                itemSettingHolderAppPolitics.tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                itemSettingHolderAppPolitics.tvItem.setText(R.string.app_conditions);
                hasClickListener = true;
                break;
            case PROMOTIONS:
                ItemSettingHolder itemSettingHolderPromotion = (ItemSettingHolder) holder;
                itemSettingHolderPromotion.ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.promocion));
                itemSettingHolderPromotion.tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                itemSettingHolderPromotion.tvItem.setText(R.string.promotions);
                hasClickListener = true;
                break;
            case UPDATE:
                ItemSettingHolder itemSettingHolderUpdate = (ItemSettingHolder) holder;
                itemSettingHolderUpdate.ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.actualizar));
                itemSettingHolderUpdate.tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                itemSettingHolderUpdate.tvItem.setText(R.string.update);
                // With setHasNewDb(true), position 4 is rebound and ic_db_update_menu is placed to
                // the right of the label with 8 dp, converted to pixels, between them. With false,
                // all four compound drawables are cleared so a recycled view does not keep the
                // marker.
                if (hasNewDb) {
                    itemSettingHolderUpdate.tvItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_db_update_menu, 0);
                    itemSettingHolderUpdate.tvItem.setCompoundDrawablePadding(Utils.convertDpToPixel(context, 8));
                } else {
                    itemSettingHolderUpdate.tvItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                hasClickListener = true;
                break;
            case CONTACT_US:
                ItemSettingHolder itemSettingHolderContactUs = (ItemSettingHolder) holder;
                itemSettingHolderContactUs.ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.contactar));
                itemSettingHolderContactUs.tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                itemSettingHolderContactUs.tvItem.setText(R.string.contact);
                hasClickListener = true;
                break;
        }

        // The listener captures the position of this bind, so a click reports which menu row was
        // tapped.
        if (hasClickListener) {
            // A recycled row drops the options row's white background.
            ((ItemSettingHolder) holder).mainLayout.setBackgroundResource(R.drawable.selector_categoria);
            ((ItemSettingHolder) holder).mainLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            settingAdapterCallback.onItemClick(position);
                        }
                    }
            );
        }
    }

    /**
     * The callback receives positions 2 to 5 from row clicks; until it is set, those clicks have
     * no receiver.
     */
    public void setSettingAdapterCallback(SettingAdapterCallback settingAdapterCallback) {
        this.settingAdapterCallback = settingAdapterCallback;
    }

    @Override
    public int getItemCount() {
        // The fixed count is one credits row plus the five menu positions 1 to 5.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_CREDITS;
        } else {
            return VIEW_ITEM;
        }
    }

    /**
     * A common holder type lets the adapter hold both row kinds; onBindViewHolder casts to the
     * concrete type by position.
     */
    public class BaseSettingHolder extends RecyclerView.ViewHolder {
        public BaseSettingHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemSettingHolder extends BaseSettingHolder {
        @BindView(R.id.categoria_icono)
        public ImageView ivIcon;
        @BindView(R.id.categoria_label)
        public TextView tvItem;
        @BindView(R.id.relativeLayout4)
        public ConstraintLayout mainLayout;

        public ItemSettingHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView before the adapter reads them in
            // onBindViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }

    public class ItemCreditsHolder extends BaseSettingHolder {

        @BindView(R.id.tv_date)
        public TextView tvDate;
        @BindView(R.id.tv_app_version)
        public TextView tvAppVersion;

        public ItemCreditsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * onItemClick gets the adapter position of the tapped row, which equals APP_POLITICS,
     * PROMOTIONS, UPDATE or CONTACT_US.
     */
    public interface SettingAdapterCallback {
        void onItemClick(int position);
    }
}
