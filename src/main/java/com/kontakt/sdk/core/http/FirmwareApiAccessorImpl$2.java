package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;
import com.kontakt.sdk.core.model.Firmware;

import org.json.JSONObject;

class FirmwareApiAccessorImpl$2
    implements Function<JSONObject, Firmware>
{

    final FirmwareApiAccessorImpl accessor;
    final Result firmwareFile;

    /**
     * The file result was captured when this function was built; if it is empty, Firmware gets
     * null file data.
     */
    public Firmware apply(JSONObject jsonobject)
        throws Exception
    {
        return Firmware.from(jsonobject, firmwareFile.isPresent() ? (FileData) firmwareFile.get() : null);
    }

    FirmwareApiAccessorImpl$2(FirmwareApiAccessorImpl impl, Result result)
    {
        accessor = impl;
        firmwareFile = result;
    }
}
