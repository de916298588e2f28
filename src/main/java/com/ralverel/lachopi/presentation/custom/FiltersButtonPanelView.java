/*
 * A row of three filter controls: date and price sort buttons and a button that opens further
 * filters. The panel owns the sort buttons' callbacks: a click on one highlights it, clears the
 * other, records it as the active filter and sends a filter code plus an order code to the single
 * panel callback. Callers then drive the panel back through setButtonLoading, setButtonState and
 * setPanelActive. Every click disables the more-filters button, so it must be re-enabled from
 * outside through setEnabledAfterClick or setPanelActive.
 */
package com.ralverel.lachopi.presentation.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralverel.lachopi.R;

public class FiltersButtonPanelView extends LinearLayout {

    @BindView(R.id.btn_filter_date)
    FilterButtonView btnFilterDate;
    @BindView(R.id.btn_filter_price)
    FilterButtonView btnFilterPrice;
    @BindView(R.id.btn_more_filters)
    Button btnMoreFilter;

    /**
     * These panel codes for the callback are numbered apart from FilterButtonView's type values,
     * where price is 1 and date is 0.
     */
    public static final int FILTER_PRICE = 0;
    public static final int FILTER_DATE = 1;
    public static final int FILTER_EXTRAS = 2;
    /**
     * Order codes sent with a sort click: a button reporting downPosition true sends
     * FILTER_ORDER_UP, and false sends FILTER_ORDER_DOWN.
     */
    public static final int FILTER_ORDER_UP = 7;
    public static final int FILTER_ORDER_DOWN = 8;

    public interface PanelFilterCallback{
        void onFilterClick(int filterType, int orderType);
    }

    private PanelFilterCallback panelFilterCallback;
    /**
     * Set to FILTER_DATE in init, matching the date button that starts active.
     */
    int filterActive;
    int lastOrderActive;

    public FiltersButtonPanelView(Context context) {
        super(context);
        init(null, 0);
    }

    public FiltersButtonPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FiltersButtonPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public void setEnabledAfterClick(boolean enabled){
        btnMoreFilter.setEnabled(enabled);
    }

    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_filter_button_panel, this);
        ButterKnife.bind(this);
        btnFilterDate.setActive(true);
        // Both trackers start on date, so loading and the extras reset point at the date button
        // before any click.
        lastOrderActive = FILTER_DATE;
        filterActive = FILTER_DATE;
        btnFilterDate.setFilterButtonCallback(new FilterButtonView.FilterButtonCallback() {
            @Override
            public void onClick(boolean downPosition) {
                setEnabledAfterClick(false);
                setButtonState(FILTER_DATE, true);
                setButtonState(FILTER_PRICE, false);
                filterActive = FILTER_DATE;
                // panelFilterCallback must be set before the first click, because the call is made
                // without a null check.
                panelFilterCallback.onFilterClick(FILTER_DATE, (downPosition?FILTER_ORDER_UP:FILTER_ORDER_DOWN));
            }
        });
        btnFilterPrice.setFilterButtonCallback(new FilterButtonView.FilterButtonCallback() {
            @Override
            public void onClick(boolean downPosition) {
                setEnabledAfterClick(false);
                setButtonState(FILTER_DATE, false);
                setButtonState(FILTER_PRICE, true);
                filterActive = FILTER_PRICE;
                panelFilterCallback.onFilterClick(FILTER_PRICE, (downPosition?FILTER_ORDER_UP:FILTER_ORDER_DOWN));
            }
        });
        btnMoreFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //Disable the button after the click:
                setEnabledAfterClick(false);
                // The extras filter sends -1 in place of an order code.
                panelFilterCallback.onFilterClick(FILTER_EXTRAS, -1);
            }
        });
    }

    public void setPanelFilterCallback(PanelFilterCallback panelFilterCallback) {
        this.panelFilterCallback = panelFilterCallback;
    }

    /**
     * Disabling dims and deactivates both sort buttons. needToWait ties the more-filters button to
     * active, and without it that button is always enabled at full opacity. Enabling does not
     * re-highlight a sort button; setButtonState does that.
     */
    public void setPanelActive(boolean active, boolean needToWait){
        btnFilterPrice.setMEnabled(active);
        btnFilterDate.setMEnabled(active);
        if(!active){
            btnFilterDate.setActive(active);
            btnFilterPrice.setActive(active);
        }
        if(needToWait) {
            btnMoreFilter.setAlpha((active ? 1f : 0.5f));
            btnMoreFilter.setEnabled(active);
        }else{
            btnMoreFilter.setAlpha(1f);
            btnMoreFilter.setEnabled(true);
        }
    }

    public void setButtonLoading(boolean loading){
        // Only FILTER_PRICE and FILTER_DATE are handled; filterActive takes no other value in this
        // class, since only the two sort callbacks assign it.
        switch(filterActive){
            case FILTER_PRICE:
                btnFilterPrice.setLoading(loading);
                break;
            case FILTER_DATE:
                btnFilterDate.setLoading(loading);
                break;
        }
    }

    /**
     * Price and date calls that activate a button record it in lastOrderActive; turning
     * FILTER_EXTRAS off re-highlights that recorded button.
     */
    public void setButtonState(int filterType, boolean active){
        switch(filterType){
            case FILTER_PRICE:
                btnFilterPrice.setActive(active);
                if (active) lastOrderActive = FILTER_PRICE;
                break;
            case FILTER_DATE:
                btnFilterDate.setActive(active);
                if (active) lastOrderActive = FILTER_DATE;
                break;
            case FILTER_EXTRAS:
                // Uses the orange colour resource as the background when active and the shared
                // button background otherwise, and swaps the right-hand filter icon to match.
                btnMoreFilter.setBackgroundResource(active?R.color.naranja:R.drawable.filter_button_bg);
                if(active) {
                    btnMoreFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.filtros_activo), null);
                }else{
                    btnMoreFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.filtros), null);
                    if(lastOrderActive==FILTER_PRICE){
                        btnFilterPrice.setActive(!active);
                    }else{
                        btnFilterDate.setActive(!active);
                    }
                }
                break;
        }
    }
}
