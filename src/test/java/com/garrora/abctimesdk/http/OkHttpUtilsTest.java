/*
 * Exercises OkHttpUtils against a local HttpServer that is started before each test and stopped
 * after it. The server records each request as "method uri content-type body" in seen, and answers
 * with the JSON {"code":N}. N is taken from a /status/N path and is 200 otherwise. Result records
 * the success or failure text and whether it arrived on the main looper. Its await keeps idling
 * the main looper until one of them is set. The tests cover the success body and thread, how error
 * statuses become failures, how form and query parameters are encoded, and the failure given when
 * no server is listening.
 */
package com.garrora.abctimesdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The shared client's reply rules, which every backend call rests on. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {
    private HttpServer server;
    private String base;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            InputStream body = exchange.getRequestBody();
            byte[] buf = new byte[1024];
            // The whole body is read before replying, so the recorded line holds it.
            for (int n; (n = body.read(buf)) > 0; ) in.write(buf, 0, n);
            // The handler runs on the server's threads, so seen is guarded.
            synchronized (seen) {
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + " " + in.toString("UTF-8"));
            }
            // For example, /status/403 gives 403, since substring(8) drops "/status/".
            int status = path.startsWith("/status/") ? Integer.parseInt(path.substring(8)) : 200;
            byte[] reply = ("{\"code\":" + status + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Waits on the main looper for the callback, as the app's presenters receive it. */
    private static class Result extends HttpCallback {
        volatile String success;
        volatile String failure;
        volatile boolean onMainThread;

        @Override
        public void onSuccess(String result) {
            // The thread is checked inside the callback, where it is delivered.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            success = result;
        }

        @Override
        public void onFailure(int code, String msg) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            failure = code + " " + msg;
        }

        Result await() throws InterruptedException {
            for (int i = 0; i < 500 && success == null && failure == null; i++) {
                // Callbacks posted to the main looper run only when the test idles it. The loop
                // runs at most 500 rounds of 10 ms, about 5 seconds, and then returns even with
                // nothing set.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Test
    public void successGivesTheBodyOnTheMainThread() throws Exception {
        Result result = new Result();
        // The URL starts with a space, yet the request still reaches /us/v1/user/login.
        OkHttpUtils.postAsync(" " + base + "/us/v1/user/login", "{\"mobile\":\"1\"}", result);
        result.await();
        assertEquals("{\"code\":200}", result.success);
        assertTrue(result.onMainThread);
        assertTrue(seen.get(0), seen.get(0).startsWith("POST /us/v1/user/login application/json"));
        assertTrue(seen.get(0), seen.get(0).endsWith(" {\"mobile\":\"1\"}"));
    }

    @Test
    public void statusGoesToFailureWithTheBodyOnlyFor403() throws Exception {
        // Each anonymous Result starts its call in an instance initializer. A 401 fails with the
        // reason phrase, while a 403 fails with the response body.
        assertEquals("401 Unauthorized", new Result() {{ OkHttpUtils.getAsyn(base + "/status/401", this); }}.await().failure);
        assertEquals("403 {\"code\":403}", new Result() {{ OkHttpUtils.getAsyn(base + "/status/403", this); }}.await().failure);
    }

    @Test
    public void formAndQueryParametersAreSent() throws Exception {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("page", "2");
        new Result() {{ OkHttpUtils.getAsync(base + "/list", params, this); }}.await();
        new Result() {{ OkHttpUtils.postAsyn(base + "/form", params, this); }}.await();
        // A GET carries no Content-Type and no body, which is why the line ends with "null " and
        // nothing after it.
        assertEquals("GET /list?page=2 null ", seen.get(0));
        assertEquals("POST /form application/x-www-form-urlencoded page=2", seen.get(1));
    }

    @Test
    public void noServerIsANetworkFailure() throws Exception {
        // Stopping the server first makes the port refuse connections. The failure code must be
        // NETWORK_ERROR followed by a message.
        server.stop(0);
        Result result = new Result();
        OkHttpUtils.getAsyn(base + "/gone", result);
        assertTrue(result.await().failure, result.failure.startsWith(OkHttpUtils.NETWORK_ERROR + " "));
    }
}
