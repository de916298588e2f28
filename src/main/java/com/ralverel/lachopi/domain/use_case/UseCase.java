package com.ralverel.lachopi.domain.use_case;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

/**
 * Base of the use cases. The work runs on the executor scheduler and the observer is called on the
 * UI scheduler, both handed in by Dagger as "executor_thread" and "ui_thread".
 */
public abstract class UseCase<T> {

    private final Scheduler executorThread;
    private final Scheduler uiThread;

    public UseCase(Scheduler executorThread, Scheduler uiThread) {
        this.executorThread = executorThread;
        this.uiThread = uiThread;
    }

    /**
     * Builds the work to run. It is called again on every execute, so params set before the call
     * are the ones used.
     */
    protected abstract Observable<T> createObservableCaseUse();

    public void execute(UseCaseObserver<T> observer) {
        createObservableCaseUse()
                .subscribeOn(executorThread)
                .observeOn(uiThread)
                .subscribe(observer);
    }
}
