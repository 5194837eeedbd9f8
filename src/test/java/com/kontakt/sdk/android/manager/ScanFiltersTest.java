/*
 * Checks ScanFilters.toScanFilterList one Filter kind at a time. The single converted ScanFilter
 * must match a baseline advertisement and reject one that differs only in the field that filter
 * reads. Advertisements are assembled from raw BLE structures and parsed through
 * BeaconServiceLTest.scanResult. The structures are a complete local name, manufacturer data under
 * company identifier 0x004C carrying an iBeacon payload, and service data under 16-bit UUID
 * 0xd00d.
 */
package com.kontakt.sdk.android.manager;

import static com.kontakt.sdk.android.manager.BeaconServiceLTest.scanResult;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;

import com.kontakt.sdk.android.factory.AdvertisingPackage;
import com.kontakt.sdk.android.factory.Filter;
import com.kontakt.sdk.android.factory.Filters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ScanFiltersTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    private static final UUID PROXIMITY_UUID = UUID.fromString("11111111-1111-1111-1111-111111111111");

    /** iBeacon manufacturer data: prefix, proximity UUID, major 0x0102, minor 0x0304, tx power. */
    private static byte[] iBeacon(int uuidByte, int majorLow, int minorLow) {
        // The layout is 2 prefix bytes, 16 UUID bytes, then 2 bytes each for major and minor, then
        // one tx power byte. The high bytes of major and minor are fixed, so majorLow 0x02 gives
        // major 0x0102, while 0x82 gives 0x0182.
        byte[] data = new byte[23];
        data[0] = 0x02;
        data[1] = 0x15;
        for (int i = 2; i < 18; i++) {
            data[i] = (byte) uuidByte;
        }
        data[18] = 0x01;
        data[19] = (byte) majorLow;
        data[20] = 0x03;
        data[21] = (byte) minorLow;
        data[22] = (byte) 0xC5;
        return data;
    }

    /** An advertisement with a name, iBeacon manufacturer data and service data under 0xd00d. */
    private static ScanResult advertisement(String address, String name, byte[] iBeacon, byte[] serviceData) {
        // Each structure's header is its length byte plus its type byte, and the manufacturer and
        // service-data structures add two id bytes. The length byte counts the type byte plus the
        // data, so the name "kont" gives 5.
        byte[] record = new byte[2 + name.length() + 4 + iBeacon.length + 4 + serviceData.length];
        int i = 0;
        record[i++] = (byte) (1 + name.length());
        record[i++] = 0x09;
        for (char c : name.toCharArray()) {
            record[i++] = (byte) c;
        }
        record[i++] = (byte) (3 + iBeacon.length);
        record[i++] = (byte) 0xFF;
        record[i++] = 0x4C;
        record[i++] = 0x00;
        System.arraycopy(iBeacon, 0, record, i, iBeacon.length);
        i += iBeacon.length;
        record[i++] = (byte) (3 + serviceData.length);
        record[i++] = 0x16;
        // UUID 0xd00d is written low byte first, as the advertising format requires.
        record[i++] = 0x0d;
        record[i++] = (byte) 0xd0;
        System.arraycopy(serviceData, 0, record, i, serviceData.length);
        return scanResult(address, -60, record);
    }

    private static ScanResult beacon(byte[] iBeacon) {
        // The service data starts with unique id "abcd". Bytes 4 and 5, low byte first, form
        // firmware 0x0102, which the FirmwareFilter and MultiFilter cases expect.
        return advertisement(ADDRESS, "kont", iBeacon, new byte[]{'a', 'b', 'c', 'd', 0x02, 0x01, 0x64});
    }

    private static ScanResult beacon(String address, String name, byte[] serviceData) {
        return advertisement(address, name, iBeacon(0x11, 0x02, 0x04), serviceData);
    }

    private static void assertFilter(Filter<AdvertisingPackage> filter, ScanResult matching, ScanResult differing) {
        // A one-element filter list must convert to exactly one ScanFilter; matching is then left
        // to the platform's ScanFilter.matches.
        ScanFilter scanFilter = ScanFilters.toScanFilterList(Collections.singletonList(filter)).get(0);
        assertTrue(scanFilter.matches(matching));
        assertFalse(scanFilter.matches(differing));
    }

    @Test
    public void eachFilterPassesItsBeaconAndRefusesAnother() {
        ScanResult beacon = beacon(iBeacon(0x11, 0x02, 0x04));
        byte[] serviceData = {'a', 'b', 'c', 'd', 0x02, 0x01, 0x64};

        // Most refusing cases flip only the high bit of one byte. This shows each filter compares
        // the whole byte, not just its low bits.
        assertFilter(new Filters.AddressFilter(ADDRESS), beacon,
                beacon("00:11:22:33:44:56", "kont", serviceData));
        assertFilter(new Filters.DeviceNameFilter("kont"), beacon,
                beacon(ADDRESS, "kone", serviceData));
        assertFilter(new Filters.ProximityUUIDFilter(PROXIMITY_UUID), beacon,
                beacon(iBeacon(0x21, 0x02, 0x04)));
        assertFilter(new Filters.MajorFilter(0x0102), beacon,
                beacon(iBeacon(0x11, 0x82, 0x04)));
        assertFilter(new Filters.MinorFilter(0x0304), beacon,
                beacon(iBeacon(0x11, 0x02, 0x84)));
        assertFilter(new Filters.BeaconUniqueIdFilter("abcd"), beacon,
                beacon(ADDRESS, "kont", new byte[]{'a', 'b', 'c', (byte) ('d' | 0x80), 0x02, 0x01, 0x64}));
        assertFilter(new Filters.FirmwareFilter(0x0102), beacon,
                beacon(ADDRESS, "kont", new byte[]{'a', 'b', 'c', 'd', (byte) 0x82, 0x01, 0x64}));
        // The refused beacon changes only the firmware's high byte, so the combined filter must
        // still check the firmware and not just the name, address and UUID.
        assertFilter(new Filters.MultiFilter("kont", ADDRESS, PROXIMITY_UUID, "abcd", 0x0102), beacon,
                beacon(ADDRESS, "kont", new byte[]{'a', 'b', 'c', 'd', 0x02, (byte) 0x81, 0x64}));
    }
}
