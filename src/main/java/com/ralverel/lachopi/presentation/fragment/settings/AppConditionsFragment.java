/*
 * Shows the static app-conditions layout. On start it reports to the host, through
 * fragmentCallback, the update-fragment mode and the conditions title.
 */
package com.ralverel.lachopi.presentation.fragment.settings;

import android.os.Bundle;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.ralverel.lachopi.presentation.base.BaseFragment;

public class AppConditionsFragment extends BaseFragment {
    public static final String TAG = "AppConditionsFragment";

    public static AppConditionsFragment newInstance() {
        return new AppConditionsFragment();
    }

    public AppConditionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initInject() {
        getFragementComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_conditions;
    }

    @Override
    public void onStart() {
        // This runs before super.onStart. It is skipped when no callback is set.
        if (fragmentCallback != null) fragmentCallback.onFragmentStart(MainActivity.UPDATE_FRAGMENT, getString(R.string.app_conditions));
        super.onStart();
    }

    @Override
    public void doActionAfterChecked() {

    }
}
