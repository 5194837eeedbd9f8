package com.kontakt.sdk.android.factory;

/**
 * A criterion on scanned items of type T; the scanning service hands each one to the scanner as a
 * ScanFilter.
 */
public interface Filter<T> {
}
