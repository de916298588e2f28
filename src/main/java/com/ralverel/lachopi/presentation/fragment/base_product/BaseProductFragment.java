/*
 * Base for fragments that show products in a RecyclerView with a search field above it.
 * onCreateView gives the list a linear layout and a divider, then setupProductAdapter builds a
 * ProductsAdapter whose callback routes item taps, image taps, load-more and delete requests back
 * into this class. Item taps store the product in Utils.selectedProduct and start
 * ProductDetailActivity. Load-more and delete go to the abstract loadModeProducts and
 * deleteProduct, which subclasses implement. The adapter callback is removed again in onDetach.
 */
package com.ralverel.lachopi.presentation.fragment.base_product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralverel.lachopi.R;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.presentation.activity.detail.ProductDetailActivity;
import com.ralverel.lachopi.presentation.adapter.ProductsAdapter;
import com.ralverel.lachopi.presentation.adapter.decorator.DividerDecoration;
import com.ralverel.lachopi.presentation.adapter.decorator.StickHeaderItemDecoration;
import com.ralverel.lachopi.presentation.base.BaseFragment;
import com.ralverel.lachopi.presentation.dialog.PhotoFullPopupWindow;
import com.ralverel.lachopi.utils.Utils;

public abstract class BaseProductFragment extends BaseFragment {

    public static final String TAG = "CoverPageFragment";

    protected ProductsAdapter productsAdapter;

    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.rv_products)
    protected RecyclerView rvProducts;

    protected LinearLayoutManager layoutManager;

    protected DividerDecoration divider;

    /**
     * Static, so one value is shared by every instance of every subclass.
     */
    public static int COVER_PAGE_PRODUCTS_OFFSET = 0;
    public static int COVER_PAGE_PRODUCTS_COUNT = 15;

    protected int activeFilter = 0;

    @BindView(R.id.et_find)
    protected EditText etFind;
    public static int ORDINARY_PRODUCTS_OFFSET = 0;
    public static int ORDINARY_PRODUCTS_COUNT = 15;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Must run after rvProducts is bound. It adds the sticky-header decoration after the divider
     * added in onCreateView, so the decorations apply in that order.
     */
    protected void setupProductAdapter(){
        productsAdapter = new ProductsAdapter(getActivity());
        productsAdapter.setProductAdapterCallback(new ProductsAdapter.ProductAdapterCallback() {
            @Override
            public void onProductSelected(ProductBo product) {
                Utils.selectedProduct = product;
                openDetailActivity();
            }

            @Override
            public void onImageSelected(byte[] imageBytes) {
                // Skips the full-size photo popup when the fragment is no longer attached, since
                // the popup is built with the activity.
                if(getActivity() != null){
                    PhotoFullPopupWindow photoFullPopupWindow = new PhotoFullPopupWindow(
                            getActivity(), R.layout.popup_photo_full, view, imageBytes, null);
                }
            }

            @Override
            public void onLoadMore() {
                loadModeProducts();
            }

            @Override
            public void onProductDelete(long id) {
                deleteProduct(id);
            }
        });
        rvProducts.setAdapter(productsAdapter);
        rvProducts.addItemDecoration(
                new StickHeaderItemDecoration(productsAdapter));
    }

    /**
     * Called each time the adapter asks for more items; each subclass decides how to fetch them.
     */
    protected abstract void loadModeProducts();

    protected abstract void deleteProduct(long id);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // etFind and rvProducts are used right after this call, so they must be bound by the time
        // super.onCreateView returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        etFind.clearFocus();

        divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.gris_oscuro)
                .build();

        layoutManager = new LinearLayoutManager(getActivity());
        // A fixed size lets the RecyclerView skip re-measuring itself when item contents change.
        rvProducts.setHasFixedSize(true);
        rvProducts.setNestedScrollingEnabled(true);
        rvProducts.setLayoutManager(layoutManager);
        rvProducts.addItemDecoration(divider);
        setupProductAdapter();

        etFind.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }

        });
        return view;
    }

    /**
     * Requires the fragment to be attached, since the input method service is taken from
     * getActivity().
     */
    protected void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Passes no extras; every caller shown sets Utils.selectedProduct just before calling this.
     */
    protected void openDetailActivity() {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDetach() {
        // Removing the callback stops the adapter from calling back into a fragment that no longer
        // has an activity. productsAdapter must have been created by onCreateView before this
        // point.
        productsAdapter.setProductAdapterCallback(null);
        super.onDetach();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initInject() {

    }
}
