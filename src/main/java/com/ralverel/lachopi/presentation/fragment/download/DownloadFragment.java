/*
 * Shows the progress of a database download run by DownloadService and lets the user cancel it.
 * onCreateView asks the service to start with the db type and existing-db flag from newInstance's
 * arguments, then registers an inner receiver. The receiver turns each service broadcast into view
 * updates and into the downloadStatus field. The cancel button reads downloadStatus to decide
 * whether to pause the service and ask for confirmation. A successful database check goes to the
 * host's DownloadFragmentCallback, and a failed check opens an error dialog whose OK button leaves
 * the screen.
 */
package com.ralverel.lachopi.presentation.fragment.download;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ralverel.lachopi.R;
import com.ralverel.lachopi.presentation.activity.main.MainActivity;
import com.ralverel.lachopi.presentation.base.BaseFragment;
import com.ralverel.lachopi.presentation.custom.CancelButtonView;
import com.ralverel.lachopi.presentation.service.DownloadService;
import com.ralverel.lachopi.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DownloadFragment extends BaseFragment {

    public static final String TAG = "DownloadFragment";
    public static final String EXTRA_DB_TYPE = "com.ralverel.lachopi.extra_db_type";
    public static final String EXTRA_EXIST_DB = "com.ralverel.lachopi.extra_exist_db";


    /**
     * Values for downloadStatus, which the receiver writes and the cancel button reads.
     */
    public static final int DOWNLOAD_COMPLETED = 0;
    public static final int DOWNLOAD_FAILED = 1;
    public static final int FILE_CORRUPTED = 2;
    public static final int DOWNLOAD_CANCELLED = 3;
    public static final int DOWNLOAD_INITED = 4;
    public static final int DOWNLOAD_PAUSED = 5;

    public static final String DB_LITE_NAME = "chcenter.db";
    public static final String DB_FULL_NAME = "chcenter.db";

    public static final String DB_LITE_PATH = "/lachopidb/lite/";
    public static final String DB_FULL_PATH = "/lachopidb/full/";

    /**
     * ButterKnife fills these through DownloadFragment_ViewBinding, which assigns them directly,
     * so they are package-visible; they are null again after unbind.
     */
    @BindView(R.id.donut_progress)
    DonutProgress progressBar;

    @BindView(R.id.tv_percent)
    TextView tvPercent;

    @BindView(R.id.tv_file_size)
    TextView tvFileSize;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_donwload_info)
    TextView tvDownloadInfo;

    @BindView(R.id.btn_cancel)
    CancelButtonView btnCancel;

    @BindView(R.id.progressBar4)
    ProgressBar progressBar4;


    SimpleDateFormat dateFormat;

    String filePath;
    String dbPath;
    String dbName;

    String oldDbPath;


    File oldDbFile = null;
    /**
     * Set when the started broadcast arrives.
     */
    Calendar startTime;
    String format = "mm:ss";
    boolean existDb = false;

    private DownloadBroadCastReceiver downloadBroadCastReceiver;
    private IntentFilter intentFilter;
    /**
     * Starts at 0, which equals DOWNLOAD_COMPLETED, until a started or cancelled broadcast
     * arrives; in that state a tap on the cancel button does nothing.
     */
    private int downloadStatus;
    private int dbType;

    /**
     * The host implements this to learn when the downloaded database has passed the service's
     * check.
     */
    public interface DownloadFragmentCallback {
        void onDownloadCompleted();
    }

    public DownloadFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are used so that the type and flag survive fragment recreation; onCreate reads
     * them back.
     */
    public static DownloadFragment newInstance(int dbType, boolean existDb) {
        DownloadFragment downloadFragment = new DownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_DB_TYPE, dbType);
        bundle.putBoolean(EXTRA_EXIST_DB, existDb);

        downloadFragment.setArguments(bundle);
        return downloadFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, before any view exists, so that onCreateView can
        // register it right away.
        downloadBroadCastReceiver = new DownloadBroadCastReceiver();
        setupIntentFilter();
        // Without arguments dbType stays 0 and existDb stays false, and those defaults go to the
        // service.
        if (getArguments() != null) {
            dbType = getArguments().getInt(EXTRA_DB_TYPE);
            existDb = getArguments().getBoolean(EXTRA_EXIST_DB);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // btnCancel is used on the next line, so the base class must already have inflated and
        // bound the views at this point.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        setupCancelButton();
        // A start request is sent each time the view is created, so a recreated view asks the
        // service to start again.
        DownloadService.startDownload(getActivity(), dbType, existDb);
        // Registration happens after the service has been asked to start, and lasts as long as
        // the view does.
        registerDownloadBroadCastReceiver();
        return rootView;
    }

    private void setupCancelButton() {
        btnCancel.setCancelButtonCallback(v -> {
            // The dialog appears only for INITED, FILE_CORRUPTED or FAILED; in PAUSED or the
            // initial 0 state the tap is ignored.
            if(downloadStatus == DOWNLOAD_INITED || downloadStatus == FILE_CORRUPTED
                    || downloadStatus == DOWNLOAD_FAILED) {
                // The service is paused before the user answers. Choosing No starts the download
                // again.
                DownloadService.pauseService();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.download_cancel_message)
                        .setTitle(R.string.app_name);
                builder.setPositiveButton(R.string.yes_upper_case, (DialogInterface dialog, int id) -> {
                    // User clicked OK button
                    NotificationManagerCompat.from(getActivity()).cancel(DownloadService.DOWNLOAD_NOTIFICATION_ID);
                    DownloadService.stopService(getActivity());
                    if (getActivity() != null)getActivity().onBackPressed();
                    dialog.dismiss();
                });
                builder.setNegativeButton(R.string.no_upper_case, (DialogInterface dialog, int id) -> {
                    // User cancelled the dialog
                    DownloadService.startDownload(getActivity(), dbType, existDb);
                    dialog.dismiss();
                });
                // Create the AlertDialog
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Must be set before ACTION_DATABASE_CHECKED arrives, because the receiver calls it without a
     * null check.
     */
    public void setDownloadFragmentCallback(DownloadFragmentCallback downloadFragmentCallback) {
        this.downloadFragmentCallback = downloadFragmentCallback;
    }

    DownloadFragmentCallback downloadFragmentCallback;

    /**
     * Configura el intent para registrar un BroadcastReceiver
     */
    private void setupIntentFilter(){
        // Lists every action that onReceive handles; an action left out here never reaches the
        // receiver.
        intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadService.ACTION_DOWNLOAD_IN_PROGRESS);
        intentFilter.addAction(DownloadService.ACTION_DOWNLOAD_STARTED);
        intentFilter.addAction(DownloadService.ACTION_DOWNLOAD_ERROR);
        intentFilter.addAction(DownloadService.ACTION_DOWNLOAD_CANCELLED);
        intentFilter.addAction(DownloadService.ACTION_DOWNLOAD_COMPLETED);
        intentFilter.addAction(DownloadService.ACTION_EXTRACT_IN_PROGRESS);
        intentFilter.addAction(DownloadService.ACTION_EXTRACT_ERROR);
        intentFilter.addAction(DownloadService.ACTION_EXTRACT_COMPLETED);
        intentFilter.addAction(DownloadService.ACTION_DATABASE_CHECKED);
        intentFilter.addAction(DownloadService.ACTION_DATABASE_CHECKED_ERROR);
    }

    /**
     * Registra el BroadcastReceiver
     */
    private void registerDownloadBroadCastReceiver(){
        // This is called from onCreateView and paired with the unregister in onDestroyView. It
        // needs an attached activity.
        getActivity().registerReceiver(downloadBroadCastReceiver, intentFilter);
    }

    /**
     * Elimina el registro
     */
    private void unRegisterDownloadBroadCastReceiver(){
        // Pairs with the register in onCreateView. Android throws IllegalArgumentException when a
        // receiver that isn't registered is unregistered.
        getActivity().unregisterReceiver(downloadBroadCastReceiver);
    }

    /**
     * BroadcastReceiver para obtener las actualizaciones del Servicio de Descarga
     */
    public class DownloadBroadCastReceiver extends BroadcastReceiver {

        /**
         * An inner class, so it changes the fragment's views and fields directly; a receiver
         * registered without a handler runs on the main thread.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are compared one after another; a null or unlisted action changes nothing.
            if(intent.getAction() != null){
                if(intent.getAction().equals(DownloadService.ACTION_DOWNLOAD_STARTED)){
                    onDownloadConnected();
                }
                else if(intent.getAction().equals(DownloadService.ACTION_DOWNLOAD_IN_PROGRESS)){
                    // Missing extras fall back to 0, which shows 0% and 0 MB.
                    onDownloadProgress(intent.getLongExtra(DownloadService.EXTRA_DOWNLOAD_PERCENT, 0),
                            intent.getDoubleExtra(DownloadService.EXTRA_DOWNLOAD_DATABASE_SIZE, 0),
                            intent.getDoubleExtra(DownloadService.EXTRA_DOWNLOAD_CURRENT_DATABASE_SIZE, 0));
                }
                else if(intent.getAction().equals(DownloadService.ACTION_DOWNLOAD_ERROR)){
                    String errorMessage = intent.getStringExtra(DownloadService.EXTRA_DOWNLOAD_ERROR_MESSAGE);
                    // An error without a message is dropped and the view stays as it was.
                    if(errorMessage != null)onDownloadError(errorMessage);
                }
                else if(intent.getAction().equals(DownloadService.ACTION_DOWNLOAD_CANCELLED)){
                    onDownloadPaused();
                }
                else if(intent.getAction().equals(DownloadService.ACTION_DOWNLOAD_COMPLETED)){
                    onDownloadCompleted();
                }
                else if(intent.getAction().equals(DownloadService.ACTION_EXTRACT_IN_PROGRESS)){
                    onExtractProgress();
                }
                else if(intent.getAction().equals(DownloadService.ACTION_EXTRACT_ERROR)){
                    String errorMessage = intent.getStringExtra(DownloadService.EXTRA_EXTRACT_ERROR);
                    if(errorMessage != null)onExtractError(errorMessage);
                }
                else if(intent.getAction().equals(DownloadService.ACTION_EXTRACT_COMPLETED)){
                    onExtractCompleted();
                }
                else if(intent.getAction().equals(DownloadService.ACTION_DATABASE_CHECKED)){
                    downloadFragmentCallback.onDownloadCompleted();
                }
                else if(intent.getAction().equals(DownloadService.ACTION_DATABASE_CHECKED_ERROR)){
                    String errorMessage = intent.getStringExtra(DownloadService.EXTRA_DATABASE_CHECKED_ERROR);
                    // The dialog's OK button backs out of the screen.
                    if(errorMessage != null)showErrorDialog(errorMessage);
                }
            }
        }


        /**
         * Muestra cuando termino el estraccion del archivo
         */
        private void onExtractCompleted() {
            tvDownloadInfo.setText(getString(R.string.download_completed));
        }

        /**
         * Muestra un mensaje de error informando que fallo estraccion
         */
        private void onExtractError(String errorMessage) {
            // Resets the screen to the donut at 0%, relabels the button as back and enables it
            // again so the user can leave.
            tvPercent.setVisibility(View.VISIBLE);
            tvDownloadInfo.setText(errorMessage);
            btnCancel.setText(getString(R.string.atras));
            progressBar4.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            tvPercent.setText("0 %");
            progressBar.setProgress(0);
            tvFileSize.setVisibility(View.INVISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setEnabled(true);
        }

        /**
         * Muestra un mensaje de que el archivo se esta descomprimiendo
         */
        private void onExtractProgress() {
            // Shows the spinner in place of the donut and percent during extraction, because no
            // percentage is reported for this step.
            progressBar4.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            tvPercent.setVisibility(View.INVISIBLE);
        }

        /**
         * Muestra la descarga completa del archivo
         */
        private void onDownloadCompleted() {
            // The button is relabelled and then hidden, so the user cannot cancel while unzipping.
            btnCancel.setText(getString(R.string.show_products));
            tvDownloadInfo.setText(getString(R.string.unziping));
            btnCancel.setVisibility(View.INVISIBLE);
            tvFileSize.setText(getString(R.string.please_wait));
            Log.d(TAG, "Completado");
        }

        /**
         * Muestra el estado de espera si cancelo la descarga
         */
        private void onDownloadPaused() {
            // Records the status only; no view is changed.
            downloadStatus = DOWNLOAD_PAUSED;
            Log.d(TAG, "Pausado");
        }


        /**
         * Muestra el estado en el que establece la conexion
         */
        private void onDownloadConnected() {
            tvDownloadInfo.setText(getActivity().getString(R.string.downloading_database));
            startTime = Calendar.getInstance();
            downloadStatus = DOWNLOAD_INITED;
            Log.d(TAG, "Conectado");
        }

        /**
         * Muestra un mensaje de error cuando la conexion no es valida
         */
        private void onDownloadError(String errorMessage) {
            tvDownloadInfo.setText(errorMessage);
            // Enables the button again so the user can respond; downloadStatus is left as it was.
            btnCancel.setEnabled(true);
            Log.d(TAG, "Error de conexion");
        }


        /**
         * @param downloadPercent porcentaje que se va descargando el archivo
         * @param databaseSize tamaño de la base de datos
         * @param currentDatabaseSize tamaño actual de la base de datos
         */
        private void onDownloadProgress(long downloadPercent, double databaseSize, double currentDatabaseSize) {
            // The default locale sets the separators. With at most two fraction digits, 12.3456 of
            // 40 shows as "12.35 MB de 40 MB".
            DecimalFormat numberFormat = new DecimalFormat();
            numberFormat.setMaximumFractionDigits(2);

            tvPercent.setText(downloadPercent + "%");
            // DonutProgress receives the percent here as a string.
            progressBar.setDonut_progress(Long.toString(downloadPercent));
            tvFileSize.setText(String.format(("%s MB de %s MB"), numberFormat.format(currentDatabaseSize), numberFormat.format(databaseSize)));
            Log.d(TAG, "En progreso");
        }
    }

    /**
     * Only delegates; the receiver's lifetime follows the view, not resume and pause.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Has no work here, because broadcasts drive this screen.
     */
    @Override
    public void doActionAfterChecked() {
    }


    /**
     * Configuracion inicial de todo lo necesario para activar los metodos de Inyeccion de dependencia.
     */
    @Override
    protected void initInject() {
        // Fills this fragment's injected members from the base class's fragment component.
        getFragementComponent().inject(this);
    }


    /**
     * Muestra el cuadro de dialogo de error
     * @param message mensaje a mostrar
     */
   @Override
    protected void showErrorDialog(String message) {
      // A single OK button closes the dialog and then backs out of the screen if an activity is
      // still attached.
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(message).setTitle(R.string.information);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if(getActivity() != null)getActivity().onBackPressed();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // fragmentCallback may be null, so the title is set only when a host listener exists.
        if(fragmentCallback != null){
            fragmentCallback.onFragmentStart(MainActivity.NO_FRAGMENT, getString(R.string.downloading_database_title));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the shared download flag each time the fragment detaches, whatever state the
        // download is in.
        Utils.ACTIVE_DOWNLOAD = false;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so that getActivity() is still available.
        unRegisterDownloadBroadCastReceiver();
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download;
    }
  }
