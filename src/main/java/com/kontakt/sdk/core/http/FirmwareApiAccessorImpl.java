package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.exception.ClientException;
import com.kontakt.sdk.core.model.Firmware;

import java.util.Map;
import java.util.Set;

/**
 * Firmware descriptions and the firmware files themselves.
 */
public final class FirmwareApiAccessorImpl extends ApiAccessor {

    public FirmwareApiAccessorImpl(String apiUrl, String apiKey) {
        super(apiUrl, apiKey);
    }

    public Result<FileData> fetchFirmwareFileData(String firmwareName) throws ClientException {
        return get("/firmware/file/" + firmwareName, BYTES, new FirmwareApiAccessorImpl$3(this));
    }

    /** The firmware with its file, or with null file data where the API has no file. */
    public Result<Firmware> getFirmware(String name) throws ClientException {
        Result<FileData> file = fetchFirmwareFileData(name);
        return get("/firmware/info/" + name, JSON_OBJECT,
                new FirmwareApiAccessorImpl$2(this, file));
    }

    /** The firmware for each beacon, with its file; null for a beacon the response lacks. */
    public Result<Map<String, Firmware>> getFirmwares(Set<String> beaconUniqueIds)
            throws ClientException {
        return get("/firmware/beacons?uniqueIds=" + String.join(",", beaconUniqueIds),
                JSON_OBJECT, new FirmwareApiAccessorImpl$1(this, beaconUniqueIds));
    }
}
