/*
 * Fetches firmware descriptions and files from the cloud API and joins them into Firmware objects.
 * fetchFirmwareFileData reads a file through the BYTES reader and FileDataParser. getFirmware
 * fetches the file first, then the info, and hands the file result to FirmwareParser. getFirmwares
 * asks for the firmware of several beacons in one request; FirmwaresParser then fetches each
 * matched firmware's file by its name. One getFirmwares call therefore makes one request plus one
 * more per matched beacon.
 */
package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.exception.ClientException;
import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.Firmware;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Firmware descriptions and the firmware files themselves.
 */
public final class FirmwareApiAccessorImpl extends ApiAccessor {

    public FirmwareApiAccessorImpl(String apiUrl, String apiKey) {
        super(apiUrl, apiKey);
    }

    public Result<FileData> fetchFirmwareFileData(String firmwareName) throws ClientException {
        // The name goes into the path as given, and FileDataParser wraps the returned bytes whole.
        return get("/firmware/file/" + firmwareName, BYTES, new FileDataParser(this));
    }

    /** The firmware with its file, or with null file data where the API has no file. */
    public Result<Firmware> getFirmware(String name) throws ClientException {
        // The file is fetched before the info, so an exception from this call ends getFirmware
        // before the info request is made.
        Result<FileData> file = fetchFirmwareFileData(name);
        return get("/firmware/info/" + name, JSON_OBJECT,
                new FirmwareParser(this, file));
    }

    /** The firmware for each beacon, with its file; null for a beacon the response lacks. */
    public Result<Map<String, Firmware>> getFirmwares(Set<String> beaconUniqueIds)
            throws ClientException {
        // Ids are joined with commas in the set's iteration order, so a set of a and b gives
        // uniqueIds=a,b or b,a. An empty set sends an empty value, and the parser then returns an
        // empty map.
        return get("/firmware/beacons?uniqueIds=" + String.join(",", beaconUniqueIds),
                JSON_OBJECT, new FirmwaresParser(this, beaconUniqueIds));
    }

    private static final class FirmwaresParser
        implements Function<JSONObject, Map<String, Firmware>>
    {

        final FirmwareApiAccessorImpl accessor;
        /**
         * The requested ids. The parser walks these rather than the keys of the response, so any
         * extra keys the API sends are ignored.
         */
        final Set<String> beaconUniqueIds;

        /**
         * The map gets a key for every requested id, including ids the response omits.
         */
        public Map<String, Firmware> apply(JSONObject jsonbeacons)
            throws ClientException
        {
            try
            {
                Map<String, Firmware> hashmap = new HashMap<>();
                for (String beaconUniqueId : beaconUniqueIds)
                {
                    // Seeded with null so an id missing from the response still maps to null instead
                    // of being absent.
                    hashmap.put(beaconUniqueId, null);
                    if (jsonbeacons.has(beaconUniqueId))
                    {
                        // The value under each id must be an object with a name, or getJSONObject
                        // or getString throws and the whole map is lost.
                        JSONObject jsonfirmware = jsonbeacons.getJSONObject(beaconUniqueId);
                        // Each matched id costs one extra file-data fetch; an empty result gives
                        // Firmware with null file data.
                        Result<FileData> fileData = accessor.fetchFirmwareFileData(jsonfirmware.getString("name"));
                        hashmap.put(beaconUniqueId, Firmware.from(jsonfirmware, fileData.isPresent() ? fileData.get() : null));
                    }
                }
                return hashmap;
            }
            catch (Throwable throwable)
            {
                // Parse and fetch errors escape unwrapped, though only ClientException is declared.
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable without wrapping, bypassing the declared exceptions
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
            throws T
        {
            throw (T) thrown;
        }

        FirmwaresParser(FirmwareApiAccessorImpl impl, Set<String> set)
        {
            accessor = impl;
            beaconUniqueIds = set;
        }
    }

    private static final class FirmwareParser
        implements Function<JSONObject, Firmware>
    {

        final FirmwareApiAccessorImpl accessor;
        /**
         * Fetched by getFirmware before this parser is built; it is not fetched again here.
         */
        final Result<FileData> firmwareFile;

        /**
         * The file result was captured when this function was built; if it is empty, Firmware gets
         * null file data.
         */
        public Firmware apply(JSONObject jsonobject)
            throws Exception
        {
            return Firmware.from(jsonobject, firmwareFile.isPresent() ? firmwareFile.get() : null);
        }

        FirmwareParser(FirmwareApiAccessorImpl impl, Result<FileData> result)
        {
            accessor = impl;
            firmwareFile = result;
        }
    }

    private static final class FileDataParser
        implements Function<byte[], FileData>
    {

        final FirmwareApiAccessorImpl accessor;

        /**
         * Wraps the downloaded bytes; any failure from FileData.of propagates to the caller.
         */
        public FileData apply(byte[] bytes)
            throws Exception
        {
            return FileData.of(bytes);
        }

        FileDataParser(FirmwareApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }
}
