/*
 * Screen that shows download progress and starts the download as soon as it is created. onCreate
 * sets the layout and toolbar, then reads a database type and an existing-database flag from the
 * launching intent and hands both to DownloadService.startDownload.
 */
package com.ralverel.lachopi.presentation.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.presentation.service.DownloadService;

public class DownloadProgressActivity extends AppCompatActivity {
    public static final String EXTRA_DB_TYPE = "com.ralverel.lachopi.extra_db_type";
    public static final String EXTRA_EXIST_DB = "com.ralverel.lachopi.extra_exist_db";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_progress);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActivityData();

    }

    private void initActivityData() {
        // Values sent to the service when the intent lacks an extra: -1 for the type, false for
        // the flag.
        int dbType=-1;
        boolean existDb = false;

        if(getIntent().hasExtra(EXTRA_DB_TYPE)){
            dbType = getIntent().getIntExtra(EXTRA_DB_TYPE, -1);
        }
        if(getIntent().hasExtra(EXTRA_EXIST_DB)){
            existDb = getIntent().getBooleanExtra(EXTRA_EXIST_DB, false);
        }


        // Called from onCreate, so it runs again whenever the activity is recreated, such as after
        // a rotation.
        DownloadService.startDownload(this, dbType, existDb);


    }

}
