/*
 * Checks LocalWebServer as a local copy of playback files. An origin address it does not hold yet
 * gets a 302 back to the origin while the file is fetched. After that the file is served from the
 * store, with byte ranges, an ETag and, by its store name, a JSON type, and a 2.5 chat address
 * falls back to a stored 2.4 copy. The helpers turn IOExceptions into assertion failures so that
 * they can be called inside waitUntil's conditions.
 */
package com.zalrerex.sdk.offline.server;

import static org.junit.Assert.assertEquals;

import com.zalrerex.sdk.LiveServerTest;
import com.zalrerex.sdk.offline.Constants;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LocalWebServerTest extends LiveServerTest {
    /**
     * The local server takes the whole origin address as its path, so requests below go to LOCAL +
     * COMMANDS; this address must be where Constants' host and port put the server that the test
     * starts.
     */
    private static final String LOCAL = "http://127.0.0.1:8790/";
    private static final String COMMANDS = "http://127.0.0.1:8788/playback/commands?id=201&sdkVersion=2.5";
    private LocalWebServer local;

    @After
    public void stopLocal() {
        local.stop();
    }

    /** GET with one request header (or none); redirects are not followed. */
    private static HttpURLConnection get(String url, String header, String value) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Without this, HttpURLConnection would follow the 302 to the origin and report 200,
            // which would hide the redirect and its Location.
            c.setInstanceFollowRedirects(false);
            if (header != null) c.setRequestProperty(header, value);
            c.getResponseCode();
            return c;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String body(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int status(String url) {
        try {
            return get(url, null, null).getResponseCode();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void servesDownloadedPlaybackFilesAndFetchesMissingOnes() throws IOException {
        local = new LocalWebServer(Constants.LOCAL_SERVER_HOST, Constants.LOCAL_SERVER_PORT, activity);
        local.start();
        // The origin's own answer, fetched directly, is the reference that every local answer is
        // compared with.
        String original = body(get(COMMANDS, null, null));

        // not downloaded yet: sent to the original while it is fetched in the background
        HttpURLConnection missing = get(LOCAL + COMMANDS, null, null);
        assertEquals(302, missing.getResponseCode());
        assertEquals(COMMANDS, missing.getHeaderField("Location"));
        waitUntil(() -> status(LOCAL + COMMANDS) == 200);

        HttpURLConnection whole = get(LOCAL + COMMANDS, null, null);
        assertEquals(original, body(whole));
        assertEquals("bytes", whole.getHeaderField("Accept-Ranges"));
        // The range is inclusive: bytes 2 to 11 are 10 bytes, the same as substring(2, 12), and
        // Content-Range ends with the full length.
        HttpURLConnection range = get(LOCAL + COMMANDS, "Range", "bytes=2-11");
        assertEquals(206, range.getResponseCode());
        assertEquals("bytes 2-11/" + original.length(), range.getHeaderField("Content-Range"));
        assertEquals(original.substring(2, 12), body(range));
        // Sending back the ETag of the whole answer must give 304 Not Modified.
        assertEquals(304, get(LOCAL + COMMANDS, "If-None-Match", whole.getHeaderField("ETag")).getResponseCode());

        // a file already here, by its name in the store, is JSON
        HttpURLConnection byName = get(LOCAL + "playback_commands_id=201&sdkVersion=2.5", null, null);
        // The store name is the origin path and query with "/" and "?" each turned into "_".
        assertEquals(Constants.MIME_JSON, byName.getContentType());
        assertEquals(original, body(byName));

        // the 2.5 chat falls back to the 2.4 one downloaded before
        String chat24 = "http://127.0.0.1:8788/playback/chat?id=201&sdkVersion=2.4";
        assertEquals(302, status(LOCAL + chat24));
        waitUntil(() -> status(LOCAL + chat24) == 200);
        // This 2.5 address was never fetched, yet it answers 200 at once with the 2.4 origin's
        // body.
        HttpURLConnection chat25 = get(LOCAL + chat24.replace("2.4", "2.5"), null, null);
        assertEquals(200, chat25.getResponseCode());
        assertEquals(body(get(chat24, null, null)), body(chat25));
    }
}
