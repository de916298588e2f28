/*
 * Lists provinces in a RecyclerView and, when the user picks one, loads that province's categories
 * and passes both to OnListFragmentInteractionListener. A pick in ProvinceAdapter sets the
 * province LiveData of CategoryProductViewModel and opens MainActivity's full-screen dialog. The
 * province observer then calls loadCategories, and the categories observer sends the current
 * province and the category data to mListener. The fragment must be hosted by MainActivity, whose
 * cover-page view model it borrows, and setmListener must be called before categories arrive.
 */
package com.ralverel.lachopi.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.ralverel.lachopi.R;
import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.ralverel.lachopi.presentation.adapter.ProvinceAdapter;
import com.ralverel.lachopi.presentation.adapter.decorator.DividerDecoration;
import com.ralverel.lachopi.presentation.base.BaseFragment;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.model.Province;
import com.ralverel.lachopi.presentation.view_model.CategoryProductViewModel;
import com.ralverel.lachopi.presentation.view_model.CategoryProductVmFactory;
import com.ralverel.lachopi.presentation.view_model.CoverPageVMFactory;
import com.ralverel.lachopi.presentation.view_model.CoverPageViewModel;
import com.ralverel.lachopi.utils.Utils;

import java.util.List;

import javax.inject.Inject;

/**
 * A fragment representing a list of provinces.
 */
public class ProvinceFragment extends BaseFragment {

    public static final String TAG = "ProvinceFragment";

    SpinKitView sPprogress;
    private OnListFragmentInteractionListener mListener;

    DividerDecoration divider;

    @Inject
    CategoryProductVmFactory categoryProductVmFactory;
    /**
     * Created once in onCreateView from the injected factory and scoped to this fragment.
     */
    public CategoryProductViewModel categoryProductViewModel;

    @Inject
    CoverPageVMFactory coverPageVMFactory;
    /**
     * Replaced in onCreateView by MainActivity's instance, so a value passed to
     * setCoverPageViewModel lasts only until the view is created.
     */
    public CoverPageViewModel coverPageViewModel;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ProvinceFragment() {
    }

    public static ProvinceFragment newInstance() {
        ProvinceFragment fragment = new ProvinceFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setCoverPageViewModel(CoverPageViewModel coverPageViewModel) {
        this.coverPageViewModel = coverPageViewModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_province_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.gris_oscuro)
                .build();

        // NOTE: Se obtiene del activity.
        coverPageViewModel = ((MainActivity) getActivity()).coverPageViewModel;

        // The null check registers the observers once per fragment instance even when the view is
        // recreated; they use the fragment, not its view, as lifecycle owner.
        if (categoryProductViewModel == null) {
            categoryProductViewModel = ViewModelProviders.of(this, categoryProductVmFactory).get(CategoryProductViewModel.class);

            // The province is read when the categories arrive, so the callback always pairs the
            // data with the latest selection.
            categoryProductViewModel.getCategories().observe(this, new Observer<ChopiResponse<List<CategoryBo>>>() {
                @Override
                public void onChanged(ChopiResponse<List<CategoryBo>> category) {
                    // Se notifica al listener la provincia y sus categorias
                    mListener.onListFragmentInteraction(categoryProductViewModel.getProvinceSelected().getValue(), category.data);
                }
            });

            // LiveData.setValue notifies observers even when the same province is set again, so
            // repeated picks reload the categories each time.
            categoryProductViewModel.getProvinceSelected().observe(this, new Observer<Province>() {
                @Override
                public void onChanged(Province province) {
                    categoryProductViewModel.loadCategories();
                }
            });
        }

        // The adapter and divider are attached only when the inflated root is itself the
        // RecyclerView.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            ProvinceAdapter adapter = new ProvinceAdapter(getActivity(), coverPageViewModel);
            adapter.setmListener(new ProvinceAdapter.ProvinceAdapterCallBack() {
                @Override
                public void onProvinceSelected(Province province) {
                    // NOTE: Se le carga un nuevo estado de provincia al category product view model.
                    categoryProductViewModel.getProvinceSelected().setValue(province);
                    ((MainActivity) getActivity()).showFullScreenDialog();
                }
            });

            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(divider);
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initInject() {
        // Fills the @Inject factory fields; categoryProductVmFactory is read in onCreateView.
        getFragementComponent().inject(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setmListener(OnListFragmentInteractionListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onStart() {
        // Sets the shared Utils.ACTIVE_DOWNLOAD flag and reports this screen's id and title to the
        // host callback before the base onStart runs.
        Utils.ACTIVE_DOWNLOAD = true;
        fragmentCallback.onFragmentStart(MainActivity.PROVINCE_FRAGMENT, getString(R.string.province));
        super.onStart();
    }

    @Override
    public void doActionAfterChecked() {

    }

    /**
     * Receives the selected province together with its categories.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * categoryList is the data field of the category response, passed on without checks.
         */
        void onListFragmentInteraction(Province province, List<CategoryBo> categoryList);
    }
}
