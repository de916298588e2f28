/*
 * Backs the database and settings screen. Each action reads or writes through the database
 * repository and copies the result into a MutableLiveData the view observes. Most calls are
 * synchronous and take the current value of the repository's LiveData. Favorites export and import
 * instead run through use cases: they publish LOADING first, then SUCCESS or ERROR from their
 * observers through postValue. Website data and connection status are kept as the repository's own
 * LiveData objects, fetched at most once per view model unless replaced through their setters.
 */
package com.ralverel.lachopi.presentation.view_model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralverel.lachopi.data.scrap.model.DatabasePModel;
import com.ralverel.lachopi.domain.model.MetaBo;
import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.domain.repository.ILaChopiRepository;
import com.ralverel.lachopi.domain.use_case.UseCaseObserver;
import com.ralverel.lachopi.domain.use_case.database.ExportDatabaseUseCase;
import com.ralverel.lachopi.domain.use_case.database.ImportDatabaseUseCase;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.model.Status;
import com.ralverel.lachopi.utils.Utils;

import javax.inject.Inject;

public class DatabaseViewModel extends ViewModel {

    /**
     * check writes to existLocal or existPreferences depending on the type it is given.
     */
    private final MutableLiveData<ChopiResponse<Boolean>> existLocal = new MutableLiveData<>();
    private final MutableLiveData<ChopiResponse<Boolean>> existPreferences = new MutableLiveData<>();
    private final MutableLiveData<ChopiResponse<MetaBo>> metaInformation = new MutableLiveData<>();
    private final MutableLiveData<ChopiResponse<Boolean>> cleaned = new MutableLiveData<>();
    private final MutableLiveData<Boolean> pathSaved = new MutableLiveData<>();
    private final MutableLiveData<Boolean> existDb = new MutableLiveData<>();
    private final MutableLiveData<ChopiResponse<Boolean>> copied = new MutableLiveData<>();
    private final MutableLiveData<String> path = new MutableLiveData<>();
    private final MutableLiveData<ChopiResponse<Integer>> dbType = new MutableLiveData<>();
    private final MutableLiveData<ChopiResponse<Boolean>> isFavoriteExported = new MutableLiveData<>();
    private final MutableLiveData<ChopiResponse<Boolean>> isFavoriteImported = new MutableLiveData<>();


    /**
     * Stays null until getWebSiteDataInfo or the setter runs, so a view must call one of them
     * before observing getChopiWebSiteData.
     */
    private LiveData<ChopiResponse<DatabasePModel>> chopiWebSiteData;
    private LiveData<ChopiResponse<Boolean>> connected;
    /**
     * Unlike the fields above, these two are not final because setters can swap them. A view still
     * observing the old object will not see values written to the new one.
     */
    private MutableLiveData<Boolean> notificationEnabled = new MutableLiveData<>();
    private MutableLiveData<Boolean> notificationEnabledSaved = new MutableLiveData<>();

    IDatabaseRepository databaseRepository;
    ILaChopiRepository laChopiRepository;
    ExportDatabaseUseCase exportDatabaseUseCase;
    ImportDatabaseUseCase importDatabaseUseCase;

    @Inject
    public DatabaseViewModel(IDatabaseRepository databaseRepository, ILaChopiRepository laChopiRepository, ExportDatabaseUseCase exportDatabaseUseCase, ImportDatabaseUseCase importDatabaseUseCase) {
        this.databaseRepository = databaseRepository;
        this.laChopiRepository = laChopiRepository;
        this.exportDatabaseUseCase = exportDatabaseUseCase;
        this.importDatabaseUseCase = importDatabaseUseCase;
    }


    public void saveNotificationEnabled(boolean isEnabled){
        // The repository's answer to saving the flag is copied once; a later update of that
        // LiveData does not reach notificationEnabledSaved.
        notificationEnabledSaved.setValue(databaseRepository.setNotificationUpdated(isEnabled).getValue());
    }

    public void getNotificationUpdated(){
        notificationEnabled.setValue(databaseRepository.getNotificationUpdated().getValue());
    }

    public void check(int type){
        // The response value is copied into whichever target the type selects.
        LiveData<ChopiResponse<Boolean>> response = databaseRepository.checkDatabase(type);
        // Only Utils.DB_LOCAL goes to existLocal; every other type value, including unknown ones,
        // lands in existPreferences.
        if(type == Utils.DB_LOCAL)
            existLocal.setValue(response.getValue());
        else
            existPreferences.setValue(response.getValue());
    }

    public void getMetaDataInformation(){
        LiveData<ChopiResponse<MetaBo>> metaInformationReponse = databaseRepository.getMetaInformation();
        metaInformation.setValue(metaInformationReponse.getValue());
    }

    public void clearFavorites(){
        // Clears only the database selected by Utils.DB_PREFERENCES and stores the repository's
        // result in cleaned.
        LiveData<ChopiResponse<Boolean>> response = databaseRepository.cleaDatabase(Utils.DB_PREFERENCES);
        cleaned.setValue(response.getValue());
    }

    public void savePath(String path){
        pathSaved.setValue(databaseRepository.saveDatabasePath(path).getValue());
    }

    public void copyPreferencesSchema(){
        copied.setValue(databaseRepository.copyDatabase().getValue());
    }

    public void getSavedPath(){
        path.setValue(databaseRepository.getDatabasePath().getValue());
    }

    public void getDatabaseType(){
        dbType.setValue(databaseRepository.getDatabaseType().getValue());
    }

    public void getWebSiteDataInfo() {
        // The guard makes repeated calls harmless: the repository is asked once, and later calls
        // keep the first LiveData, so existing observers stay attached to it.
        if(chopiWebSiteData != null)
            return;
        chopiWebSiteData = laChopiRepository.getDatabaseDate();
    }

    public void getConnectedToChopiWebSite() {
        // Uses the same once-only guard for the connection status LiveData.
        if(connected != null)
            return;
        connected = laChopiRepository.getConnectionStatus();
    }


    public void exportFavoriteDatabase(String path, String fileName) {
        // LOADING is set with setValue before the use case starts, so this method must run on the
        // main thread, and the view sees the loading state before any result.
        isFavoriteExported.setValue(new ChopiResponse<>(Status.LOADING, null, null));
        // The path and file name are stored on the use case before execute starts it with a new
        // observer.
        exportDatabaseUseCase.setParams(path, fileName);
        exportDatabaseUseCase.execute(new ExportFavoritesObserver());
    }

    public void importFavoriteDatabase(String path, String fileName) {
        // Mirrors the export flow, reporting LOADING and then the outcome on isFavoriteImported.
        isFavoriteImported.setValue(new ChopiResponse<>(Status.LOADING, null, null));
        importDatabaseUseCase.setParams(path, fileName);
        importDatabaseUseCase.execute(new ImportFavoritesObserver());
    }

    public MutableLiveData<ChopiResponse<Boolean>> getExistLocal() {
        return existLocal;
    }

    public MutableLiveData<ChopiResponse<Boolean>> getExistPreferences() {
        return existPreferences;
    }

    public MutableLiveData<ChopiResponse<MetaBo>> getMetaInformation() {
        return metaInformation;
    }

    public MutableLiveData<ChopiResponse<Boolean>> getCleaned() {
        return cleaned;
    }

    public MutableLiveData<Boolean> getPathSaved() {
        return pathSaved;
    }

    public MutableLiveData<ChopiResponse<Boolean>> getCopied() {
        return copied;
    }

    public MutableLiveData<String> getPath() {
        return path;
    }

    public IDatabaseRepository getDatabaseRepository() {
        return databaseRepository;
    }

    /**
     * Replacing a repository affects only later calls; LiveData already fetched from the old one
     * stays in place.
     */
    public void setDatabaseRepository(IDatabaseRepository databaseRepository) {
        this.databaseRepository = databaseRepository;
    }

    public ILaChopiRepository getLaChopiRepository() {
        return laChopiRepository;
    }

    public void setLaChopiRepository(ILaChopiRepository laChopiRepository) {
        this.laChopiRepository = laChopiRepository;
    }

    public LiveData<ChopiResponse<DatabasePModel>> getChopiWebSiteData() {
        return chopiWebSiteData;
    }

    public void setChopiWebSiteData(LiveData<ChopiResponse<DatabasePModel>> chopiWebSiteData) {
        this.chopiWebSiteData = chopiWebSiteData;
    }

    public LiveData<ChopiResponse<Boolean>> getConnected() {
        return connected;
    }

    public void setConnected(LiveData<ChopiResponse<Boolean>> connected) {
        this.connected = connected;
    }

    public MutableLiveData<ChopiResponse<Integer>> getDbType() {
        return dbType;
    }

    public MutableLiveData<Boolean> getNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(MutableLiveData<Boolean> notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public MutableLiveData<Boolean> getNotificationEnabledSaved() {
        return notificationEnabledSaved;
    }

    public void setNotificationEnabledSaved(MutableLiveData<Boolean> notificationEnabledSaved) {
        this.notificationEnabledSaved = notificationEnabledSaved;
    }

    public MutableLiveData<ChopiResponse<Boolean>> getIsFavoriteExported() {
        return isFavoriteExported;
    }

    public MutableLiveData<ChopiResponse<Boolean>> getIsFavoriteImported() {
        return isFavoriteImported;
    }

    // inner class
    public final class ExportFavoritesObserver extends UseCaseObserver<Boolean> {

        @Override
        public void onNext(Boolean aBoolean) {
            // Uses postValue rather than setValue, so the result may arrive from any thread.
            // Observers receive it later on the main thread, and if several values are posted
            // before then, only the last is delivered.
            isFavoriteExported.postValue(new ChopiResponse<>(Status.SUCCESS, aBoolean, null));
        }

        @Override
        public void onError(Throwable e) {
            // On error the data is null and the throwable is passed to the view in an ERROR
            // response.
            isFavoriteExported.postValue(new ChopiResponse<>(Status.ERROR, null, e));
        }
    }

    public final class ImportFavoritesObserver extends UseCaseObserver<Boolean> {

        @Override
        public void onNext(Boolean aBoolean) {
            // Follows the same pattern as the export observer but writes to isFavoriteImported.
            isFavoriteImported.postValue(new ChopiResponse<>(Status.SUCCESS, aBoolean, null));
        }

        @Override
        public void onError(Throwable e) {
            isFavoriteImported.postValue(new ChopiResponse<>(Status.ERROR, null, e));
        }
    }
}
