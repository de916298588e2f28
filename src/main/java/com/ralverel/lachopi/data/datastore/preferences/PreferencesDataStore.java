package com.ralverel.lachopi.data.datastore.preferences;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralverel.lachopi.presentation.model.Province;

import javax.inject.Inject;

/**
 * Class to handle all data store that uses shared preterences to handle data
 **/
public class PreferencesDataStore {

    /**
     * Always replaced in the constructor, so the null initial value is never seen by the methods.
     */
    SharedPreferences sharedPreferences = null;
    /**
     * Key to save current database path in shared preferences for the application
     **/
    public static final String KEY_DATABASE = "com.ralverel.preferences_datastore.databasepath";
    /**
     * Key to save a boolean value that indicates if a new notification has arrived
     **/
    public static final String KEY_DATABASE_UPDATE = "com.ralverel.preferences_datastore.new_database_update";
    /**
     * Key to save currently selected province from spinner to use as filter id
     **/
    public static final String KEY_PROVINCE_SELECTED = "com.ralverel.preferences_datastore.province_selected";
    /**
     * One editor taken once in the constructor and shared by every setter; each setter commits it
     * before returning.
     */
    final SharedPreferences.Editor editor;


    /**
     * The constructor calls edit() at once, so sharedPreferences must not be null.
     */
    @Inject
    public PreferencesDataStore(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        editor = sharedPreferences.edit();

    }

    /**
     * Saves the path for a database
     *
     * @param databasePath
     **/
    public LiveData<Boolean> saveDatabasePath(String databasePath) {
        editor.putString(KEY_DATABASE, databasePath);
        // commit() writes synchronously and returns whether the write succeeded; that result is
        // what the LiveData carries.
        boolean hasSaved = editor.commit();
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // LiveData.setValue must run on the main thread, so this method and the other LiveData
        // getters and setters must too.
        liveData.setValue(hasSaved);
        return liveData;
    }

    /**
     * Get stored path to local or favorites database
     *
     * @return
     **/
    public LiveData<String> getDatabasePath() {
        // Returns an empty string, not null, when no path has been saved yet.
        String databasePath = sharedPreferences.getString(KEY_DATABASE, "");
        MutableLiveData<String> liveData = new MutableLiveData<>();
        liveData.setValue(databasePath);
        return liveData;
    }

    /**
     * Set value to indicate the existence of new data in the DB
     *
     * @param updated
     **/
    public LiveData<Boolean> setNotificationUpdated(boolean updated) {
        editor.putBoolean(KEY_DATABASE_UPDATE, updated);
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        liveData.setValue(editor.commit());
        return liveData;
    }

    /**
     * Get the boolean indicator for new data in DB
     *
     * @return
     **/
    public LiveData<Boolean> getNotificationUpdated() {
        // False when the flag has never been stored.
        boolean updated = sharedPreferences.getBoolean(KEY_DATABASE_UPDATE, false);
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        liveData.setValue(updated);
        return liveData;
    }

    /**
     * Stores the currently selected province to use as filter for list from en
     *
     * @param provinceId
     **/
    public boolean setSelectedProvinceId(long provinceId) {
        editor.putLong(KEY_PROVINCE_SELECTED, provinceId);
        // Unlike the other setters, the commit result is returned directly instead of wrapped in
        // LiveData.
        return editor.commit();
    }

    /**
     * Gets the selected province id from
     *
     * @return
     **/
    public long getSelectedProvinceId() {
        // Falls back to Province.ALL_PROVINCE_ID when no province has been stored.
        return sharedPreferences.getLong(KEY_PROVINCE_SELECTED, Province.ALL_PROVINCE_ID);
    }


}
