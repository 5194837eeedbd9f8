package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.data.changelog.ActionChangelog;
import com.kontakt.sdk.core.exception.ClientException;

public final class ChangelogsApiAccessorImpl extends ApiAccessor {

    public ChangelogsApiAccessorImpl(String apiUrl, String apiKey) {
        super(apiUrl, apiKey);
    }

    /** The actions changed since the given time, in milliseconds since the epoch. */
    public Result<ActionChangelog> getActionChangelog(long since) throws ClientException {
        return get("/changelog/actions?since=" + since, JSON_OBJECT,
                new ChangelogsApiAccessorImpl$1(this));
    }
}
