/*
 * Checks a freshly extracted database, then either adopts it or rolls back. renameOldDatabase,
 * when called before extraction, moves the saved database to an "old_" name. processDatabase asks
 * the repository whether the extracted folder holds a compatible database, keeps or restores the
 * old file accordingly, deletes the archive and reports to the callback. setContext, setListener,
 * setCompressFile and setExtractedFile must all be called before processDatabase.
 */
package com.ralverel.lachopi.presentation.service;

import android.content.Context;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.data.service.local.LocalDataBase;
import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.presentation.model.ChopiResponse;

import java.io.File;

import javax.inject.Inject;

public class DownloadServiceViewModel {

    private boolean isRemanedOldDatabase = false;
    private Context contex;
    private IDatabaseRepository databaseRepository;
    private File oldDbFile;
    private File compressFile;
    private File extractedFile;
    private DownloadServiceViewModelCallback listener;

    @Inject
    public DownloadServiceViewModel(IDatabaseRepository databaseRepository) {
        this.databaseRepository = databaseRepository;
    }

    DownloadServiceViewModel setContext(Context context) {
        this.contex = context;
        return this;
    }

    DownloadServiceViewModel setListener(DownloadServiceViewModelCallback listener) {
        this.listener = listener;
        return this;
    }

    DownloadServiceViewModel setCompressFile(File compressFile) {
        this.compressFile = compressFile;
        return this;
    }

    DownloadServiceViewModel setExtractedFile(File extractedFile) {
        this.extractedFile = extractedFile;
        return this;
    }

    /**
     * Reads the saved database folder; if that path is null or empty there is nothing to move and
     * the flag stays false.
     */
    public void renameOldDatabase() {
        String oldDbPath = databaseRepository.getDatabasePath().getValue();
        if (oldDbPath != null && !oldDbPath.isEmpty()) {
            oldDbFile = new File(oldDbPath + File.separator + LocalDataBase.DB_NAME);
            oldDbFile.renameTo(new File(oldDbPath + File.separator + "old_" + LocalDataBase.DB_NAME));
            oldDbFile = new File(oldDbPath + File.separator + "old_" + LocalDataBase.DB_NAME);
            isRemanedOldDatabase = true;
        }
    }

    public void processDatabase() {
        if (checkDatabaseCompatible()) {
            if (oldDbFile != null)
                oldDbFile.delete();

            // DB_PATH gets a trailing separator, while the saved path does not.
            LocalDataBase.DB_PATH = extractedFile.getPath() + File.separator;
            databaseRepository.saveDatabasePath(extractedFile.getPath());
            listener.onChecked();
        } else {
            new File(extractedFile, LocalDataBase.DB_NAME).delete();
            // The repository still returns the old folder here, because the new path is saved only
            // on success, so the backup gets its original name back in place.
            if (isRemanedOldDatabase) {
                if (oldDbFile != null)
                    oldDbFile.renameTo(new File(databaseRepository.getDatabasePath().getValue() + File.separator + LocalDataBase.DB_NAME));
            }

            listener.onError(contex.getString(R.string.db_incompatible));
        }

        // The archive is deleted in both outcomes.
        compressFile.delete();
    }

    private boolean checkDatabaseCompatible() {
        ChopiResponse<Boolean> response = databaseRepository.checkDatabase(extractedFile.getPath() + File.separator).getValue();
        // A null response counts as incompatible.
        return response != null ? response.data : false;
    }

    public interface DownloadServiceViewModelCallback {
        void onChecked();

        void onError(String message);
    }
}
