package com.ralverel.lachopi.data.datastore.preferences.sqlite;

import android.database.sqlite.SQLiteException;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralverel.lachopi.data.service.local.PreferencesDataBase;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.presentation.model.ChopiResponse;
import com.ralverel.lachopi.presentation.model.Status;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Favorites kept in the favorites database. The LiveData methods run at once and must be called
 * on the main thread because of setValue; an SQLiteException becomes ERROR carrying false, since
 * the detail screen ignores responses with null data. The Observable methods defer their work
 * until subscription.
 */
public class DbPreferencesDataStore {

    PreferencesDataBase preferencesDataBase;

    @Inject
    public DbPreferencesDataStore(
            @Named("pref_database") PreferencesDataBase preferencesDataBase
    ) {
        this.preferencesDataBase = preferencesDataBase;
    }

    /**
     * SUCCESS with false when there is no favorites database yet, ERROR when the file is there
     * but is not one. SplashActivity then moves a legacy file in or copies the schema.
     */
    public LiveData<ChopiResponse<Boolean>> checkDatabase() {
        MutableLiveData<ChopiResponse<Boolean>> checkDatabase = new MutableLiveData<>();
        try {
            checkDatabase.setValue(new ChopiResponse<>(Status.SUCCESS, preferencesDataBase.open(), null));
        } catch (SQLiteException e) {
            e.printStackTrace();
            checkDatabase.setValue(new ChopiResponse<>(Status.ERROR, false, e));
        }
        return checkDatabase;
    }

    /**
     * Writes a new, empty favorites database from its schema.
     */
    public LiveData<ChopiResponse<Boolean>> copyDatabase() {
        MutableLiveData<ChopiResponse<Boolean>> copied = new MutableLiveData<>();
        try {
            copied.setValue(new ChopiResponse<>(Status.SUCCESS, preferencesDataBase.createDatabase(), null));
        } catch (SQLiteException e) {
            e.printStackTrace();
            copied.setValue(new ChopiResponse<>(Status.ERROR, false, e));
        }
        return copied;
    }

    public LiveData<ChopiResponse<Boolean>> clearDatabase() {
        MutableLiveData<ChopiResponse<Boolean>> cleaned = new MutableLiveData<>();
        try {
            cleaned.setValue(new ChopiResponse<>(Status.SUCCESS, preferencesDataBase.clear(), null));
        } catch (SQLiteException e) {
            e.printStackTrace();
            cleaned.setValue(new ChopiResponse<>(Status.ERROR, false, e));
        }
        return cleaned;
    }

    /**
     * Same arguments as ProductsDataStore.loadProductsFilteredFromCoverPage without the province:
     * index is the first row and limit the page size.
     */
    public Observable<List<ProductBo>> getProducts(String title, int index, int limit, String ordenBy, String order, boolean onlyWithImages, double priceLow, double priceHigh) {
        return Observable.create(new ObservableOnSubscribe<List<ProductBo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProductBo>> emitter) throws Exception {
                emitter.onNext(preferencesDataBase.loadProducts(title, index, limit, ordenBy, order, onlyWithImages, priceLow, priceHigh));
                emitter.onComplete();
            }
        });
    }

    /**
     * Counts with the filters of getProducts, so the count matches the list being paged.
     */
    public Observable<Integer> getProductCountForFilter(String title, boolean onlyWithImage, double priceLow, double priceHigh) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(preferencesDataBase.getProductCountForFilter(title, onlyWithImage, priceLow, priceHigh));
                emitter.onComplete();
            }
        });
    }

    /**
     * SUCCESS with true when the product is a favorite.
     */
    public LiveData<ChopiResponse<Boolean>> findProductById(long id) {
        MutableLiveData<ChopiResponse<Boolean>> found = new MutableLiveData<>();
        try {
            found.setValue(new ChopiResponse<>(Status.SUCCESS, preferencesDataBase.existProduct(id), null));
        } catch (SQLiteException e) {
            e.printStackTrace();
            found.setValue(new ChopiResponse<>(Status.ERROR, false, e));
        }
        return found;
    }

    public LiveData<ChopiResponse<Boolean>> saveProduct(ProductBo product) {
        MutableLiveData<ChopiResponse<Boolean>> saved = new MutableLiveData<>();
        try {
            saved.setValue(new ChopiResponse<>(Status.SUCCESS, preferencesDataBase.saveProduct(product), null));
        } catch (SQLiteException e) {
            e.printStackTrace();
            saved.setValue(new ChopiResponse<>(Status.ERROR, false, e));
        }
        return saved;
    }

    /**
     * SUCCESS with false when the product was not a favorite.
     */
    public LiveData<ChopiResponse<Boolean>> removeFromFavorite(long id) {
        MutableLiveData<ChopiResponse<Boolean>> removed = new MutableLiveData<>();
        try {
            removed.setValue(new ChopiResponse<>(Status.SUCCESS, preferencesDataBase.removeProduct(id), null));
        } catch (SQLiteException e) {
            e.printStackTrace();
            removed.setValue(new ChopiResponse<>(Status.ERROR, false, e));
        }
        return removed;
    }

    /**
     * Emits false when there is nothing to export or the folder is missing; a failed copy goes to
     * onError. The file is new File(destinationPath, databaseName).
     */
    public Observable<Boolean> exportFavoritesDatabase(String destinationPath, String databaseName) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(preferencesDataBase.exportDatabase(new File(destinationPath, databaseName)));
                emitter.onComplete();
            }
        });
    }

    /**
     * FavoriteFragment passes the folder and "/" plus the file name; File joins both forms. Emits
     * false when the file is not a favorites database.
     */
    public Observable<Boolean> importFavoritesDatabase(String favoritesDatabasePath, String databaseName) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(preferencesDataBase.importDatabase(new File(favoritesDatabasePath, databaseName)));
                emitter.onComplete();
            }
        });
    }
}
