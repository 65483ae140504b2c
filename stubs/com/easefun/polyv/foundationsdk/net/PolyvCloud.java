// Stand-in for the Polyv cloud: answers from a JSON data file, stubs/polyv-cloud.json unless the system
// property polyv.cloud names another.
package com.easefun.polyv.foundationsdk.net;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PolyvCloud {

    /** The entry under key in the data's section ("channels" or "videos"); throws when it is not there. */
    public static JSONObject entry(String section, String key) throws Exception {
        String path = System.getProperty("polyv.cloud", "stubs/polyv-cloud.json");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
        JSONObject entry = data.getJSONObject(section).optJSONObject(key);
        if (entry == null) {
            throw new IOException("no " + section + " entry " + key + " in " + path);
        }
        return entry;
    }
}
