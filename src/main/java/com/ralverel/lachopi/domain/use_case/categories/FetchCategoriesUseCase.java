/*
 * Wraps ICategoryRepository.getCategories in a UseCase, so the category query runs on the executor
 * and UI schedulers passed to the base class. Callers must call setParams before the Observable is
 * built, because createObservableCaseUse reads the province field at that point; if setParams is
 * skipped, province is still 0.
 */
package com.ralverel.lachopi.domain.use_case.categories;

import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.domain.repository.ICategoryRepository;
import com.ralverel.lachopi.domain.use_case.UseCase;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class FetchCategoriesUseCase extends UseCase<List<CategoryBo>> {
    long province;
    ICategoryRepository categoryRepository;
    @Inject
    public FetchCategoriesUseCase(@Named("executor_thread") Scheduler executorThread,
                                  @Named("ui_thread") Scheduler uiThread,
                                  ICategoryRepository categoryRepository) {
        super(executorThread, uiThread);
        this.categoryRepository = categoryRepository;
    }

    public void setParams(long province) {
        this.province = province;
    }

    @Override
    protected Observable<List<CategoryBo>> createObservableCaseUse() {
        return categoryRepository.getCategories(province);
    }
}
