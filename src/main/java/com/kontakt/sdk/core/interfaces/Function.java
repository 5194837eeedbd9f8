/*
 * Single-input conversion step whose apply may throw any checked exception.
 */
package com.kontakt.sdk.core.interfaces;

/**
 * One step of turning an API response into a result; it may throw whatever the parsing throws.
 */
public interface Function<F, T> {

    T apply(F input) throws Exception;
}
