/*
 * Immutable value classes, each holding one criterion for scanned advertisements, plus MultiFilter
 * for several at once. Every class keeps its constructor arguments as given, with no validation or
 * copying, and only exposes them through getters. None of them matches anything by itself.
 */
package com.kontakt.sdk.android.factory;

import java.util.UUID;

/**
 * The SDK filters on advertisements.
 */
public final class Filters {

    private Filters() {
    }

    /**
     * The address string is kept unchecked, so its format is up to the caller.
     */
    public static final class AddressFilter implements Filter<AdvertisingPackage> {

        private final String address;

        public AddressFilter(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * The name is kept exactly as passed, and null is accepted.
     */
    public static final class DeviceNameFilter implements Filter<AdvertisingPackage> {

        private final String deviceName;

        public DeviceNameFilter(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }

    /**
     * Holds one unique id string, stored as given.
     */
    public static final class BeaconUniqueIdFilter implements Filter<AdvertisingPackage> {

        private final String beaconUniqueId;

        public BeaconUniqueIdFilter(String beaconUniqueId) {
            this.beaconUniqueId = beaconUniqueId;
        }

        public String getBeaconUniqueId() {
            return beaconUniqueId;
        }
    }

    /**
     * A null UUID is stored as is, with no check.
     */
    public static final class ProximityUUIDFilter implements Filter<AdvertisingPackage> {

        private final UUID proximityUUID;

        public ProximityUUIDFilter(UUID proximityUUID) {
            this.proximityUUID = proximityUUID;
        }

        public UUID getProximityUUID() {
            return proximityUUID;
        }
    }

    /**
     * Any int is accepted; no range check is made on the major value.
     */
    public static final class MajorFilter implements Filter<AdvertisingPackage> {

        private final int major;

        public MajorFilter(int major) {
            this.major = major;
        }

        public int getMajor() {
            return major;
        }
    }

    /**
     * Any int is accepted, as with MajorFilter.
     */
    public static final class MinorFilter implements Filter<AdvertisingPackage> {

        private final int minor;

        public MinorFilter(int minor) {
            this.minor = minor;
        }

        public int getMinor() {
            return minor;
        }
    }

    /**
     * Stores the firmware version as a plain int, with no lower bound.
     */
    public static final class FirmwareFilter implements Filter<AdvertisingPackage> {

        private final int firmwareVersion;

        public FirmwareFilter(int firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
        }

        public int getFirmwareVersion() {
            return firmwareVersion;
        }
    }

    /**
     * Several criteria at once; a null or empty value, or a firmware of zero or less, leaves that
     * criterion out.
     */
    public static final class MultiFilter implements Filter<AdvertisingPackage> {

        private final String deviceName;

        private final String address;

        private final UUID proximityUUID;

        private final String beaconUniqueId;

        /**
         * This is an int, so "no criterion" is expressed by zero or a negative value, not by null
         * as with the other fields.
         */
        private final int firmware;

        /**
         * Arguments are neither checked nor copied. MultiFilter has no major or minor, so those
         * criteria need their own filters.
         */
        public MultiFilter(String deviceName, String address, UUID proximityUUID,
                           String beaconUniqueId, int firmware) {
            this.deviceName = deviceName;
            this.address = address;
            this.proximityUUID = proximityUUID;
            this.beaconUniqueId = beaconUniqueId;
            this.firmware = firmware;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getAddress() {
            return address;
        }

        public UUID getProximityUUID() {
            return proximityUUID;
        }

        public String getBeaconUniqueId() {
            return beaconUniqueId;
        }

        public int getFirmware() {
            return firmware;
        }
    }
}
