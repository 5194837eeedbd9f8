/*
 * Has no fields, and its private constructor lets no other class create an instance.
 */
package com.kontakt.sdk.android.factory;

/**
 * An advertisement received in a scan; the SDK filters are typed on it.
 */
public final class AdvertisingPackage {

    private AdvertisingPackage() {
    }
}
