/*
 * Robolectric tests for BeaconServiceL that seed the shadow BLE scanner with stored scan results
 * and start ranging or monitoring with a Configuration built from Filters. They then check,
 * through the shadow, which scans are active, which ScanFilters and scan mode were used, and what
 * reaches a BluetoothAdapter.LeScanCallback. leScanCallback records each delivery together with
 * the number of active scans and the ScanCallback registered at that moment. It also counts down a
 * latch that each test sizes to the deliveries it waits for. After stopping the service, tests
 * check that its named threads are gone and that no scan is left running.
 */
package com.kontakt.sdk.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;

import com.kontakt.sdk.android.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.configuration.MonitorPeriod;
import com.kontakt.sdk.android.factory.AdvertisingPackage;
import com.kontakt.sdk.android.factory.Filter;
import com.kontakt.sdk.android.factory.Filters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BeaconServiceLTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    /**
     * Each entry holds the onLeScan arguments in order: device, rssi, record bytes. Tests wait for
     * deliveries on a latch, so they can arrive on another thread; a copy-on-write list lets the
     * test thread read while entries are added.
     */
    private final List<Object[]> received = new CopyOnWriteArrayList<>();

    /** Active scans the scanner holds, seen from inside each delivery. */
    private final List<Integer> activeScansAtDelivery = new CopyOnWriteArrayList<>();

    /**
     * The monitoring test replays a late result through the first of these after stopping, to
     * prove it no longer reaches leScanCallback.
     */
    private final List<ScanCallback> scanCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Each test must set this before starting a scan that has stored results. Tests that add no
     * results leave it null, since nothing counts it down there.
     */
    private CountDownLatch deliveries;

    private BeaconServiceL service;

    private ShadowBluetoothLeScanner scanner;

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            received.add(new Object[]{device, rssi, scanRecord});
            // Reading the scanner inside the callback shows what was registered at the moment of
            // delivery. get(0) on the next line presumes the delivering scan is still active.
            activeScansAtDelivery.add(scanner.getActiveScans().size());
            scanCallbacks.add(scanner.getActiveScans().get(0).scanCallback());
            deliveries.countDown();
        }
    };

    @Before
    public void setUp() {
        // create() runs the service's onCreate before the test touches its adapter.
        service = Robolectric.buildService(BeaconServiceL.class).create().get();
        BluetoothAdapter adapter = service.getBluetoothAdapter();
        // Bluetooth is enabled before the scanner is fetched, because the platform's
        // getBluetoothLeScanner gives null while Bluetooth is off.
        shadowOf(adapter).setEnabled(true);
        scanner = shadowOf(adapter.getBluetoothLeScanner());
    }

    @Test
    public void bindingGivesTheService() {
        // onBind must return a Contract whose getServiceInstance is this very service object, not
        // a copy.
        Object binder = service.onBind(new Intent(service, BeaconServiceL.class));
        assertSame(service, ((AbstractBeaconService.Contract<?>) binder).getServiceInstance());
    }

    @Test
    public void rangingScansWithTheConvertedFiltersAndStops() throws Exception {
        // The record bytes are BLE advertising structures. Length 5 and type 0x09 carry the
        // complete local name "kont", matching the DeviceNameFilter. The next record is a flags
        // structure only.
        ScanResult named = scanResult("11:22:33:44:55:66", -60, new byte[]{5, 0x09, 'k', 'o', 'n', 't'});
        ScanResult addressed = scanResult(ADDRESS, -70, new byte[]{2, 0x01, 0x06});
        scanner.addScanResult(named);
        scanner.addScanResult(addressed);
        // The count is two, one per stored result, since each scan start replays every stored
        // result once.
        deliveries = new CountDownLatch(2);

        service.startRanging(configuration(null, null, new Filters.DeviceNameFilter("kont"),
                new Filters.AddressFilter(ADDRESS)), leScanCallback);

        // Both filters must end up in a single startScan call, not one scan per filter.
        assertEquals(1, scanner.getActiveScans().size());
        ShadowBluetoothLeScanner.ScanParams scan = scanner.getActiveScans().get(0);
        // The ScanFilter list keeps the order of the Filters in the configuration, and ScanFilter
        // equality compares their fields.
        assertEquals(Arrays.asList(new ScanFilter.Builder().setDeviceName("kont").build(),
                new ScanFilter.Builder().setDeviceAddress(ADDRESS).build()), scan.scanFilters());
        assertEquals(ScanSettings.SCAN_MODE_LOW_LATENCY, scan.scanSettings().getScanMode());
        assertTrue(deliveries.await(1, TimeUnit.SECONDS));
        assertEquals(2, received.size());
        // Delivery order isn't fixed, so the expected result is picked by comparing the delivered
        // device.
        for (Object[] call : received) {
            ScanResult expected = call[0].equals(named.getDevice()) ? named : addressed;
            assertEquals(expected.getRssi(), call[1]);
            assertTrue(Arrays.equals(expected.getScanRecord().getBytes(), (byte[]) call[2]));
        }

        service.stopRanging();
        assertTrue(scanner.getActiveScans().isEmpty());
    }

    @Test
    public void rangingStopsAfterBluetoothIsTurnedOff() {
        service.startRanging(configuration(null, null, new Filters.AddressFilter(ADDRESS)), leScanCallback);
        shadowOf(service.getBluetoothAdapter()).setBleScanAlwaysAvailable(false);
        shadowOf(service.getBluetoothAdapter()).setEnabled(false);

        // No assertion follows: the test fails only if stopping throws once Bluetooth and
        // always-available BLE scanning are both off.
        service.stopRanging();
    }

    @Test
    public void monitoringAlternatesTheScanAndStopsIt() throws Exception {
        scanner.addScanResult(scanResult(ADDRESS, -50, new byte[]{2, 0x01, 0x06}));
        // Three deliveries need three scan starts, so monitoring must restart the scan at least
        // twice within the five-second wait. The short MonitorPeriod lets that happen.
        deliveries = new CountDownLatch(3);

        service.startMonitoring(configuration(new MonitorPeriod(30, 30), null, new Filters.AddressFilter(ADDRESS)), leScanCallback);

        // Each start of the scan delivers the stored result once; a scan left running in between
        // would show as a second active scan.
        assertTrue(deliveries.await(5, TimeUnit.SECONDS));
        service.stopMonitoring();
        // Only the first three entries are checked, since more cycles may deliver before
        // stopMonitoring takes effect. A value of 1 in each shows the previous scan was stopped
        // before the next started.
        assertEquals(Arrays.asList(1, 1, 1), activeScansAtDelivery.subList(0, 3));
        // This runs right after stopMonitoring returns, so these threads must already have ended,
        // not merely been told to stop.
        assertFalse(threadAlive("monitor-message-producer-thread"));
        assertFalse(threadAlive("monitor-message-consumer-thread"));
        assertTrue(scanner.getActiveScans().isEmpty());

        int count = received.size();
        // A result fired on an old callback after stopping must be dropped by the service, which
        // leaves received unchanged.
        scanCallbacks.get(0).onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                scanResult(ADDRESS, -50, new byte[]{2, 0x01, 0x06}));
        assertEquals(count, received.size());
    }

    @Test
    public void forceScanRestartsTheScanWhileRanging() throws Exception {
        scanner.addScanResult(scanResult(ADDRESS, -50, new byte[]{2, 0x01, 0x06}));
        deliveries = new CountDownLatch(3);

        service.startRanging(configuration(null, new ForceScanConfiguration(30, 30), new Filters.AddressFilter(ADDRESS)), leScanCallback);

        assertTrue(deliveries.await(5, TimeUnit.SECONDS));
        service.stopRanging();
        assertEquals(Arrays.asList(1, 1, 1), activeScansAtDelivery.subList(0, 3));
        // This runs right after stopRanging returns, so the force-scan thread must already have
        // ended.
        assertFalse(threadAlive("force-scan-thread"));
        assertTrue(scanner.getActiveScans().isEmpty());
        int count = received.size();
        // The pause gives a lingering restart the chance to replay the stored result; the count
        // must stay the same.
        Thread.sleep(100);
        assertEquals(count, received.size());
    }

    @SafeVarargs
    private static BeaconManager.Configuration configuration(MonitorPeriod monitorPeriod,
                                                              ForceScanConfiguration forceScanConfiguration,
                                                              Filter<AdvertisingPackage>... filters) {
        return new BeaconManager.Configuration(Arrays.asList(filters), ScanSettings.SCAN_MODE_LOW_LATENCY,
                monitorPeriod, forceScanConfiguration);
    }

    /**
     * Package-private so ScanFiltersTest can build results the same way. The raw bytes are parsed
     * into a ScanRecord, and the final 0 is the result's timestamp in nanoseconds.
     */
    static ScanResult scanResult(String address, int rssi, byte[] scanRecord) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        return new ScanResult(device, ScanRecord.parseFromBytes(scanRecord), rssi, 0);
    }

    /**
     * Matches by name only, so any live thread bearing that name counts, whoever started it.
     */
    private static boolean threadAlive(String name) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
