/*
 * Holds a beacon's unique id together with its password and master password, built through
 * Builder. The built object cannot change, because the constructor copies the builder's fields
 * once.
 */
package com.kontakt.sdk.core.model;

/**
 * The passwords that let a client connect to a beacon and change its settings.
 */
public final class BeaconCredentials {

    private final String beaconUniqueId;

    private final String password;

    private final String masterPassword;

    private BeaconCredentials(Builder builder) {
        beaconUniqueId = builder.beaconUniqueId;
        password = builder.password;
        masterPassword = builder.masterPassword;
    }

    public String getBeaconUniqueId() {
        return beaconUniqueId;
    }

    public String getPassword() {
        return password;
    }

    public String getMasterPassword() {
        return masterPassword;
    }

    /**
     * Setters return the builder for chaining and check nothing, so a field never set stays null
     * in the built credentials.
     */
    public static final class Builder {

        private String beaconUniqueId;

        private String password;

        private String masterPassword;

        public Builder setBeaconUniqueId(String beaconUniqueId) {
            this.beaconUniqueId = beaconUniqueId;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setMasterPassword(String masterPassword) {
            this.masterPassword = masterPassword;
            return this;
        }

        /**
         * Each call makes a new object from the current values, so a builder can be changed and
         * built again without affecting earlier results.
         */
        public BeaconCredentials build() {
            return new BeaconCredentials(this);
        }
    }
}
