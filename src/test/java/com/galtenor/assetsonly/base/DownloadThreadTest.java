package com.galtenor.assetsonly.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.ChannelRunner;
import testsupport.Jars;

@RunWith(ChannelRunner.class)
public class DownloadThreadTest {
    private final List<String> ranges = new ArrayList<String>();
    private HttpServer server;
    private byte[] body;
    private boolean honourRange = true;
    private int status = 200;
    private File file;
    private int finished;
    private boolean stopMidway;
    private DownloadTask current;

    @Before
    public void serve() throws Exception {
        File dir = Files.createTempDirectory("download").toFile();
        body = Files.readAllBytes(Jars.jar(new File(dir, "served.jar"), 7).toPath());
        file = new File(dir, "new/main/assetsonly.jar");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            int from = range != null && honourRange ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
            int length = status != 200 ? 0 : body.length - from;
            exchange.sendResponseHeaders(status != 200 ? status : from > 0 ? 206 : 200, status != 200 ? -1 : length);
            try (OutputStream out = exchange.getResponseBody()) {
                int half = stopMidway ? length / 2 : 0;
                out.write(body, from, half);
                out.flush();
                if (stopMidway) current.state = 3;
                out.write(body, from + half, length - half);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private DownloadTask download(int state) {
        DownloadTask task = new DownloadTask(1, "http://127.0.0.1:" + server.getAddress().getPort() + "/assetsonly.jar", file.getPath());
        task.state = state;
        current = task;
        new DownloadThread(new DownloadListener() {
            @Override
            public void onDownloadFinished(DownloadTask t) {
                finished++;
            }
        }, task, RuntimeEnvironment.getApplication()).run();
        assertEquals(1, finished);
        return task;
    }

    private void partial(int length) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.copyOf(body, length));
    }

    @Test
    public void downloadsWholeAndResumesWithRange() throws Exception {
        assertEquals(4, download(0).state);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertEquals(Arrays.asList("null"), ranges);

        partial(100);
        finished = 0;
        assertEquals(4, download(0).state);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertEquals("bytes=100-", ranges.get(1));
    }

    @Test
    public void aServerWithoutRangeReusesACompleteFileOrStartsOver() throws Exception {
        honourRange = false;
        partial(body.length);
        assertEquals(4, download(0).state);
        assertEquals(2, ranges.size());

        partial(100);
        finished = 0;
        assertEquals(4, download(0).state);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void failsAfterThreeAttemptsOnAnInvalidFileAndStopsOnRequest() throws Exception {
        status = 500;
        assertEquals(5, download(0).state);
        assertEquals(3, ranges.size());

        status = 200;
        body = "not a jar".getBytes();
        finished = 0;
        DownloadTask invalid = download(0);
        assertEquals(5, invalid.state);
        assertEquals(4, invalid.retryCount); // the fourth turn of the loop ends it

        ranges.clear();
        finished = 0;
        assertEquals(3, download(3).state);
        assertEquals(0, ranges.size());

        // stopped midway: the partial file fails validation, yet the task stays stopped
        body = Files.readAllBytes(Jars.jar(new File(file.getParentFile(), "served.jar"), 7).toPath());
        file.delete();
        stopMidway = true;
        finished = 0;
        assertEquals(3, download(0).state);
        assertEquals(1, ranges.size());
        assertTrue(file.length() < body.length);
    }
}
