/*
 * Creates DatabaseViewModel objects for a ViewModelProvider, passing along the two repositories
 * and two use cases it received by injection. It keeps those four dependencies for its whole
 * lifetime and hands the same ones to every view model it creates.
 */
package com.ralverel.lachopi.presentation.view_model;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ralverel.lachopi.domain.repository.IDatabaseRepository;
import com.ralverel.lachopi.domain.repository.ILaChopiRepository;
import com.ralverel.lachopi.domain.use_case.database.ExportDatabaseUseCase;
import com.ralverel.lachopi.domain.use_case.database.ImportDatabaseUseCase;

import javax.inject.Inject;

public class DatabaseVMFactory implements ViewModelProvider.Factory {


    IDatabaseRepository databaseRepository;
    ILaChopiRepository laChopiRepository;
    ExportDatabaseUseCase exportDatabaseUseCase;
    ImportDatabaseUseCase importDatabaseUseCase;

    @Inject
    public DatabaseVMFactory( IDatabaseRepository databaseRepository, ILaChopiRepository laChopiRepository,
                             ExportDatabaseUseCase exportDatabaseUseCase, ImportDatabaseUseCase importDatabaseUseCase) {
        this.databaseRepository = databaseRepository;
        this.laChopiRepository = laChopiRepository;
        this.exportDatabaseUseCase = exportDatabaseUseCase;
        this.importDatabaseUseCase = importDatabaseUseCase;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom accepts DatabaseViewModel itself or any supertype of it, such as
        // ViewModel, and the unchecked cast to T holds for those. Any other requested class ends
        // in IllegalArgumentException.
        if (modelClass.isAssignableFrom(DatabaseViewModel.class)) {
            return (T) new DatabaseViewModel(databaseRepository, laChopiRepository, exportDatabaseUseCase, importDatabaseUseCase);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
