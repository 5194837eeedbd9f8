package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.interfaces.Function;

class FirmwareApiAccessorImpl$3
    implements Function<byte[], FileData>
{

    final FirmwareApiAccessorImpl accessor;

    /**
     * Wraps the downloaded bytes; any failure from FileData.of propagates to the caller.
     */
    public FileData apply(byte bytes[])
        throws Exception
    {
        return FileData.of(bytes);
    }

    FirmwareApiAccessorImpl$3(FirmwareApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
