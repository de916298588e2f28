/*
 * Shows the database screen: when a local database exists, it ages that database against today
 * and, if it is outdated, against a date read from the website, then offers a lite or full
 * download or an import from storage. Arguments are read in onCreate, and onCreateView then
 * fetches the view model before setupDatas, which may already start a website request. Results
 * come back through view model LiveData observed here. A successful connection check hands the
 * chosen type to UpdateFragmentCallback, so that callback must be set before a download button is
 * used. An import ends in savePath, whose observer restarts the app at the splash screen.
 */
package com.ralverel.lachopi.presentation.fragment.select_database;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.data.scrap.model.DatabasePModel;
import com.ralverel.lachopi.data.service.local.LocalDataBase;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.ralverel.lachopi.presentation.activity.splash.SplashActivity;
import com.ralverel.lachopi.presentation.base.BaseFragment;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.model.Status;
import com.ralverel.lachopi.presentation.view_model.DatabaseVMFactory;
import com.ralverel.lachopi.presentation.view_model.DatabaseViewModel;
import com.ralverel.lachopi.utils.FileUtils;
import com.ralverel.lachopi.utils.NetWorkUtils;
import com.ralverel.lachopi.utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

/**
 * Implements the permission callback so the storage permission result comes back to
 * onRequestPermissionsResult.
 */
public class SelectDatabaseFragment extends BaseFragment implements
    ActivityCompat.OnRequestPermissionsResultCallback {

  public static final String TAG = SelectDatabaseFragment.class.getSimpleName();

  /**
   * Argument keys written by newInstance and read back in onCreate.
   */
  private static final String EXTRA_EXIST_DATABASE = "com.ralverel.lachopi.exist_database";
  private static final String EXTRA_NEW_DATABASE = "com.ralverel.lachopi.has_new_database";
  /**
   * Request code for the storage permissions, matched in onRequestPermissionsResult.
   */
  private final int WRITE_READ_EXTERNAL_PERMISSION = 5002;

  public static final String LACHOPI_URL = "http://www.dbsite.example";
  private static final String EXTRA_STR_DATE = "com.ralverel.lachopi.str_date";
  private static final String EXTRA_TIMESTAMP = "com.ralverel.lachopi.timestamp";
  /**
   * Request code for the document picker, matched in onActivityResult.
   */
  public static final int DATABASE_REQUEST_CODE = 20001;

  /**
   * These values are compared against the stored type from getDbType and passed on through
   * openDownloadFragment.
   */
  public static final int DB_LITE = 0;
  public static final int DB_FULL = 1;

  private boolean existDatabase = false;
  /**
   * When true, setBtnSelected marks neither button as selected and gives both the download icon.
   */
  private boolean hasNewDatabase = false;
  /**
   * Assigned only in the existDatabase branch of setupDatas. onGetDatabaseDateSuccess compares
   * against it, and that method is reached only after setOutDated, which only that branch calls.
   */
  Calendar dbCalendar;
  String dateFromLaChopiPage;
  String strDate;
  /**
   * Set by the download button clicks before the connection check, and then handed to
   * openDownloadFragment on success.
   */
  private int selectedDb;
  boolean connected;

  @Inject
  DatabaseVMFactory databaseVMFactory;
  DatabaseViewModel databaseViewModel;

  UpdateFragmentCallback updateFragmentCallback;

  @BindView(R.id.ll_update)
  LinearLayout llUpdate;

  @BindView(R.id.btn_db_full)
  Button btnDbFull;

  @BindView(R.id.btn_db_lite)
  Button btnDbLite;

  @BindView(R.id.ll_progress)
  LinearLayout llProgress;

  @BindView(R.id.iv_logo)
  ImageView ivLogo;

  @BindView(R.id.iv_logo_update)
  ImageView ivLogoUpdate;

  @BindView(R.id.tv_info_db)
  TextView tvInfoDb;

  @BindView(R.id.tv_update_date)
  TextView tvUpdateDate;

  @BindView(R.id.tv_update_info)
  TextView tvUpdateInfo;

  public static SelectDatabaseFragment newInstance(boolean existDatabase, long dataTime,
      String strDate, boolean hasNewDatabase) {
    final SelectDatabaseFragment fragment = new SelectDatabaseFragment();
    final Bundle bundle = new Bundle();
    bundle.putBoolean(EXTRA_EXIST_DATABASE, existDatabase);
    bundle.putLong(EXTRA_TIMESTAMP, dataTime);
    bundle.putString(EXTRA_STR_DATE, strDate);
    bundle.putBoolean(EXTRA_NEW_DATABASE, hasNewDatabase);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = super.onCreateView(inflater, container, savedInstanceState);
    // Must be assigned before setupDatas, because setOutDated calls into the view model.
    databaseViewModel = ViewModelProviders.of(this, databaseVMFactory).get(DatabaseViewModel.class);
    setupDatas();
    setupViewModel();
    setupDBSelected();
    return v;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without arguments both flags stay false and strDate stays null, so the screen behaves as if
    // no database exists.
    if (getArguments() != null) {
      existDatabase = getArguments().getBoolean(EXTRA_EXIST_DATABASE, false);
      strDate = getArguments().getString(EXTRA_STR_DATE);
      hasNewDatabase = getArguments().getBoolean(EXTRA_NEW_DATABASE);
    }
  }

  private void setupDBSelected() {
    // The observer is registered before the lookup is requested, so the stored type arrives here.
    // A null or non-success response leaves the buttons unchanged.
    databaseViewModel.getDbType().observe(this, (integerChopiResponse) -> {
      if (integerChopiResponse != null && integerChopiResponse.status == Status.SUCCESS) {
        if (integerChopiResponse.data != null) {
          setBtnSelected(integerChopiResponse.data);
        }
      }
    });
    databaseViewModel.getDatabaseType();
  }

  /**
   * Example: with dbType 1 and no new database, the full button is selected and shows the
   * downloaded icon, while lite shows the download icon. With any type other than 0 or 1, neither
   * button is selected and full still gets the downloaded icon.
   */
  private void setBtnSelected(int dbType) {
    btnDbFull.setSelected(dbType == DB_FULL && !hasNewDatabase);
    btnDbLite.setSelected(dbType == DB_LITE && !hasNewDatabase);
    if (hasNewDatabase) {
      btnDbFull.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_db, 0, 0, 0);
      btnDbLite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_db, 0, 0, 0);
    } else {
      if (btnDbLite.isSelected()) {
        btnDbLite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_downloaded, 0, 0, 0);
        btnDbFull.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_db, 0, 0, 0);
      } else {
        btnDbLite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_db, 0, 0, 0);
        btnDbFull.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_downloaded, 0, 0, 0);
      }
    }
  }

  /**
   * Without a database only the logo shows. Otherwise the age of the local database picks one
   * message: year, then month, then week, then up to date.
   */
  private void setupDatas() {
    if (!existDatabase) {
      ivLogo.setVisibility(View.VISIBLE);
      llUpdate.setVisibility(View.INVISIBLE);
    } else {
      ivLogo.setVisibility(View.INVISIBLE);
      llUpdate.setVisibility(View.VISIBLE);
      final SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
      tvUpdateDate.setText(formatter.format(new Date(Utils.metaInformation.getDatatime())));
      Calendar now = Calendar.getInstance();
      dbCalendar = Calendar.getInstance();
      dbCalendar.setTime(new Date(Utils.metaInformation.getDatatime()));
      // The difference is read in UTC as a span in milliseconds from the epoch. For 40 days that
      // is Feb 10 1970: MONTH 1 and DAY_OF_YEAR 41.
      long timestamp = Utils.computeDateDifference(getActivity(), now, dbCalendar);
      int day = 0;
      int month = 0;
      int year = 0;
      // A difference of zero or less keeps day, month and year at 0, which leads to
      // setUpdateValue.
      if (timestamp > 0) {
        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(timestamp);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_YEAR);
      }
      // DAY_OF_YEAR starts at 1, so a 6-day span gives day 7 and week 1, while a 5-day span gives
      // day 6 and week 0. A 20-day span gives day 21 and week 3, which selects the
      // for_more_two_week text with a count of 3.
      int week = (day / 7);
      // Any year after 1970 means the span is at least a full year.
      if (year > 1970) {
        setOutDated(getString(R.string.for_more_one_year));
      } else if (month > 0) {
        // The progress is shown here because setOutDated starts the website request.
        llProgress.setVisibility(View.VISIBLE);
        tvInfoDb.setVisibility(View.INVISIBLE);
        setOutDated(month == 1 ? getString(R.string.for_more_one_month)
            : getString(R.string.for_more_two_month,
                Utils.getCountDatesByInteger(getActivity(), month)));
      } else {
        if (week > 0) {
          tvInfoDb.setVisibility(View.INVISIBLE);
          setOutDated(week == 1 ? getString(R.string.for_more_one_week)
              : getString(R.string.for_more_two_week,
                  Utils.getCountDatesByInteger(getActivity(), week)));
        } else {
          if (week == 0) {
            setUpdateValue();
          }
        }
      }
    }
  }

  /**
   * Marks the local copy as outdated, then asks the website for its database date. Old observers
   * are removed first, so repeated calls do not stack handlers on the same LiveData.
   */
  private void setOutDated(String outdated_string) {
    tvUpdateDate.setText(outdated_string);
    tvUpdateInfo.setText(getString(R.string.app_unupdated));
    if (getActivity() != null) {
      ivLogoUpdate.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bd_old));
    }
    databaseViewModel.getWebSiteDataInfo();
    databaseViewModel.getChopiWebSiteData().removeObservers(this);
    databaseViewModel.getChopiWebSiteData().observe(this, (databasePModelChopiResponse) -> {
      if (databasePModelChopiResponse != null) {
        switch (databasePModelChopiResponse.status) {
          case LOADING:
            onLoading();
          break;
          case SUCCESS:
            if (databasePModelChopiResponse.data != null) {
              onGetDatabaseDateSuccess(databasePModelChopiResponse.data);
            }
          break;
          case ERROR:
            onGetDatabaseError();
          break;
        }
      }
    });
  }

  /**
   * Shows the stored date string with the up-to-date text and image.
   */
  private void setUpdateValue() {
    tvUpdateDate.setText(Utils.metaInformation.getStrDate());
    tvUpdateInfo.setText(getString(R.string.app_updated));
    if (getActivity() != null) {
      ivLogoUpdate.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bd_ok));
    }
  }

  private void setupViewModel() {
    // A true value means a path was stored. Notifications are then turned off, and the splash
    // activity is relaunched while this activity finishes.
    databaseViewModel.getPathSaved().observe(this, (pathSaved) -> {
      if (pathSaved != null && pathSaved) {
        databaseViewModel.saveNotificationEnabled(false);
        final Intent intent = new Intent(getActivity(), SplashActivity.class);
        startActivity(intent);
        if (getActivity() != null) {
          getActivity().finish();
        }
      }
    });
  }

  /**
   * The buttons are re-enabled so the user can try the download again.
   */
  private void onCheckConnectionError() {
    connected = false;
    tvInfoDb.setText(getString(R.string.connexion_error));
    enabledDownloadButtons(true);
    llProgress.setVisibility(View.INVISIBLE);
    tvInfoDb.setVisibility(View.VISIBLE);
  }

  private void onLoading() {
    llProgress.setVisibility(View.VISIBLE);
    tvInfoDb.setVisibility(View.INVISIBLE);
  }

  /**
   * The connection check succeeded, so the chosen type and existDatabase go to the host. A null
   * callback fails here.
   */
  private void onCheckConnectionSuccess() {
    connected = true;
    llProgress.setVisibility(View.INVISIBLE);
    tvInfoDb.setVisibility(View.VISIBLE);
    enabledDownloadButtons(connected);
    updateFragmentCallback.openDownloadFragment(selectedDb, existDatabase);
  }

  /**
   * Compares the website date with the local database date. A positive difference of any size
   * gives DAY_OF_YEAR of at least 1 and offers an update. Example: a website date of 12 March
   * against a local date of 10 March shows update_available with the website date. A zero or
   * negative difference keeps day at 0 and shows the up-to-date state.
   */
  private void onGetDatabaseDateSuccess(DatabasePModel databasePModel) {
    connected = true;
    llProgress.setVisibility(View.INVISIBLE);
    tvInfoDb.setVisibility(View.VISIBLE);
    dateFromLaChopiPage = databasePModel.databaseDate;
    // The website date is parsed in Spanish with a full month name. If parsing fails, it is
    // handled as a failed website request.
    final SimpleDateFormat sdf = new SimpleDateFormat("dd MMMMM yyyy", new Locale("es", "ES"));
    final Calendar c = Calendar.getInstance();
    try {
      c.setTime(sdf.parse(dateFromLaChopiPage));
    } catch (ParseException e) {
      e.printStackTrace();
      onGetDatabaseError();
      return;
    }
    long timestamp = Utils.computeDateDifference(getActivity(), c, dbCalendar);
    int day = 0;
    if (timestamp > 0) {
      final Calendar calendarDifference = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
      calendarDifference.setTimeInMillis(timestamp);
      day = calendarDifference.get(Calendar.DAY_OF_YEAR);
    }

    if (day < 1) {
      setUpdateValue();
      tvInfoDb.setText(getString(R.string.you_have_last_database));
    } else {
      tvUpdateDate.setText(dateFromLaChopiPage);
      tvUpdateInfo.setText(getString(R.string.update_available));
      if (getActivity() != null) {
        ivLogoUpdate.setImageDrawable(
            getActivity().getResources().getDrawable(R.drawable.bd_update));
      }
      tvInfoDb.setText(getString(R.string.select_database));
    }
    // Both outcomes leave the download buttons usable.
    enabledDownloadButtons(true);
  }

  /**
   * Shows the old-database image and re-enables the buttons, so a download can still be tried.
   */
  private void onGetDatabaseError() {
    tvInfoDb.setText(getString(R.string.connexion_error));
    if (getActivity() != null) {
      ivLogoUpdate.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bd_old));
    }
    connected = false;
    enabledDownloadButtons(true);
    llProgress.setVisibility(View.INVISIBLE);
    tvInfoDb.setVisibility(View.VISIBLE);
  }

  private void enabledDownloadButtons(boolean enable) {
    btnDbFull.setEnabled(enable);
    btnDbLite.setEnabled(enable);
  }

  public void setUpdateFragmentCallback(UpdateFragmentCallback updateFragmentCallback) {
    this.updateFragmentCallback = updateFragmentCallback;
  }

  @Override
  protected void initInject() {
    getFragementComponent().inject(this);
  }

  /**
   * Used before Android Q. It stores the chosen file's path after Utils.removeLastDirectory has
   * trimmed it, and saving that path triggers the restart observer.
   */
  private void openSelectDatabaseDialog() {
    if (getActivity() != null) {
      openFileExplorer(absolutePath -> {
        String path = Utils.removeLastDirectory(absolutePath);
        databaseViewModel.savePath(path);
      });
    }
  }

  @OnClick(R.id.btn_db_sd)
  public void onBtnDbSDClick() {

    // The picker opens only once both storage permissions are held or granted.
    checkPerissions();
  }

  /**
   * The picked document returns to onActivityResult under DATABASE_REQUEST_CODE.
   */
  private void openFileManager(){
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("application/octet-stream");
    startActivityForResult(intent, DATABASE_REQUEST_CODE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled picks and other request codes are ignored.
    if (requestCode == DATABASE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      final Uri input = data.getData();
      final DocumentFile docFile = DocumentFile.fromSingleUri(getActivity(), input);
      // Virtual documents are skipped, so nothing is copied and no dialog appears.
      if (!isVirtualFile(docFile.getUri())) {
        // This is the app-specific Downloads directory with a trailing slash, because copyFile
        // receives the directory and the file name separately.
        final String databasePath =
            getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
                "/";
        new CopyAsync(databasePath, docFile).execute();
      }
    }
  }

  /**
   * From KitKat on, a URI that is not a document URI counts as not virtual. Otherwise the document
   * flags are queried; an empty cursor leaves the flags at 0, which gives false.
   */
  private boolean isVirtualFile(Uri uri) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        && !DocumentsContract.isDocumentUri(getActivity(), uri)) {
      return false;
    }
    final Cursor cursor = getActivity().getContentResolver().query(uri, new String[] {
        DocumentsContract.Document.COLUMN_FLAGS
    }, null, null, null);
    int flags = 0;
    if (cursor.moveToFirst()) {
      flags = cursor.getInt(0);
    }
    cursor.close();
    return (flags & DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT) != 0;
  }

  /**
   * Opens the first stream type that the resolver offers for the filter. No match throws
   * FileNotFoundException, which doInBackground catches as an IOException, so the copy reports
   * failure.
   */
  private InputStream getInputStreamForVirtualFile(Uri uri, String mimeTypeFilter)
      throws IOException {
    final ContentResolver resolver = getActivity().getContentResolver();
    final String[] openableMimeTypes = resolver.getStreamTypes(uri, mimeTypeFilter);
    if (openableMimeTypes == null || openableMimeTypes.length < 1) {
      throw new FileNotFoundException();
    }
    return resolver.openTypedAssetFileDescriptor(uri, openableMimeTypes[0], null)
                   .createInputStream();
  }

  /**
   * Shows a loading dialog while the copy runs. Saving the path afterwards triggers the
   * getPathSaved observer, which restarts the app; a failed copy saves nothing and says so.
   */
  private final class CopyAsync extends AsyncTask<Void, Void, Boolean> {

    /**
     * A directory ending in a slash. savePath stores it after a successful copy.
     */
    final String databasePath;
    final DocumentFile docFile;

    private CopyAsync(final String databasePath, DocumentFile docFile) {
      this.databasePath = databasePath;
      this.docFile = docFile;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      showLoadingDialog(getString(R.string.importing_products));
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
      try {
        final InputStream in =
            getInputStreamForVirtualFile(docFile.getUri(), docFile.getType());
        return FileUtils.copyFile(in, databasePath, LocalDataBase.DB_NAME);
      } catch (IOException e) {
        e.printStackTrace();
      }
      return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
      super.onPostExecute(aBoolean);
      if (aBoolean) {
        databaseViewModel.savePath(databasePath);
      } else {
        showErrorDialog(getString(R.string.error));
      }
      dismissProgressDialog();
    }
  }

  @OnClick(R.id.btn_db_lite)
  public void onBtnDbLiteClick() {
    if (getActivity() != null) {
      if (NetWorkUtils.isNetworkAvailable(getActivity())) {
        selectedDb = DB_LITE;
        if (NetWorkUtils.isWifiAvailable(getActivity())) {
          downloadDatabase();
        } else {
          showNetworkDialog(this.getString(R.string.download_with_datas));
        }
      } else {
        showErrorDialog(getString(R.string.connection_error));
      }
    }
  }

  @OnClick(R.id.btn_db_full)
  public void onBtnDbFullClick() {
    if (getActivity() != null) {
      if (NetWorkUtils.isNetworkAvailable(getActivity())) {
        selectedDb = DB_FULL;
        if (NetWorkUtils.isWifiAvailable(getActivity())) {
          downloadDatabase();
        } else {
          showNetworkDialog(this.getString(R.string.download_with_datas));
        }
      } else {
        showErrorDialog(getString(R.string.connection_error));
      }
    }
  }

  /**
   * When the permissions are already held, Android Q and later use the document picker, and
   * earlier versions use the directory chooser. Otherwise the request result arrives in
   * onRequestPermissionsResult.
   */
  private void checkPerissions() {
    final String[] permissions = new String[] {
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE };

    if (!hasPermissions(getActivity(), permissions)) {
      requestPermissions(permissions, WRITE_READ_EXTERNAL_PERMISSION);
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        openFileManager();
      }else{
        openSelectDatabaseDialog();
      }
    }
  }

  /**
   * Below Android M, or when context or permissions is null, this returns true without checking
   * anything. Otherwise one missing permission is enough to return false.
   */
  public static boolean hasPermissions(Context context, String... permissions) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
      for (String permission : permissions) {
        if (ActivityCompat.checkSelfPermission(context, permission)
            != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (requestCode == WRITE_READ_EXTERNAL_PERMISSION) {
      // granted starts true and becomes false only when one of the two storage permissions is
      // reported as denied. Other entries are ignored.
      boolean granted = true;
      for (int i = 0; i < permissions.length; i++) {
        if (permissions[i].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            || permissions[i].equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
          if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
            granted = false;
          }
        }
      }
      if (granted) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          openFileManager();
        } else {
          openSelectDatabaseDialog();
        }
      }
    }
  }

  /**
   * The request is issued, old observers are dropped so repeated clicks register one handler, and
   * the reply drives the loading, success or error views.
   */
  private void downloadDatabase() {
    databaseViewModel.getConnectedToChopiWebSite();
    databaseViewModel.getConnected().removeObservers(this);
    databaseViewModel.getConnected().observe(this, (connectedResponse) -> {
      if (connectedResponse != null) {
        switch (connectedResponse.status) {
          case LOADING:
            onLoading();
          break;
          case SUCCESS:
            onCheckConnectionSuccess();
          break;
          case ERROR:
            onCheckConnectionError();
          break;
        }
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_select_database;
  }

  /**
   * Continue runs downloadDatabase with the selectedDb already set; Cancel only closes the dialog.
   */
  protected void showNetworkDialog(String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(message).setTitle(R.string.information);
    builder.setPositiveButton(R.string.continue_text, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        downloadDatabase();
        dialogInterface.dismiss();
      }
    });
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
      }
    });

    AlertDialog dialog = builder.create();
    dialog.show();
  }

  @Override
  public void doActionAfterChecked() {
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onStart() {
    super.onStart();
    // The host is told that the update screen started, together with its title, whenever a
    // callback is present.
    if (fragmentCallback != null) {
      fragmentCallback.onFragmentStart(MainActivity.UPDATE_FRAGMENT, getString(R.string.update_main_title));
    }
  }

  public interface UpdateFragmentCallback {
    /**
     * changeDatabase receives existDatabase, so it is true when a local database is being
     * replaced.
     */
    void openDownloadFragment(int dbType, boolean changeDatabase);

    void onDownloadFragmentCompleted();

    void onCancelDownload();

    void onDownloadButtonClick(int type);
  }
}
