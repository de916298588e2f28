/*
 * Supplies the category list for one province id as an RxJava Observable.
 */
package com.ralverel.lachopi.domain.repository;

import com.ralverel.lachopi.domain.model.CategoryBo;

import io.reactivex.Observable;

import java.util.List;

public interface ICategoryRepository {
    Observable<List<CategoryBo>> getCategories(long province);
}
