/*
 * Checks that the local courseware server maps remote URLs to its port and serves files only from
 * its configured folder. The test writes one file inside the aiCourseware folder of the webview
 * cache and one next to that folder. It then points the singleton server at the folder and starts
 * it. Requests go over a raw socket and expect 200 for the lesson file and 404 for both a missing
 * file and a path leading out of the folder. stopServer runs in finally so the port is freed even
 * when an assertion fails.
 */
package com.garrora.abcutils.webproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** The local server hands the unzipped courseware to the lesson pages, and nothing outside it. */
@RunWith(RobolectricTestRunner.class)
public class HttpProxyServerTest {

    /** The status line, and the body when there is one, of a GET sent as written (no path clean-up). */
    private static String get(String path) throws Exception {
        // A raw socket sends "/../" exactly as written; a URL library might normalise it away.
        try (Socket socket = new Socket("127.0.0.1", HttpProxyServer.PORT_LISTEN_DEFALT)) {
            socket.setSoTimeout(5000);
            OutputStream out = socket.getOutputStream();
            out.write(("GET " + path + " HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String status = in.readLine();
            int length = 0;
            // Headers are read up to the blank line, and only Content-Length is kept; without it
            // the body is empty.
            for (String line; !(line = in.readLine()).isEmpty(); ) {
                if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
            }
            char[] body = new char[length];
            // Content-Length counts bytes while this reads chars, which match here because the
            // bodies are ASCII.
            for (int n = 0; n < length; ) n += in.read(body, n, length - n);
            return status + " " + new String(body);
        }
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void servesCoursewareFilesOnlyFromItsFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String cache = SDcardUtils.getFileCachePath(context, SDcardUtils.WEBVIEW_CACHE_PATH);
        write(new File(cache, "aiCourseware/index.html"), "<p>lesson</p>");
        write(new File(cache, "secret.txt"), "outside");

        HttpProxyServer server = HttpProxyServer.getInstance();
        server.setLocalPath(context, "aiCourseware");
        server.startServer();
        try {
            // Here the remote host and its /course folder are replaced by the local address on
            // port 5000, leaving /index.html.
            assertEquals("http://127.0.0.1:5000/index.html", server.getLocalUrl("https://cdn.example/course/index.html"));
            String page = get("/index.html");
            assertTrue(page, page.startsWith("HTTP/1.1 200"));
            assertTrue(page, page.endsWith("<p>lesson</p>"));
            assertTrue(get("/missing.html").startsWith("HTTP/1.1 404"));
            // secret.txt exists one level above the served folder, so a 404 shows the request
            // could not leave it.
            String escape = get("/../secret.txt");
            assertTrue(escape, escape.startsWith("HTTP/1.1 404"));
        } finally {
            // Runs even when an assertion fails, so the singleton does not keep the port.
            server.stopServer();
        }
    }
}
