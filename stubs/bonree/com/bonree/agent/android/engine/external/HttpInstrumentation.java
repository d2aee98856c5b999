// Stand-in for the Bonree APM agent: URLConnection wrapper that hands back the connection unchanged.
package com.bonree.agent.android.engine.external;

import java.net.URLConnection;

public class HttpInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
