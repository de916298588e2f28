package com.ralverel.lachopi.data.repository;

import com.ralverel.lachopi.data.datastore.local_sqlite.CategoryDataStore;
import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.repository.ICategoryRepository;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Scoped as a singleton; the categories come from the local database through its data store.
 */
@Singleton
public class CategoryRepository implements ICategoryRepository {

    CategoryDataStore categoryDataStore;

    @Inject
    public CategoryRepository(CategoryDataStore categoryDataStore) {
        this.categoryDataStore = categoryDataStore;
    }

    /**
     * Returns the data store's Observable unchanged; nothing runs until it is subscribed.
     */
    @Override
    public Observable<List<CategoryBo>> getCategories(long province) {
        return categoryDataStore.getCategories(province);
    }
}
