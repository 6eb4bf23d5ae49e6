/*
 * Before each test, starts a local WebServer and sets its base URL as HttpRequest's property, and
 * after each test stops it and clears the property. send() connects both callbacks to lists and
 * runs the request on the test thread. It then idles the main looper so that the callbacks posted
 * there run before the asserts.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import webserver.WebServer;

/** A web request's error path: a refused report reaches onError with the server's reason, never onSuccess. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpRequestTest {
    private WebServer server;
    private final List<String> successes = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new WebServer(new File("stubs/webserver/site"));
        System.setProperty(HttpRequest.BASE_URL_PROPERTY, server.start());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(HttpRequest.BASE_URL_PROPERTY);
    }

    private void send(HttpRequest request) {
        request.onSuccess = successes::add;
        request.onError = errors::add;
        // run() is called directly, not on another thread, so the request has finished before the
        // looper is idled.
        request.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedReportGoesToOnErrorWithTheServersReason() {
        HttpRequest request = new HttpRequest("https://www.reports.example/api/jallalor/reportTrick");
        request.addParam("app", "jallalor");
        request.addParam("trickNumber", "3");
        // The request sends no version parameter, so the server refuses it with that reason and
        // records no report.
        send(request);
        assertTrue(successes.isEmpty());
        assertEquals("Missing field: version", errors.get(0));
        assertTrue(server.reports.isEmpty());
    }
}
