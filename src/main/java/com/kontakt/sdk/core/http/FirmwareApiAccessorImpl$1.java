package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.exception.ClientException;
import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.Firmware;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class FirmwareApiAccessorImpl$1
    implements Function<JSONObject, Map<String, Firmware>>
{

    final FirmwareApiAccessorImpl accessor;
    final Set beaconUniqueIds;

    /**
     * The map gets a key for every requested id, including ids the response omits.
     */
    public Map<String, Firmware> apply(JSONObject jsonbeacons)
        throws ClientException
    {
        try
        {
            Map<String, Firmware> hashmap = new HashMap<>();
            for (String s : (Set<String>) beaconUniqueIds)
            {
                // Seeded with null so an id missing from the response still maps to null instead
                // of being absent.
                hashmap.put(s, null);
                if (jsonbeacons.has(s))
                {
                    JSONObject obj = jsonbeacons.getJSONObject(s);
                    // Each matched id costs one extra file-data fetch; an empty result gives
                    // Firmware with null file data.
                    Result<FileData> fileData = accessor.fetchFirmwareFileData(obj.getString("name"));
                    hashmap.put(s, Firmware.from(obj, fileData.isPresent() ? fileData.get() : null));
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

    FirmwareApiAccessorImpl$1(FirmwareApiAccessorImpl impl, Set set)
    {
        accessor = impl;
        beaconUniqueIds = set;
    }
}
