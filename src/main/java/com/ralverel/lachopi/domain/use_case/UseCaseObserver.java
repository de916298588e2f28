package com.ralverel.lachopi.domain.use_case;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer handed to UseCase.execute. onError only prints the stack trace and the other callbacks
 * do nothing here, so subclasses override only the ones they need.
 */
public class UseCaseObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
