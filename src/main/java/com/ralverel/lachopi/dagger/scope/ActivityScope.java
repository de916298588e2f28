/*
 * Custom scope: a component annotated with it keeps one instance per scoped binding.
 */
package com.ralverel.lachopi.dagger.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {}
