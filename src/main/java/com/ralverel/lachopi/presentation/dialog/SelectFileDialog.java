/*
 * Shows a dialog for browsing storage volumes and folders to pick a .db file, or the folder being
 * shown when the folder-select argument is true, and passes the chosen path to
 * OnDatabaseSelectedListener. onCreateDialog inflates the layout and calls setupUi, which starts
 * on the volume list built by getAllsds. Item clicks come back through onItemClick, which loads
 * the next listing with loadFileList and tracks the depth in currentLevel. The back key is
 * replayed as a click on the list's top entry, so it moves up one level, returns to the volume
 * list from level 1 and closes the dialog at level 0. The listener must be set before the user
 * selects anything, since both selection paths call it directly.
 */
package com.ralverel.lachopi.presentation.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralverel.lachopi.R;
import com.ralverel.lachopi.presentation.adapter.FileAdapter;
import com.ralverel.lachopi.presentation.model.FileItem;
import com.ralverel.lachopi.utils.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SelectFileDialog extends DialogFragment implements FileAdapter.OnFileItemClickListener {

    /**
     * Argument key read in onCreate; true makes the select-folder button visible.
     */
    public final static String EXTRA_FOLDER_SELECT = "com.ralverel.lachopi.presentation.dialog.extra_folder_select";

    /**
     * Item type codes stored in each FileItem and handed back to onItemClick: FILE delivers a
     * selection, GO_BACK moves up a level, and every other type descends one level.
     */
    public static final int FILE = 0;
    public static final int FOLDER = 1;
    public static final int GO_BACK = 4;
    public static final int EXTERNAL_STORAGE = 2;
    public static final int INTERNAL_STORAGE = 3;

    LinearLayoutManager layoutManager;

    RecyclerView rvFiles;
    FileAdapter fileAdapter;
    Button btnSelectFolder;

    /**
     * Path of the last non-file item clicked, which is the folder being shown; it stays null until
     * the first navigation click and is what the select-folder button reports.
     */
    String currentPath;

    boolean isFolderSelected;
    /**
     * Set once a path has been delivered, so the back-key handler stops navigating while the
     * dialog closes.
     */
    boolean isDbSelected;
    /**
     * Depth below the volume list: 0 is the volume list, 1 is a volume root, and each folder
     * descent adds one. The current value is stamped into every FileItem built for a listing.
     */
    private int currentLevel;
    boolean isFromBackPressed;
    OnDatabaseSelectedListener onDatabaseSelectedListener;

    /**
     * Both volume paths are recomputed by getAllsds each time the root list is rebuilt.
     */
    private String internalSd;
    private String externalSd;

    /**
     * The flag goes into the arguments Bundle so it is restored when the framework recreates the
     * fragment.
     */
    public static SelectFileDialog newInstance(boolean isFolderSelect) {
        SelectFileDialog selectFolderDialog = new SelectFileDialog();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_FOLDER_SELECT, isFolderSelect);
        selectFolderDialog.setArguments(args);
        return selectFolderDialog;
    }

    public void setOnDatabaseSelectedListener(OnDatabaseSelectedListener onDatabaseSelectedListener) {
        this.onDatabaseSelectedListener = onDatabaseSelectedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isFolderSelected = getArguments().getBoolean(EXTRA_FOLDER_SELECT);
        }
    }

    /**
     * Resets the navigation state and shows the volume list as the first screen; called from
     * onCreateDialog every time the dialog is built.
     */
    private void setupUi(View view) {
        layoutManager = new LinearLayoutManager(getActivity());
        fileAdapter = new FileAdapter(getActivity());
        fileAdapter.setOnFileItemClickListener(this);
        isDbSelected = false;
        currentLevel = 0;
        isFromBackPressed = false;

        rvFiles = view.findViewById(R.id.rv_files);
        rvFiles.setLayoutManager(layoutManager);
        rvFiles.setAdapter(fileAdapter);

        btnSelectFolder = view.findViewById(R.id.btn_select_folder);
        if (isFolderSelected) {
            btnSelectFolder.setVisibility(View.VISIBLE);
        } else {
            btnSelectFolder.setVisibility(View.GONE);
        }
        // Reports currentPath, the folder last navigated to, as the selection and closes the
        // dialog.
        btnSelectFolder.setOnClickListener(view1 -> {
            onDatabaseSelectedListener.databaseSelected(currentPath);
            isDbSelected = true;
            dismiss();
        });

        fileAdapter.setFiles(getAllsds());
    }

    /**
     * Builds the listing for a folder: a go-back entry pointing at the parent (from
     * Utils.removeLastDirectory), then each visible subfolder and .db file. A path that does not
     * exist yields an empty list with no go-back entry.
     */
    private List<FileItem> loadFileList(String path) {
        List<FileItem> items = new ArrayList<>();
        File file = new File(path);
        // An empty path falls back to the primary external storage directory, although the go-back
        // entry is still derived from the original path.
        if (file.toString().isEmpty()) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        // The filter admits only directories and files, so each listed entry gets FOLDER or FILE.
        int type = 0;

        if (file.exists()) {
            // Only folders and .db files that are not hidden are listed
            String[] fileList = file.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    File sel = new File(dir, filename);
                    // For example "app.db" and "Download" pass, "notes.txt" fails the extension
                    // test and ".cache" fails the hidden test.
                    boolean showReadableFiles = (sel.isDirectory() || (sel.isFile() && sel.getName().endsWith(".db")));
                    return showReadableFiles && !sel.isHidden();
                }
            });

            String newPath = Utils.removeLastDirectory(path);
            items.add(new FileItem(getResources().getString(R.string.go_back),
                    newPath, GO_BACK, currentLevel));

            // File.list returns null when the path is not a readable directory; the loop guard
            // then leaves only the go-back entry.
            for (int i = 0; fileList != null && i < fileList.length; i++) {
                File sel = new File(file, fileList[i]);
                if (sel.isDirectory()) {
                    type = FOLDER;
                } else if (sel.isFile()) {
                    type = FILE;
                }
                items.add(new FileItem(fileList[i], sel.getAbsolutePath(), type, currentLevel));
            }
        }

        return items;
    }

    /**
     * Files end the dialog with a selection; every other type is navigation and updates
     * currentPath and currentLevel before loading the new listing.
     */
    @Override
    public void onItemClick(int type, int position, String fileName, String path) {
        switch (type) {
            case FILE:
                onDatabaseSelectedListener.databaseSelected(path);
                isDbSelected = true;
                dismiss();
                return;

        }

        currentPath = path;

        // Traced example: clicking the internal storage volume at level 0 gives level 1; clicking
        // a folder gives level 2; go-back at level 2 returns to level 1 and lists the parent;
        // go-back at level 1 rebuilds the volume list and drops to level 0 instead of listing the
        // parent.
        if (type != GO_BACK) {
            currentLevel++;
        } else if (currentLevel == 1) {
            fileAdapter.setFiles(getAllsds());
            currentLevel--;
            return;
        } else {
            currentLevel--;
        }

        fileAdapter.setFiles(loadFileList(path));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_select_file, null);
        builder.setView(view);
        builder.setTitle(R.string.select_db_dialog_title);
        setupUi(view);

        // Create the AlertDialog object and return it
        Dialog dialog = builder.create();
        // Overrides the back key so it walks up the folder tree instead of closing the dialog
        // straight away.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent event) {
                // Every event other than ACTION_DOWN is consumed for every key, so the release of
                // the back key cannot trigger the default dismiss after the press has already been
                // handled.
                if (event.getAction() != KeyEvent.ACTION_DOWN) return true;

                if (i == KeyEvent.KEYCODE_BACK && !isDbSelected) {
                    // At level 1 and deeper the top entry is the go-back item; at level 0 it is a
                    // volume, and the dialog closes. With an empty list, topFile is null and the
                    // press is consumed with no effect.
                    FileItem topFile = fileAdapter.getTopFile();
                    if (topFile != null) {
                        // Se esta en el root y se regresa hay que cerrar el dialog
                        if (currentLevel == 0) {
                            SelectFileDialog.this.dismiss();
                        } else {
                            // Replaying the go-back entry as a click reuses onItemClick's level
                            // bookkeeping.
                            onItemClick(topFile.getType(), 0, topFile.getFilename(), topFile.getPath());
                        }

                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        return dialog;
    }

    /**
     * Obtenemos el path a partir del volume
     *
     * @param secondary de donde necesitamos el path
     * @return el path del volume
     */
    private String getStoragePath(boolean secondary) {
        File[] externalStorageVolumes =
                ContextCompat.getExternalFilesDirs(getActivity(), null);

        for (int i = 0; i < externalStorageVolumes.length; i++) {
            if (secondary && Environment.isExternalStorageRemovable(externalStorageVolumes[i])) {
                return processPath(externalStorageVolumes[i].getAbsolutePath());
            } else if (!secondary && Environment.isExternalStorageEmulated(externalStorageVolumes[i])) {
                return processPath(externalStorageVolumes[i].getAbsolutePath());
            }
        }

        return "";
    }

    /**
     * Obtenemos el path raiz
     *
     * @param path a ser procesado
     * @return el path con el path listo
     */
    private String processPath(String path) {
        // Keeps everything before the last "/Android"; a path without that segment makes
        // lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
        return path.substring(0, path.toString().lastIndexOf("/Android"));
    }

    /**
     * Funcion alternativa para obtener el path de la sdcard
     * using reflection.
     *
     * @param mContext       contexto de la aplicacion
     * @param isRemovable    si se desea el path de external o internal
     * @return la ruta de la sdcard
     */
    private static String getStoragePath(Context mContext, boolean isRemovable) {

        // Calls StorageManager.getVolumeList through reflection, then reads each volume's getPath
        // and isRemovable. It returns the path of the first volume whose removability matches the
        // argument, or null when none matches or a reflection step fails.
        final StorageManager storageManager =
                (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);

        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            final Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            final Method getPath = storageVolumeClazz.getMethod("getPath");
            final Method isRemovableMethod = storageVolumeClazz.getMethod("isRemovable");
            final Object result = getVolumeList.invoke(storageManager);

            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                final Object storageVolumeElement = Array.get(result, i);
                final String path = (String) getPath.invoke(storageVolumeElement);
                final boolean removable = (Boolean) isRemovableMethod.invoke(storageVolumeElement);
                if (isRemovable == removable) {
                    return path;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the root list with the external volume first and the internal one second. The
     * reflection lookup is tried first, and the getExternalFilesDirs lookup is used only when both
     * of its results are null. For example, a device without a card yields an internal path and a
     * null external path, so there is no fallback and only the internal item is shown.
     */
    private ArrayList<FileItem> getAllsds() {
        ArrayList<FileItem> items = new ArrayList<>();

        // Obtenemos los storages
        internalSd = getStoragePath(getActivity(), false);
        externalSd = getStoragePath(getActivity(), true);

        //Obtenemos las rutas utilizando el metodo alternativo en dado caso al otro no regreso datos
        if (internalSd == null && externalSd == null) {
            internalSd = getStoragePath(false);
            externalSd = getStoragePath(true);
        }

        //Agregamos los sd externos e internos
        // Solo se debe agregar si se puede leer el SD externo
        if (externalSd != null && new File(externalSd).listFiles() != null) {
            FileItem externalSdItem = new FileItem(
                    getResources().getString(R.string.external_sd),
                    externalSd,
                    EXTERNAL_STORAGE, currentLevel);

            items.add(externalSdItem);
        }

        // Revisamos que no sea nulo
        if (internalSd != null && new File(internalSd).listFiles() != null) {
            FileItem internalSdItem = new FileItem(
                    getResources().getString(R.string.internal_sd),
                    internalSd,
                    INTERNAL_STORAGE, currentLevel);

            items.add(internalSdItem);
        }

        return items;
    }

    /**
     * Receives the absolute path of the chosen .db file or folder.
     */
    public interface OnDatabaseSelectedListener {
        void databaseSelected(String dbPath);
    }
}
