/*
 * Converts the SDK's Filter objects into Android ScanFilters so the Bluetooth stack can match
 * advertisements before they reach the app. A dispatcher picks an overload by the filter's runtime
 * type. Each overload builds a ScanFilter from a device name, an address, masked manufacturer data
 * or masked service data. Manufacturer payloads are 23-byte zero arrays with a value copied at a
 * fixed offset; service payloads are 7 bytes. Each payload is paired with an equal-length mask
 * whose 0xFF bytes must match and whose 0x00 bytes are ignored. toScanFilterList runs the
 * dispatcher over a filter list and drops types it cannot convert.
 */
package com.kontakt.sdk.android.manager;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanFilter;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.kontakt.sdk.android.data.Converter;
import com.kontakt.sdk.android.factory.AdvertisingPackage;
import com.kontakt.sdk.android.factory.Filter;
import com.kontakt.sdk.android.factory.Filters;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Turns SDK filters into Android ScanFilter objects; manufacturer data is matched under
 * MANUFACTURER_ID and service data under SERVICE_DATA_UUID.
 */
final class ScanFilters {

    /**
     * Passed as the manufacturer id of every manufacturer-data filter built here.
     */
    private static final int MANUFACTURER_ID = 0x4C;

    /**
     * Checks only the 16 bytes labelled proximityUUID, starting at offset 2, which is where
     * createProximityUUIDManufacturerData copies the UUID bytes.
     */
    private static final byte[] MANUFACTURER_SPECIFIC_DATA_PROXIMITY_UUID_MASK = new byte[]{
            0x00, // prefix
            0x00, // prefix
            (byte) 0xFF, // proximityUUID
            (byte) 0xFF, // proximityUUID
            (byte) 0xFF, // proximityUUID
            (byte) 0xFF, // proximityUUID
            (byte) 0xFF, // proximityUUID
            (byte) 0xFF, // proximityUUID
            (byte) 0xFF, // proximityUUID
            (byte) 0xFF, // proximityUUID
            (byte) 0xFF, // proximityUUID
            (byte) 0xFF, // proximityUUID
            (byte) 0xFF, // proximityUUID
            (byte) 0xFF, // proximityUUID
            (byte) 0xFF, // proximityUUID
            (byte) 0xFF, // proximityUUID
            (byte) 0xFF, // proximityUUID
            (byte) 0xFF, // proximityUUID
            0x00, // major
            0x00, // major
            0x00, // minor
            0x00, // minor
            0x00  // remaining
    };

    /**
     * Checks only offsets 18 and 19, the two bytes createMajorManufacturerData writes.
     */
    private static final byte[] MANUFACTURER_SPECIFIC_DATA_MAJOR_MASK = new byte[]{
            0x00, // prefix
            0x00, // prefix
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            (byte) 0xFF, // major
            (byte) 0xFF, // major
            0x00, // minor
            0x00, // minor
            0x00  // remaining
    };

    /**
     * Checks only offsets 20 and 21, the two bytes createMinorManufacturerData writes.
     */
    private static final byte[] MANUFACTURER_SPECIFIC_DATA_MINOR_MASK = new byte[]{
            0x00, // prefix
            0x00, // prefix
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // proximityUUID
            0x00, // major
            0x00, // major
            (byte) 0xFF, // minor
            (byte) 0xFF, // minor
            0x00  // remaining
    };

    /**
     * Checks the first four service-data bytes, so only the first four bytes of the encoded unique
     * id take part in matching.
     */
    private static final byte[] SERVICE_DATA_BEACON_UNIQUE_ID_MASK = new byte[]{
            (byte) 0xFF,
            (byte) 0xFF,
            (byte) 0xFF,
            (byte) 0xFF,
            0x00,
            0x00,
            0x00
    };

    /**
     * Checks offsets 4 and 5, where createFirmwareServiceData places the two firmware bytes.
     */
    private static final byte[] SERVICE_DATA_FIRMWARE_VERSION_MASK = new byte[]{
            0x00,
            0x00,
            0x00,
            0x00,
            (byte) 0xFF,
            (byte) 0xFF,
            0x00
    };

    /**
     * Used when a MultiFilter sets both unique id and firmware: offsets 0 to 5 must match and the
     * last byte is ignored.
     */
    private static final byte[] SERVICE_DATA_FULL_MASK = new byte[]{
            (byte) 0xFF,
            (byte) 0xFF,
            (byte) 0xFF,
            (byte) 0xFF,
            (byte) 0xFF,
            (byte) 0xFF,
            0x00
    };

    /**
     * Every service-data payload is built at this length so it equals the 7-byte masks;
     * ScanFilter.Builder rejects a mask whose length differs from its data.
     */
    private static final int SERVICE_DATA_LENGTH = 7;

    /**
     * Equals the length of the three manufacturer masks: 2 + 16 + 2 + 2 + 1 = 23.
     */
    private static final int MANUFACTURER_SPECIFIC_DATA_LENGTH = 23;

    /**
     * Service-data key shared by the unique-id, firmware and combined filters.
     */
    private static final ParcelUuid SERVICE_DATA_UUID = new ParcelUuid(
            UUID.fromString("0000d00d-0000-1000-8000-00805f9b34fb"));

    private ScanFilters() {
    }

    /**
     * Types are tested in a fixed order and the first match wins; an unlisted type or a null
     * filter returns null, and toScanFilterList skips that null.
     */
    static ScanFilter toScanFilter(Filter filter) {
        if (filter instanceof Filters.AddressFilter) {
            return toScanFilter((Filters.AddressFilter) filter);
        } else if (filter instanceof Filters.DeviceNameFilter) {
            return toScanFilter((Filters.DeviceNameFilter) filter);
        } else if (filter instanceof Filters.BeaconUniqueIdFilter) {
            return toScanFilter((Filters.BeaconUniqueIdFilter) filter);
        } else if (filter instanceof Filters.MultiFilter) {
            return toScanFilter((Filters.MultiFilter) filter);
        } else if (filter instanceof Filters.ProximityUUIDFilter) {
            return toScanFilter((Filters.ProximityUUIDFilter) filter);
        } else if (filter instanceof Filters.FirmwareFilter) {
            return toScanFilter((Filters.FirmwareFilter) filter);
        } else if (filter instanceof Filters.MajorFilter) {
            return toScanFilter((Filters.MajorFilter) filter);
        } else if (filter instanceof Filters.MinorFilter) {
            return toScanFilter((Filters.MinorFilter) filter);
        }

        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static ScanFilter toScanFilter(Filters.MultiFilter multifilter) {
        // Every criterion set on this one builder must match together, so a MultiFilter narrows
        // the results rather than widening them.
        ScanFilter.Builder builder = new ScanFilter.Builder();

        String deviceName = multifilter.getDeviceName();
        // TextUtils.isEmpty is true for both null and "", so an unset name or address adds no
        // criterion.
        if (!TextUtils.isEmpty(deviceName)) {
            builder.setDeviceName(deviceName);
        }

        String address = multifilter.getAddress();
        if (!TextUtils.isEmpty(address)) {
            builder.setDeviceAddress(address);
        }

        UUID proximityUUID = multifilter.getProximityUUID();
        if (proximityUUID != null) {
            builder.setManufacturerData(MANUFACTURER_ID,
                    createProximityUUIDManufacturerData(proximityUUID),
                    MANUFACTURER_SPECIFIC_DATA_PROXIMITY_UUID_MASK);
        }

        String beaconUniqueId = multifilter.getBeaconUniqueId();
        int firmware = multifilter.getFirmware();

        boolean isBeaconUniqueIdValid = !TextUtils.isEmpty(beaconUniqueId);
        // A firmware value of zero or below counts as unset.
        boolean isFirmwareValid = firmware > 0;

        // The three branches pick payload and mask together: both values use the full mask, one
        // value alone uses its own single-field mask, and neither adds no service data.
        if (isBeaconUniqueIdValid && isFirmwareValid) {
            builder.setServiceData(SERVICE_DATA_UUID, createServiceData(
                            firmware, beaconUniqueId),
                    SERVICE_DATA_FULL_MASK);
        } else if (isBeaconUniqueIdValid) {
            builder.setServiceData(SERVICE_DATA_UUID,
                    createBeaconUniqueIdServiceData(beaconUniqueId),
                    SERVICE_DATA_BEACON_UNIQUE_ID_MASK);
        } else if (isFirmwareValid) {
            builder.setServiceData(SERVICE_DATA_UUID,
                    createFirmwareServiceData(firmware),
                    SERVICE_DATA_FIRMWARE_VERSION_MASK);
        }

        return builder.build();
    }

    private static byte[] createBeaconUniqueIdServiceData(String beaconUniqueId) {
        // Pads with zeros or truncates to 7 bytes, using the platform default charset; "abcd"
        // becomes its four bytes followed by three zeros.
        return Arrays.copyOf(beaconUniqueId.getBytes(), SERVICE_DATA_LENGTH);
    }

    private static byte[] createServiceData(int firmwareVersion, String beaconUniqueId) {
        byte[] beaconUniqueIdValue = beaconUniqueId.getBytes();
        byte[] firmware = Converter.to2ByteArray(firmwareVersion);

        byte[] serviceData = Arrays.copyOf(beaconUniqueIdValue, SERVICE_DATA_LENGTH);
        // Firmware bytes are placed directly after the id bytes; with a four-byte id they land at
        // offsets 4 and 5, inside SERVICE_DATA_FULL_MASK.
        System.arraycopy(firmware, 0, serviceData, beaconUniqueIdValue.length, firmware.length);
        return serviceData;
    }

    private static byte[] createFirmwareServiceData(int firmwareVersion) {
        byte[] firmware = Converter.to2ByteArray(firmwareVersion);

        // firmware bytes sit where SERVICE_DATA_FIRMWARE_VERSION_MASK selects them
        byte[] serviceData = new byte[SERVICE_DATA_LENGTH];
        // With SERVICE_DATA_LENGTH = 7 these are offsets 4 and 5; all other bytes stay zero and
        // are masked out.
        serviceData[SERVICE_DATA_LENGTH - 3] = firmware[0];
        serviceData[SERVICE_DATA_LENGTH - 2] = firmware[1];
        return serviceData;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static ScanFilter toScanFilter(Filters.BeaconUniqueIdFilter filter) {
        // The unique id is masked to its first four bytes via SERVICE_DATA_BEACON_UNIQUE_ID_MASK.
        return new ScanFilter.Builder()
                .setServiceData(SERVICE_DATA_UUID,
                        createBeaconUniqueIdServiceData(filter.getBeaconUniqueId()),
                        SERVICE_DATA_BEACON_UNIQUE_ID_MASK)
                .build();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static ScanFilter toScanFilter(Filters.DeviceNameFilter filter) {
        // No mask or data involved; matching is left to the platform's device-name criterion.
        return new ScanFilter.Builder()
                .setDeviceName(filter.getDeviceName())
                .build();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static ScanFilter toScanFilter(Filters.AddressFilter filter) {
        // Matches a single device by its Bluetooth address.
        return new ScanFilter.Builder()
                .setDeviceAddress(filter.getAddress())
                .build();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static ScanFilter toScanFilter(Filters.ProximityUUIDFilter filter) {
        return new ScanFilter.Builder()
                .setManufacturerData(MANUFACTURER_ID,
                        createProximityUUIDManufacturerData(filter.getProximityUUID()),
                        MANUFACTURER_SPECIFIC_DATA_PROXIMITY_UUID_MASK)
                .build();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static ScanFilter toScanFilter(Filters.MajorFilter filter) {
        return new ScanFilter.Builder()
                .setManufacturerData(MANUFACTURER_ID,
                        createMajorManufacturerData(filter.getMajor()),
                        MANUFACTURER_SPECIFIC_DATA_MAJOR_MASK)
                .build();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static ScanFilter toScanFilter(Filters.MinorFilter filter) {
        return new ScanFilter.Builder()
                .setManufacturerData(MANUFACTURER_ID,
                        createMinorManufacturerData(filter.getMinor()),
                        MANUFACTURER_SPECIFIC_DATA_MINOR_MASK)
                .build();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static ScanFilter toScanFilter(Filters.FirmwareFilter filter) {
        return new ScanFilter.Builder()
                .setServiceData(SERVICE_DATA_UUID,
                        createFirmwareServiceData(filter.getFirmwareVersion()),
                        SERVICE_DATA_FIRMWARE_VERSION_MASK)
                .build();
    }

    private static byte[] createProximityUUIDManufacturerData(UUID proximityUUID) {
        // The UUID bytes from Converter.convert start at offset 2, the span the proximity mask
        // checks.
        return includeInManufacturerData(Converter.convert(proximityUUID), 2);
    }

    private static byte[] createMajorManufacturerData(int major) {
        // The two bytes go to offsets 18 and 19 after passing through Converter.invert.
        return includeInManufacturerData(Converter.invert(Converter.to2ByteArray(major)), 18);
    }

    private static byte[] createMinorManufacturerData(int minor) {
        // The two bytes go to offsets 20 and 21, just after the major span.
        return includeInManufacturerData(Converter.invert(Converter.to2ByteArray(minor)), 20);
    }

    /**
     * startPosition plus data.length must not exceed 23 or arraycopy throws; for example, 16 UUID
     * bytes starting at offset 2 end at offset 18.
     */
    private static byte[] includeInManufacturerData(byte[] data, int startPosition) {
        byte[] manufacturerData = new byte[MANUFACTURER_SPECIFIC_DATA_LENGTH];
        System.arraycopy(data, 0, manufacturerData, startPosition, data.length);
        return manufacturerData;
    }

    /**
     * Keeps the iteration order of the input, and an input with no convertible filters yields an
     * empty list rather than null.
     */
    static List<ScanFilter> toScanFilterList(Iterable<Filter<AdvertisingPackage>> filtersIt) {
        List<ScanFilter> scanFilterList = new LinkedList<>();

        for (Filter<AdvertisingPackage> filter : filtersIt) {
            ScanFilter scanFilter = toScanFilter(filter);
            if (scanFilter != null) {
                scanFilterList.add(scanFilter);
            }
        }

        return scanFilterList;
    }
}
