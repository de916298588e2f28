/*
 * Lets the user pick a database, then shows its download in the same container. onCreate shows
 * SelectDatabaseFragment and registers a callback; when that callback asks for a download, the
 * activity swaps in a DownloadFragment on the back stack and changes the title. Completion
 * finishes this activity and, if the download fragment is still resumed, launches SplashActivity;
 * cancelling pops back to the selection screen. The fragment field links the two callbacks, since
 * completion checks the instance opened last.
 */
package com.ralverel.lachopi.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.presentation.activity.splash.SplashActivity;
import com.ralverel.lachopi.presentation.base.BaseActivity;
import com.ralverel.lachopi.presentation.fragment.download.DownloadFragment;
import com.ralverel.lachopi.presentation.fragment.select_database.SelectDatabaseFragment;

public class SelectDatabaseActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;

    DownloadFragment fragment;

    @Override
    public void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void doActionAfterChecked() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_database);
        initButterNife();

        // toolbar is read here, so it must already be bound by initButterNife.
        setSupportActionBar(toolbar);

        selectDatabaseFragment = SelectDatabaseFragment.newInstance(false, 0L, "", false);
        selectDatabaseFragment.setUpdateFragmentCallback(new SelectDatabaseFragment.UpdateFragmentCallback() {
            @Override
            public void openDownloadFragment(int dbtype, boolean existDB) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                SelectDatabaseActivity.this.fragment = DownloadFragment.newInstance(dbtype, existDB);
                // this is the anonymous callback, so the download fragment reports completion
                // through onDownloadFragmentCompleted below.
                SelectDatabaseActivity.this.fragment.setDownloadFragmentCallback(this::onDownloadFragmentCompleted);
                // Added to the back stack so a back press, including the one from
                // onCancelDownload, restores the selection fragment.
                transaction.replace(R.id.fragment_container, SelectDatabaseActivity.this.fragment, "DownloadFragment").addToBackStack("DownloadFragment").commit();
                tvTitle.setText(getString(R.string.downloading_database_title));
            }

            @Override
            public void onDownloadFragmentCompleted() {
                // fragment is the activity field set in openDownloadFragment; finish runs first,
                // and the splash screen starts only when that fragment is still resumed, so a
                // completion while it is paused just closes the activity.
                finish();
                // restart from the splash screen so the new database is loaded
                if (fragment.isResumed()) {
                    Intent intent = new Intent(SelectDatabaseActivity.this, SplashActivity.class);
                    // 0, 0 asks for no transition animation.
                    SelectDatabaseActivity.this.overridePendingTransition(0, 0);
                    SelectDatabaseActivity.this.startActivity(intent);
                }
            }

            @Override
            public void onDownloadButtonClick(int dbType) {

            }

            @Override
            public void onCancelDownload() {
                onBackPressed();
            }
        });

        SelectDatabaseActivity.this.openFragment(selectDatabaseFragment, R.id.fragment_container, false);

    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    SelectDatabaseFragment selectDatabaseFragment;


}
