package com.ralverel.lachopi.presentation.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.ralverel.lachopi.LaChopiApplication;
import com.ralverel.lachopi.R;
import com.ralverel.lachopi.dagger.component.ActivityComponent;
import com.ralverel.lachopi.dagger.component.DaggerActivityComponent;
import com.ralverel.lachopi.dagger.module.ActivityModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities. Injection runs in onCreate, before the subclass sets its content
 * view, so the @Inject fields are ready when the subclass's onCreate goes on. Views are bound only
 * when the subclass calls initButterNife.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final int STORAGE_PERMISSION = 6001;
    private static final int EMAIL_ACCOUNT_PERMISSION = 6002;
    private static final int CAMERA_PERMISSION = 6003;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initInject();
    }

    /**
     * Builds a new component on each call, on top of the application's singleton graph.
     */
    protected ActivityComponent getActivityComponent() {
        return DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .applicationComponent(((LaChopiApplication) getApplication()).getApplicationComponent())
                .build();
    }

    public abstract void initInject();

    /**
     * Runs once the permissions asked for by a check*Perissions call are granted.
     */
    protected abstract void doActionAfterChecked();

    protected void initButterNife() {
        ButterKnife.bind(this);
    }

    protected void checkStoragePerissions() {
        checkPermissions(STORAGE_PERMISSION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    protected void checkEmailAndAccountPerissions() {
        checkPermissions(EMAIL_ACCOUNT_PERMISSION, Manifest.permission.GET_ACCOUNTS);
    }

    protected void checkCameraPerissions() {
        checkPermissions(CAMERA_PERMISSION, Manifest.permission.CAMERA);
    }

    /**
     * Runs doActionAfterChecked at once when every permission is already granted. Otherwise only
     * the missing ones are requested and onRequestPermissionsResult takes over.
     */
    private void checkPermissions(int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            doActionAfterChecked();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * A single denial, or an empty result from a cancelled request, leaves the action undone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION || requestCode == EMAIL_ACCOUNT_PERMISSION
                || requestCode == CAMERA_PERMISSION) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                doActionAfterChecked();
            }
        }
    }

    protected void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
     * Replaces whatever the container holds. The fragment's class name is used as its tag and, when
     * asked, as its back stack entry.
     */
    protected void openFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }
}
