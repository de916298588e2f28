/*
 * Runs the favorites import through the UseCase base class, using the injected executor and UI
 * schedulers. setParams records the source path and file name, and createObservableCaseUse passes
 * both to IDatabaseRepository.importFavoritesdatabase. For that reason setParams must be called
 * first; otherwise the repository receives null for both values.
 */
package com.ralverel.lachopi.domain.use_case.database;

import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.domain.use_case.UseCase;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Named;

public class ImportDatabaseUseCase extends UseCase<Boolean> {
    private String path;
    private String fileName;
    IDatabaseRepository databaseRepository;

    @Inject
    public ImportDatabaseUseCase(@Named("executor_thread") Scheduler executorThread,
                                 @Named("ui_thread") Scheduler uiThread,
                                 IDatabaseRepository databaseRepository) {
        super(executorThread, uiThread);
        this.databaseRepository = databaseRepository;
    }

    public void setParams(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    @Override
    protected Observable<Boolean> createObservableCaseUse() {
        return databaseRepository.importFavoritesdatabase(path, fileName);
    }
}
