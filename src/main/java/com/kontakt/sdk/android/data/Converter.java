/*
 * Static byte helpers: a 16-bit low-byte-first encoder, a UUID to 16 big-endian bytes, and an
 * array reverser. Reversing the output of convert gives the UUID's bytes least significant first.
 */
package com.kontakt.sdk.android.data;

import java.nio.ByteBuffer;
import java.util.UUID;

public final class Converter {

    private Converter() {
    }

    /**
     * Low byte first: 0x0102 gives {0x02, 0x01}.
     */
    public static byte[] to2ByteArray(int value) {
        // Bits above the lowest 16 are dropped, so 0x12345 gives {0x45, 0x23} and -1 gives {0xFF,
        // 0xFF}.
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /**
     * The 16 bytes of the UUID, most significant first.
     */
    public static byte[] convert(UUID uuid) {
        return ByteBuffer.allocate(16)
                .putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits())
                .array();
    }

    /**
     * A copy in reverse order.
     */
    public static byte[] invert(byte[] bytes) {
        // The input is never changed. An empty array gives an empty copy, and a null array throws
        // NullPointerException on its length.
        byte[] inverted = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            inverted[i] = bytes[bytes.length - 1 - i];
        }
        return inverted;
    }
}
