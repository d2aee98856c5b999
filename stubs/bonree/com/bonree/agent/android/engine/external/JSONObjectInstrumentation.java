// Stand-in for the Bonree APM agent: JSONObject wrapper that passes straight through to JSONObject.toString.
package com.bonree.agent.android.engine.external;

import org.json.JSONObject;

public class JSONObjectInstrumentation {

    public static String toString(JSONObject json) {
        return json.toString();
    }
}
