/*
 * Names three states: work in progress, finished successfully, or failed.
 */
package com.ralverel.lachopi.presentation.model;

public enum Status {
    LOADING, SUCCESS, ERROR
}
