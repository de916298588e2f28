/*
 * Runs a chain of asynchronous startup steps, each one started by the LiveData result of the one
 * before, and ends by opening either MainActivity or SelectDatabaseActivity. After the storage
 * permission step on API 23 and above, the chain checks the preferences database, migrates or
 * copies it, resolves the data database path, confirms that database exists, then loads meta
 * information, categories, banner products and products, storing each result in a static field of
 * Utils. Most failures open the database selection screen; a failed preferences copy shows an
 * error dialog instead. Every observer is registered before the first check starts.
 */
package com.ralverel.lachopi.presentation.activity.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.data.service.local.LocalDataBase;
import com.ralverel.lachopi.data.service.local.PreferencesDataBase;
import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.model.MetaBo;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.presentation.activity.SelectDatabaseActivity;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.ralverel.lachopi.presentation.base.BaseActivity;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.service.DownloadService;
import com.ralverel.lachopi.presentation.view_model.CategoryProductViewModel;
import com.ralverel.lachopi.presentation.view_model.CategoryProductVmFactory;
import com.ralverel.lachopi.presentation.view_model.CoverPageVMFactory;
import com.ralverel.lachopi.presentation.view_model.CoverPageViewModel;
import com.ralverel.lachopi.presentation.view_model.DatabaseVMFactory;
import com.ralverel.lachopi.presentation.view_model.DatabaseViewModel;
import com.ralverel.lachopi.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

/**
 * Splash screen that locates the database and loads the initial data
 * before opening the main activity.
 */
public class SplashActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Filled through initInject(); each factory must be set before setupDatabaseViewModel builds
     * its view model from it.
     */
    @Inject
    DatabaseVMFactory databaseVMFactory;
    DatabaseViewModel databaseViewModel;

    @Inject
    CategoryProductVmFactory categoryProductVmFactory;
    CategoryProductViewModel categoryProductViewModel;

    @Inject
    CoverPageVMFactory coverPageVMFactory;
    CoverPageViewModel coverPageViewModel;

    /**
     * in onCreate we do...
     * Cancel notification 8004
     * Butterknife
     * Setup Database ViewModel
     * Check if it has the permissions needed, in other case request they.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Removes any download notification still showing, using the id DownloadService gives it.
        NotificationManagerCompat.from(this).cancel(DownloadService.DOWNLOAD_NOTIFICATION_ID);

        initButterNife();

        setupDatabaseViewModel();

        // Posting moves the first step to a later pass of the main looper, after onCreate and the
        // observer registration have finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Below API 23 there is no runtime permission step, so the chain starts at once
                // through doActionAfterChecked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkStoragePerissions();
                } else {
                    doActionAfterChecked();
                }
            }
        });
    }

    private void setupDatabaseViewModel() {
        // ViewModelProviders scopes each view model to this activity, so a recreated activity gets
        // the same instances and their LiveData.
        databaseViewModel = ViewModelProviders.of(this, databaseVMFactory).get(DatabaseViewModel.class);
        categoryProductViewModel = ViewModelProviders.of(this, categoryProductVmFactory).get(CategoryProductViewModel.class);
        coverPageViewModel = ViewModelProviders.of(this, coverPageVMFactory).get(CoverPageViewModel.class);

        // Registration order differs from run order: the banner result comes after categories and,
        // on success, starts the product load.
        coverPageViewModel.getBannerProducts().observe(this, new Observer<ChopiResponse<List<ProductBo>>>() {
            @Override
            public void onChanged(@Nullable ChopiResponse<List<ProductBo>> response) {
                switch (response.status) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        // Kept in a static field of Utils, which is not cleared by this activity's
                        // finish().
                        Utils.coverPageBanner = response.data;
                        coverPageViewModel.loadProducts();
                        break;
                    case ERROR:
                        response.error.printStackTrace();
                        openSelectDatabaseActivity();
                        break;
                }
            }
        });

        coverPageViewModel.getProducts().observe(this, new Observer<ChopiResponse<List<ProductBo>>>() {
            @Override
            public void onChanged(@Nullable ChopiResponse<List<ProductBo>> response) {
                switch (response.status) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        // Last step of the chain and the only place that opens MainActivity, so it
                        // runs only after every earlier step has succeeded.
                        Utils.coverFirstProducts = response.data;
                        openMainActivity();
                        break;
                    case ERROR:
                        response.error.printStackTrace();
                        openSelectDatabaseActivity();
                        break;
                }
            }
        });

        // Categories are loaded once meta information has succeeded, and their success starts the
        // banner load.
        categoryProductViewModel.getCategories().observe(this, new Observer<ChopiResponse<List<CategoryBo>>>() {
            @Override
            public void onChanged(@Nullable ChopiResponse<List<CategoryBo>> response) {
                switch (response.status) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        Utils.categories = response.data;
                        coverPageViewModel.loadBannerProducts();
                        break;
                    case ERROR:
                        response.error.printStackTrace();
                        openSelectDatabaseActivity();
                        break;
                }
            }
        });

        // Result of check(DB_PREFERENCES). If the preferences database exists, the saved path is
        // read; otherwise a legacy file is migrated if one is found, and a fresh schema is copied
        // only when none is. An error takes the same fallback as a missing database.
        databaseViewModel.getExistPreferences().observe(this, new Observer<ChopiResponse<Boolean>>() {
            @Override
            public void onChanged(@Nullable ChopiResponse<Boolean> response) {
                switch (response.status) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        if (response.data) {
                            databaseViewModel.getSavedPath();
                        } else {
                            if (!checkLegacyDatabasePref()) {
                                databaseViewModel.copyPreferencesSchema();
                            } else {
                                databaseViewModel.getSavedPath();
                            }
                        }
                        break;
                    case ERROR:
                        if (!checkLegacyDatabasePref()) {
                            databaseViewModel.copyPreferencesSchema();
                        } else {
                            databaseViewModel.getSavedPath();
                        }
                        break;
                }
            }
        });

        // Result of copyPreferencesSchema: only a true result goes on to read the saved path.
        databaseViewModel.getCopied().observe(this, new Observer<ChopiResponse<Boolean>>() {
            @Override
            public void onChanged(@Nullable ChopiResponse<Boolean> response) {
                switch (response.status) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        if (response.data)
                            databaseViewModel.getSavedPath();
                        break;
                    case ERROR:
                        showErrorDialog(getString(R.string.error_coping_favorites));
                        break;
                }
            }
        });

        // A non-empty saved path becomes DB_PATH with a trailing slash, so "dir" gives "dir/".
        // With no saved path, the default download folders are searched instead, and
        // searchDefaultDb sets DB_PATH itself when it finds the file.
        databaseViewModel.getPath().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String path) {
                if (path != null && !path.isEmpty()) {
                    LocalDataBase.DB_PATH = path + "/";
                    databaseViewModel.check(Utils.DB_LOCAL);
                } else {
                    // The || stops at the first hit, so the lite folder is searched only when the
                    // full folder lacks its file.
                    if (searchDefaultDb(DownloadService.DB_FULL_PATH, DownloadService.DB_FULL_NAME) ||
                            searchDefaultDb(DownloadService.DB_LITE_PATH, DownloadService.DB_LITE_NAME)) {
                        databaseViewModel.check(Utils.DB_LOCAL);
                    } else {
                        openSelectDatabaseActivity();
                    }
                }
            }
        });

        // Result of check(DB_LOCAL) against the DB_PATH just set: a present database goes on to
        // meta information, while an absent one or an error goes to the selection screen.
        databaseViewModel.getExistLocal().observe(this, new Observer<ChopiResponse<Boolean>>() {
            @Override
            public void onChanged(@Nullable ChopiResponse<Boolean> response) {
                switch (response.status) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        if (response.data) {
                            databaseViewModel.getMetaDataInformation();
                        } else {
                            openSelectDatabaseActivity();
                        }
                        break;
                    case ERROR:
                        openSelectDatabaseActivity();
                        break;
                }
            }
        });

        databaseViewModel.getMetaInformation().observe(this, new Observer<ChopiResponse<MetaBo>>() {
            @Override
            public void onChanged(@Nullable ChopiResponse<MetaBo> response) {
                switch (response.status) {
                    case LOADING:
                        break;
                    case SUCCESS:
                        // Meta information is stored before the category load starts.
                        Utils.metaInformation = response.data;
                        categoryProductViewModel.loadCategories();
                        break;
                    case ERROR:
                        openSelectDatabaseActivity();
                        break;
                }
            }
        });
    }

    /**
     * Starts the database checks through DatabaseViewModel
     */
    @Override
    protected void doActionAfterChecked() {
        // First link of the chain; every later step is driven by the observers registered in
        // setupDatabaseViewModel.
        databaseViewModel.check(Utils.DB_PREFERENCES);
    }

    /**
     * Looks for the given file in a downloads subfolder and sets DB_PATH when found
     */
    private boolean searchDefaultDb(String subDir, String fileName) {
        // The path is the app's external Downloads folder with subDir appended as text, so subDir
        // must begin with a separator to name a subfolder.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + subDir);
        // list() returns null when the folder is missing or is not a directory, which falls
        // through to false.
        String[] files = file.list();
        if (files != null) {
            for (String dirDb : files) {
                // Matching is by exact file name, and DB_PATH is set to the folder holding the
                // file, not to the file itself.
                if (dirDb.equals(fileName)) {
                    LocalDataBase.DB_PATH = file.getPath() + "/";
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Open main activity
     */
    private void openMainActivity() {
        Intent intentMainActivity = new Intent(SplashActivity.this, MainActivity.class);
        intentMainActivity.putExtra(MainActivity.EXTRA_FROM_SPLASH, true);
        startActivity(intentMainActivity);
        // finish() removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    /**
     * Open select database Activity
     */
    private void openSelectDatabaseActivity() {
        Intent intentSelectDbActivity = new Intent(SplashActivity.this, SelectDatabaseActivity.class);
        startActivity(intentSelectDbActivity);
        finish();
    }

    /**
     * Moves a preferences database left in the Downloads folder into PreferencesDataBase.DB_PATH
     * and deletes the source after the copy. It returns true only when the copy succeeded; a
     * failed copy leaves the file in place and returns false, so the caller copies a fresh schema
     * instead.
     */
    private boolean checkLegacyDatabasePref() {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/chpreferences.db");
        if (file.exists()) {
            try {
                Utils.copyDataBase(file.getPath(), PreferencesDataBase.DB_PATH + "chpreferences.db");
                file.delete();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void initInject() {
        // Must have run before onCreate reaches setupDatabaseViewModel, or the factory fields are
        // still null there.
        getActivityComponent().inject(this);
    }
}
