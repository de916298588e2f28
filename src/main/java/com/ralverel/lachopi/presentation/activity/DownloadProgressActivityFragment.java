/*
 * Fragment whose whole view is the inflated download progress layout, with no logic of its own.
 */
package com.ralverel.lachopi.presentation.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralverel.lachopi.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class DownloadProgressActivityFragment extends Fragment {

    /**
     * The empty public constructor lets the system re-create the fragment when restoring state.
     */
    public DownloadProgressActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_download_progress, container, false);

        return view;
    }
}
