/*
 * Wraps a byte array as downloaded file content; the same array is stored and handed back, never
 * copied.
 */
package com.kontakt.sdk.core.http;

/**
 * The bytes of a file downloaded from the cloud API.
 */
public final class FileData {

    private final byte[] bytes;

    private FileData(byte[] bytes) {
        this.bytes = bytes;
    }

    public static FileData of(byte[] bytes) {
        return new FileData(bytes);
    }

    public byte[] getBytes() {
        return bytes;
    }
}
