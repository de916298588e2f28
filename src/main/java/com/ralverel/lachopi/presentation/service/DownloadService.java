/*
 * Downloads a compressed database archive with FileDownloader, either full or lite as chosen by an
 * int extra. It then extracts the archive with 7z on an IO thread and passes the extracted folder
 * to DownloadServiceViewModel for a compatibility check. Each stage is reported twice: as a
 * broadcast with one of the ACTION_ strings, and as an update of a single notification whose
 * builder is shared and changed across calls. Control runs from the start intent to
 * handleDownload, then through the listener callbacks to onDownloadCompleted, extractDatabaseFile
 * and onExtractCompleted, and ends in the view model, which calls back onChecked or onError. The
 * view model must be injected before onCreate registers this service as its listener and context.
 */
package com.ralverel.lachopi.presentation.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.hzy.lib7z.IExtractCallback;
import com.hzy.lib7z.Z7Extractor;
import com.ralverel.lachopi.R;
import com.ralverel.lachopi.dagger.scope.ServiceScope;
import com.ralverel.lachopi.data.service.local.LocalDataBase;
import com.ralverel.lachopi.presentation.activity.splash.SplashActivity;
import com.ralverel.lachopi.presentation.base.BaseService;
import com.ralverel.lachopi.presentation.fragment.download.DownloadFragment;
import com.ralverel.lachopi.presentation.fragment.select_database.SelectDatabaseFragment;
import com.ralverel.lachopi.utils.MsgInfo;
import com.ralverel.lachopi.utils.MsgInfoError;
import com.ralverel.lachopi.utils.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;

import javax.inject.Inject;

@ServiceScope
public class DownloadService extends BaseService implements DownloadServiceViewModel.DownloadServiceViewModelCallback {

    /**
     * Broadcast actions sent at each stage; receivers match on these exact strings, so changing a
     * value breaks any receiver registered for it.
     */
    public static final String ACTION_DOWNLOAD_IN_PROGRESS = "com.ralverel.lachopi.presentation.service.action_download_in_progress";
    public static final String ACTION_DOWNLOAD_COMPLETED = "com.ralverel.lachopi.presentation.service.action_download_completed";
    public static final String ACTION_DOWNLOAD_ERROR = "com.ralverel.lachopi.presentation.service.action_download_error";
    public static final String ACTION_DOWNLOAD_STARTED = "com.ralverel.lachopi.presentation.service.action_download_started";
    public static final String ACTION_DOWNLOAD_CANCELLED = "com.ralverel.lachopi.presentation.service.action_download_cancelled";
    public static final String ACTION_EXTRACT_IN_PROGRESS = "com.ralverel.lachopi.presentation.service.action_extract_in_progress";
    public static final String ACTION_EXTRACT_COMPLETED = "com.ralverel.lachopi.presentation.service.action_extract_completed";
    public static final String ACTION_EXTRACT_ERROR = "com.ralverel.lachopi.presentation.service.action_extract_error";
    public static final String ACTION_DATABASE_CHECKED = "com.ralverel.lachopi.presentation.service.action_database_checked";
    public static final String ACTION_DATABASE_CHECKED_ERROR = "com.ralverel.lachopi.presentation.service.action_database_checked_error";
    /**
     * Extra keys: the percent is stored as a long and the two sizes as doubles in megabytes (bytes
     * divided by 1,000,000), so receivers must read each with the matching getter type.
     */
    public static final String EXTRA_DOWNLOAD_PERCENT = "com.ralverel.lachopi.presentation.service.download_percent";
    public static final String EXTRA_DOWNLOAD_DATABASE_SIZE = "com.ralverel.lachopi.presentation.service.database_size";
    public static final String EXTRA_DOWNLOAD_CURRENT_DATABASE_SIZE = "com.ralverel.lachopi.presentation.service.database_current_size";
    public static final String EXTRA_EXTRACT_ERROR = "com.ralverel.lachopi.presentation.service.extract_error";
    public static final String EXTRA_DATABASE_CHECKED_ERROR = "com.ralverel.lachopi.presentation.service.database_checked_error";
    public static final String EXTRA_DOWNLOAD_ERROR_MESSAGE = "com.ralverel.lachopi.presentation.service.download_error_message";
    /**
     * Paths are relative to the app's external files directory, and the trailing slash lets them
     * be joined directly with a file name.
     */
    public static final String DB_FULL_NAME = "chcenter.db";
    public static final String DB_FULL_PATH = "/lachopidb/full/";
    public static final String DB_LITE_NAME = "chcenter.db";
    public static final String DB_LITE_PATH = "/lachopidb/lite/";
    /**
     * The download base comes from the "lachopi.site" system property when it is set, and from a
     * built-in default otherwise.
     */
    public static final String FULL_DB_URL = System.getProperty("lachopi.site", "https://www.downloads.example") + "/descargas/base-de-datos-completa";
    public static final String FULL_DB_ZIP_NAME = "chcenter.7z";
    public static final String LITE_DB_URL = System.getProperty("lachopi.site", "https://www.downloads.example") + "/descargas/base-de-datos-sin-imagenes";
    public static final String LITE_DB_ZIP_NAME = "wchcenter.7z";
    /**
     * Values recorded in downloadStatus by the download and check callbacks.
     */
    public static final int DOWNLOAD_COMPLETED = 0;
    public static final int DOWNLOAD_FAILED = 1;
    public static final int FILE_CORRUPTED = 2;
    public static final int DOWNLOAD_CANCELLED = 3;
    public static final int DOWNLOAD_INITED = 4;
    public static final int DOWNLOAD_PAUSED = 5;
    /**
     * One notification id for every stage, so each notify call replaces the previous download
     * notification instead of adding a new one.
     */
    public static final int DOWNLOAD_NOTIFICATION_ID = 8004;
    /**
     * Static so that the static pauseService can reach the task started by the latest
     * handleDownload; it holds the id returned by BaseDownloadTask.start.
     */
    static int downloadId;
    @Inject
    DownloadServiceViewModel downloadServiceViewModel;
    final String TAG = getClass().getSimpleName();
    public final String NOTIFICATION_CHANNEL_ID = "com.ralverel.lachopi.presentation.service.download_notification_channel";
    String dbZipName;
    String dbUrl;
    String dbName;
    String dbPath;
    String filePath;
    SimpleDateFormat dateFormat;
    private int dbType;
    private int downloadStatus;
    boolean isRemanedOldDatabase;
    File oldDbFile = null;
    String oldDbPath;
    /**
     * One builder reused by every notify call, so settings such as priority, defaults or content
     * intent set for one notification stay on later ones unless overwritten.
     */
    NotificationCompat.Builder notificationBuilder;
    BaseDownloadTask downloadTask;
    NotificationManagerCompat notificationManagerCompat;
    String format = "mm:ss";
    /**
     * Copied from the start intent; when true, the saved database is renamed before extraction so
     * it can be restored if the new one is rejected.
     */
    boolean existDb = false;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Starts the service with two extras, the database type and whether a database already exists,
     * both read back in onHandleIntent.
     */
    public static void startDownload(Context context, int type, boolean existDb){
        Intent downloadIntent = new Intent(context, DownloadService.class);
        downloadIntent.putExtra(DownloadFragment.EXTRA_DB_TYPE, type);
        downloadIntent.putExtra(DownloadFragment.EXTRA_EXIST_DB, existDb);
        context.startService(downloadIntent);
    }

    /**
     * Pauses the task with the stored id; the listener then reports the pause through
     * onDownloadPaused.
     */
    public static void pauseService() {
        FileDownloader.getImpl().pause(downloadId);
    }

    /**
     * Clears FileDownloader's stored task data, stops this service, then calls FileDownloader's
     * stopForeground with true, which also removes its notification.
     */
    public static void stopService(Context context){
        FileDownloader.getImpl().clearAllTaskData();
        context.stopService(new Intent(context, DownloadService.class));
        FileDownloader.getImpl().stopForeground(true);
    }

    /**
     * Creates the notification channel and builder before any callback can notify, then registers
     * this service as the view model's callback and context source.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        setupNotification();
        downloadServiceViewModel.setListener(this).setContext(this);
    }

    private void setupNotification() {
        notificationManagerCompat = NotificationManagerCompat.from(this);

        // Notification channels exist only from Android 8.0 (API 26); older versions use the
        // builder without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "La Chopi", NotificationManager.IMPORTANCE_MAX);
            notificationChannel.setDescription("Activar notificaciones para el proceso de descarga de la base de datos.");
            notificationManagerCompat.createNotificationChannel(notificationChannel);
        }


        notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.downloading_database))
                .setContentText(getString(R.string.downloading_database));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // A missing type falls back to the full database, and a missing flag falls back to
            // false.
            dbType = intent.getIntExtra(DownloadFragment.EXTRA_DB_TYPE, SelectDatabaseFragment.DB_FULL);
            existDb = intent.getBooleanExtra(DownloadFragment.EXTRA_EXIST_DB, false);
            handleDownload();
        }
    }

    private void handleDownload() {
        Log.d(TAG, "Starting service");
        // Sets the shared Utils.ACTIVE_DOWNLOAD flag as the download begins.
        Utils.ACTIVE_DOWNLOAD = true;
        downloadTask = createDownloadTask();
        // Forces a fresh download even when a file already exists at the target path.
        downloadTask.setForceReDownload(true);
        downloadId = downloadTask.start();
    }

    /**
     * Picks the URL, folder and archive name for dbType, creates the folder, and builds a task
     * whose listener forwards each FileDownloader event to the matching on... method; any type
     * other than DB_LITE gets the full database.
     */
    private BaseDownloadTask createDownloadTask() {
        // Type 0 selects the lite database (without images)
        if (dbType == SelectDatabaseFragment.DB_LITE) {
            filePath = DB_LITE_PATH;
            dbUrl = LITE_DB_URL;
            dbName = DB_LITE_NAME;
            dbZipName = LITE_DB_ZIP_NAME;
        } else {
            filePath = DB_FULL_PATH;
            dbUrl = FULL_DB_URL;
            dbName = DB_FULL_NAME;
            dbZipName = FULL_DB_ZIP_NAME;
        }

        // Drops the trailing slash, so "/lachopidb/lite/" becomes "/lachopidb/lite"; the folder is
        // then created under the external files dir so the download has somewhere to write, and
        // mkdirs just returns false if it already exists.
        String folder = filePath.substring(0, filePath.length() - 1);
        File folderPath =
                new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + folder);
        folderPath.mkdirs();
        // The second setPath argument false marks a full file path, e.g. <external
        // files>/lachopidb/lite/wchcenter.7z; progress fires up to 300 times, speed updates at
        // most every 400 ms, and up to 20 automatic retries run before error is called.
        return FileDownloader.getImpl().create(dbUrl)
                .setPath(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + filePath + dbZipName, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setAutoRetryTimes(20)
                .setTag(LocalDataBase.DB_NAME)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                        // Pending only logs; no broadcast is sent until the task connects.
                        Log.d(TAG, "Pendiente");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        onDownloadProgress(soFarBytes, totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        onDownloadError(e);
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                        onDownloadConnected();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                        onDownloadPaused();
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        onDownloadCompleted();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        // Warn goes to the base listener with no further handling.
                        super.warn(task);
                    }
                });
    }

    /**
     * Runs once the archive is fully written: it announces completion, moves the old database
     * aside if one exists, switches the notification to an indeterminate bar and starts
     * extraction.
     */
    private void onDownloadCompleted() {
        sendBroadcast(new Intent(ACTION_DOWNLOAD_COMPLETED));
        Log.d(TAG, "Completado");

        if(existDb){
            downloadServiceViewModel.renameOldDatabase();
        }

        // The finished file no longer needs FileDownloader's stored task data.
        FileDownloader.getImpl().clearAllTaskData();
        // dbPath keeps its trailing slash, so dbPath + dbZipName is the archive path and dbPath
        // itself is the extraction folder.
        dbPath = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + filePath;
        notificationManagerCompat.notify(DOWNLOAD_NOTIFICATION_ID, notificationBuilder
                .setContentTitle(getString(R.string.download_completed))
                .setContentText("Procesando el archivo descargado...")
                .setProgress(0, 0, true)
                .build());

        extractDatabaseFile();
    }

    /**
     * Extracts the archive into dbPath without blocking the main thread, turning each 7z callback
     * into a typed MsgInfo: 1 for progress, 2 for an error with its code, 3 for success.
     */
    private void extractDatabaseFile() {
        // Recorded so that processDatabase can delete the archive once checking is done.
        downloadServiceViewModel.setCompressFile(new File(dbPath + dbZipName));
        // Extraction runs on an IO thread; LATEST keeps only the newest pending message when the
        // main thread falls behind, so some progress messages may be skipped.
        Flowable.create((FlowableOnSubscribe<MsgInfo>) e -> Z7Extractor.extractFile(dbPath + dbZipName, dbPath, new IExtractCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onGetFileNum(int fileNum) {

            }

            @Override
            public void onProgress(String name, long size) {
                e.onNext(new MsgInfo(1, "name:" + name + " size: " + size));
                Log.d(TAG, "Descomprimiendo: " + name + " " + size);
            }

            @Override
            public void onError(int code, String errorMessage) {
                // An error emits a type 2 message but does not end the stream.
                e.onNext(new MsgInfoError(2, errorMessage, code));
                Log.d(TAG, "Error al descomprimir: " + errorMessage);
                Log.d(TAG, "Code: " + code);
            }

            @Override
            public void onSucceed() {
                // Only success completes the stream.
                e.onNext(new MsgInfo(3, "Complete"));
                e.onComplete();
                Log.d(TAG, "Proceso de descompresion terminado.");
            }
        }), BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((msg) -> {
                    // Messages arrive on the main thread, and each one yields exactly one
                    // broadcast.
                    Intent intent;
                    switch (msg.type) {
                        case 1:
                            Log.d(TAG, msg.msg);
                            intent = new Intent(ACTION_EXTRACT_IN_PROGRESS);
                            break;

                        case 2:
                            intent = new Intent(ACTION_EXTRACT_ERROR);
                            // Code 16 is reported with the no-space message; any other code gets
                            // the generic unzipping error.
                            if (((MsgInfoError) msg).code == 16) {
                                intent.putExtra(EXTRA_EXTRACT_ERROR, getString(R.string.no_space_error));
                            } else {
                                intent.putExtra(EXTRA_EXTRACT_ERROR, getString(R.string.unziping_error));
                            }
                            break;

                        case 3:
                            // Runs the database check synchronously before
                            // ACTION_EXTRACT_COMPLETED is built, so receivers get
                            // ACTION_DATABASE_CHECKED or its error broadcast before the
                            // extract-completed one.
                            onExtractCompleted(dbPath);
                            intent = new Intent(ACTION_EXTRACT_COMPLETED);
                            break;

                        default:
                            // Any type other than 1, 2 or 3 throws.
                            throw new IllegalStateException("Unexpected value: " + msg.type);
                    }
                    sendBroadcast(intent);
                });
    }

    /**
     * A pause is sent as ACTION_DOWNLOAD_CANCELLED; there is no separate paused action.
     */
    private void onDownloadPaused() {
        downloadStatus = DOWNLOAD_PAUSED;
        sendBroadcast(new Intent(ACTION_DOWNLOAD_CANCELLED));
        Log.d(TAG, "Pausado");
    }

    private void onDownloadConnected() {
        sendBroadcast(new Intent(ACTION_DOWNLOAD_STARTED));
        downloadStatus = DOWNLOAD_INITED;
        // First display of the notification, using the builder's initial title and text.
        notificationManagerCompat.notify(DOWNLOAD_NOTIFICATION_ID, notificationBuilder.build());
        Log.d(TAG, "Conectado");
    }

    /**
     * Uses the connection error text unless the failure is FileDownloadOutOfSpaceException, which
     * gets the storage text; the same text goes into both the broadcast extra and the
     * notification.
     */
    private void onDownloadError(Throwable e) {
        Intent intent = new Intent(ACTION_DOWNLOAD_ERROR);
        String error = getString(R.string.connexion_error);

        if (e instanceof FileDownloadOutOfSpaceException) {
            error = getString(R.string.space_error);
        }

        intent.putExtra(EXTRA_DOWNLOAD_ERROR_MESSAGE, error);
        // Progress (0, 0, false) removes the bar from the notification.
        notificationManagerCompat.notify(DOWNLOAD_NOTIFICATION_ID, notificationBuilder
                .setContentTitle(getString(R.string.error))
                .setContentText(error)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setProgress(0, 0, false)
                .build());

        downloadStatus = DOWNLOAD_FAILED;

        sendBroadcast(intent);
        Log.d(TAG, "Error de connection");
        e.printStackTrace();
    }

    /**
     * percent is computed in long arithmetic: for 52,428,800 of 104,857,600 bytes, 100 ×
     * 52,428,800 = 5,242,880,000, which is beyond int range, and the division gives 50; the sizes
     * go out as 104.8576 and 52.4288 megabytes.
     */
    private void onDownloadProgress(long soFarBytes, int totalBytes) {
        long percent = (100 * soFarBytes) / totalBytes;
        Intent intent = new Intent(ACTION_DOWNLOAD_IN_PROGRESS);
        intent.putExtra(EXTRA_DOWNLOAD_PERCENT, percent);
        intent.putExtra(EXTRA_DOWNLOAD_DATABASE_SIZE, ((double) totalBytes) / 1000000L);
        intent.putExtra(EXTRA_DOWNLOAD_CURRENT_DATABASE_SIZE, ((double) soFarBytes) / 1000000L);
        sendBroadcast(intent);
        // The same percent drives the notification bar, out of 100.
        notificationManagerCompat.notify(DOWNLOAD_NOTIFICATION_ID, notificationBuilder
                .setProgress(100, (int) percent, false)
                .build());
        Log.d(TAG, "En progreso" + percent);
    }

    /**
     * path is the extraction folder, which the view model checks and, on success, saves as the new
     * database path.
     */
    private void onExtractCompleted(String path) {
        downloadServiceViewModel.setExtractedFile(new File(path));
        downloadServiceViewModel.processDatabase();
    }

    /**
     * Called by the view model when the extracted database passes the check: records completion,
     * turns the notification into one that opens SplashActivity when tapped, and broadcasts
     * ACTION_DATABASE_CHECKED.
     */
    @Override
    public void onChecked() {
        downloadStatus = DOWNLOAD_COMPLETED;
        Intent splashIntent = new Intent(this, SplashActivity.class);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, splashIntent, PendingIntent.FLAG_ONE_SHOT);
        notificationManagerCompat.notify(DOWNLOAD_NOTIFICATION_ID, notificationBuilder
                .setContentTitle(getString(R.string.download_completed))
                .setContentText(getString(R.string.show_products))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setProgress(0, 0, false)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .build());
        sendBroadcast(new Intent(ACTION_DATABASE_CHECKED));
    }

    /**
     * Called when the check fails; the notification always shows the incompatible-database text,
     * while the given message goes out in the broadcast extra.
     */
    @Override
    public void onError(String message) {
        downloadStatus = FILE_CORRUPTED;
        notificationManagerCompat.notify(DOWNLOAD_NOTIFICATION_ID, notificationBuilder
                .setContentTitle(getString(R.string.error))
                .setContentText(getString(R.string.db_incompatible))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setProgress(0, 0, false)
                .build());
        Intent intent = new Intent(ACTION_DATABASE_CHECKED_ERROR);
        intent.putExtra(EXTRA_DATABASE_CHECKED_ERROR, message);
        sendBroadcast(intent);
    }

    @Override
    public void initInject() {
        getServiceComponent().inject(this);
    }
}
