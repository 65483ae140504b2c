// Stand-in for the app engine: the arguments of one JS call and the callback that its results go to.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UZModuleContext {

    private final JSONObject mParams;
    private final List<JSONObject> mResults = new ArrayList<>();

    public UZModuleContext(JSONObject params) {
        mParams = params;
    }

    public String optString(String name) {
        return mParams.optString(name);
    }

    public String optString(String name, String fallback) {
        return mParams.optString(name, fallback);
    }

    public boolean optBoolean(String name) {
        return mParams.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return mParams.optBoolean(name, fallback);
    }

    /** Hands ret to the page's callback. */
    public void success(JSONObject ret, boolean delete) {
        // Unlike APICloud, which calls the JS callback and drops it on delete, this stub only
        // stores ret.
        mResults.add(ret);
    }

    /** What the page's callback has received, in order. */
    public List<JSONObject> results() {
        return mResults;
    }
}
