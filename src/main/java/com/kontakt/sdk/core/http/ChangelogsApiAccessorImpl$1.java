package com.kontakt.sdk.core.http;

import com.kontakt.sdk.core.data.changelog.ActionChangelog;
import com.kontakt.sdk.core.interfaces.Function;

import org.json.JSONObject;

class ChangelogsApiAccessorImpl$1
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

    ChangelogsApiAccessorImpl$1(ChangelogsApiAccessorImpl impl)
    {
        accessor = impl;
    }
}
