/*
 * Fetches the action changelog from the cloud API. getActionChangelog builds the path from the
 * since time and passes it to the inherited get with the JSON_OBJECT reader. ActionChangelogParser
 * then turns the parsed object into an ActionChangelog.
 */
package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.data.changelog.ActionChangelog;
import com.kontakt.sdk.core.exception.ClientException;
import com.kontakt.sdk.core.interfaces.Function;

import org.json.JSONObject;

public final class ChangelogsApiAccessorImpl extends ApiAccessor {

    public ChangelogsApiAccessorImpl(String apiUrl, String apiKey) {
        super(apiUrl, apiKey);
    }

    /** The actions changed since the given time, in milliseconds since the epoch. */
    public Result<ActionChangelog> getActionChangelog(long since) throws ClientException {
        // The long is appended in decimal with no check, so 0 asks from the epoch and a negative
        // value is sent as written, for example since=-1.
        return get("/changelog/actions?since=" + since, JSON_OBJECT,
                new ActionChangelogParser(this));
    }

    private static final class ActionChangelogParser
        implements Function<JSONObject, ActionChangelog>
    {

        final ChangelogsApiAccessorImpl accessor;

        /**
         * Parses one changelog entry; exceptions from ActionChangelog.from reach the caller unwrapped,
         * with nothing caught here.
         */
        public ActionChangelog apply(JSONObject jsonobject)
            throws Exception
        {
            return ActionChangelog.from(jsonobject);
        }

        ActionChangelogParser(ChangelogsApiAccessorImpl impl)
        {
            accessor = impl;
        }
    }
}
