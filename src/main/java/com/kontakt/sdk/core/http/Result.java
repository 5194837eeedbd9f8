/*
 * Holds the value an API call gave, with null standing for an absent result. Callers test
 * isPresent before get, since get fails when the result is absent. Only code in this package can
 * build a Result, and its value is fixed once built.
 */
package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.util.Preconditions;

/**
 * What a call to the cloud API gave; absent where the API answered that there is nothing (404).
 */
public final class Result<T> {

    private final T value;

    /** A null value makes the result absent. */
    Result(T value) {
        this.value = value;
    }

    public boolean isPresent() {
        return value != null;
    }

    /** Throws IllegalStateException when the result is absent. */
    public T get() {
        Preconditions.checkState(isPresent(), "The API has no such resource.");
        return value;
    }
}
