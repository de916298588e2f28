package com.ralverel.lachopi.presentation.model;

/**
 * Answer handed to the views through LiveData. SUCCESS carries data and a null error, ERROR
 * carries the throwable and null data, so observers must check status before reading data.
 */
public class ChopiResponse<T> {

    public final Status status;
    public final T data;
    public final Throwable error;

    public ChopiResponse(Status status, T data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }
}
