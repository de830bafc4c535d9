// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.bean;

import org.json.JSONObject;

import java.io.Serializable;

/** Base of the beans; they are filled by Gson, so init has nothing to do here. */
public abstract class BaseBean implements Serializable {
    protected void init(JSONObject obj) {
    }
}
