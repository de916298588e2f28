package com.ralverel.lachopi.presentation.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralverel.lachopi.LaChopiApplication;
import com.ralverel.lachopi.R;
import com.ralverel.lachopi.dagger.component.DaggerFragmentComponent;
import com.ralverel.lachopi.dagger.component.FragmentComponent;
import com.ralverel.lachopi.dagger.module.FragmentModule;
import com.ralverel.lachopi.presentation.dialog.SelectFileDialog;

/**
 * Base of the app's fragments. Injection runs in onCreate, so the @Inject fields are ready in
 * onCreateView. onCreateView inflates getLayoutId() and binds the ButterKnife fields before a
 * subclass's onCreateView goes on.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set by the host through setFragmentCallback. Subclasses report their start through it.
     */
    protected FragmentCallback fragmentCallback;

    /**
     * The root view inflated by onCreateView.
     */
    protected View view;

    private Unbinder unbinder;

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initInject();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initInject();

    public abstract void doActionAfterChecked();

    /**
     * Builds a new component on each call, on top of the application's singleton graph. Needs an
     * attached activity.
     */
    protected FragmentComponent getFragementComponent() {
        return DaggerFragmentComponent.builder()
                .fragmentModule(new FragmentModule(getActivity()))
                .applicationComponent(((LaChopiApplication) getActivity().getApplication()).getApplicationComponent())
                .build();
    }

    public void setFragmentCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    protected void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message).setTitle(R.string.information);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Only one loading dialog is kept. Calling this again while it shows just changes its message.
     */
    protected void showLoadingDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            return;
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Opens the file explorer to pick a .db file.
     */
    protected void openFileExplorer(SelectFileDialog.OnDatabaseSelectedListener listener) {
        openFileExplorer(listener, false);
    }

    /**
     * With isFolderSelect true the explorer also shows its button to pick the current folder.
     */
    protected void openFileExplorer(SelectFileDialog.OnDatabaseSelectedListener listener, boolean isFolderSelect) {
        SelectFileDialog selectFileDialog = SelectFileDialog.newInstance(isFolderSelect);
        selectFileDialog.setOnDatabaseSelectedListener(listener);
        selectFileDialog.show(getChildFragmentManager(), SelectFileDialog.class.getSimpleName());
    }

    /**
     * Implemented by the host activity. onFragmentStart gets the fragment type and the title to
     * show; onDatasLoaded tells it that loading ended.
     */
    public interface FragmentCallback {
        void onFragmentStart(int fragmentType, String title);

        void onDatasLoaded();
    }
}
