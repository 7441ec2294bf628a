/*
 * Runs real downloads through DownloadHelper against an HttpServer on the loopback address and
 * compares the written file byte for byte with the served content. The handler answers a Range
 * header with 206 and the requested slice, and anything else with 200 and the whole body. This
 * serves both the multi mode, which fetches slices, and the single mode. download() adds a task
 * and blocks on a latch released by onCompleted or onError, so a failed download surfaces as an
 * empty result rather than a hang.
 */
package com.draratra.mydownloadlibrary.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draratra.mydownloadlibrary.callback.DownloadCall;
import com.draratra.mydownloadlibrary.info.DownloadInfo;
import com.draratra.mydownloadlibrary.info.TaskInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * DownloadHelper driving MultiDownloadTask (range slices, merged) and SignleDownloadTask against a
 * local HTTP server that honours Range.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    /**
     * An odd length, 1,300,001 bytes, so the slices cannot all be equal; the multi test expects
     * three task slices for it.
     */
    private final byte[] content = new byte[1_300_001];
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(content);
        // Port 0 lets the system pick a free port, which the download URL later reads back from
        // getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = content.length - 1;
            int code = 200;
            if (range != null) {
                // Handles only the closed form bytes=FROM-TO; for example, bytes=0-433333 gives
                // from 0 and to 433333, and the response length is 433334.
                String[] p = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(p[0]);
                // to is clamped to the last index, so a range reaching past the end is cut to the
                // bytes that exist.
                to = Math.min(to, Integer.parseInt(p[1]));
                code = 206;
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
            }
            // The declared length equals the slice size, or content.length when no Range was sent.
            exchange.sendResponseHeaders(code, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content, from, to - from + 1);
            }
        });
        // A cached pool serves the range requests in parallel instead of one after another.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadInfo download(String name, boolean multi) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final DownloadInfo[] result = new DownloadInfo[1];
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/" + name;
        // Both downloads go through the instance getInstance returns, and its record list is
        // checked after the first download.
        DownloadHelper.getInstance(RuntimeEnvironment.getApplication()).addDownload(url, multi, new DownloadCall() {
            public void onStart(DownloadInfo info) { }
            public void onPrepare(DownloadInfo info) { }
            public void onProgress(DownloadInfo info) { }
            public void onProgress(DownloadInfo info, TaskInfo taskInfo) { }
            public void onCompleted(DownloadInfo info) { result[0] = info; done.countDown(); }
            public void onError(DownloadInfo info) { done.countDown(); }
        });
        // Waits up to 60 seconds; onError also counts down but leaves result empty, which the next
        // assert reports as download failed.
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertTrue("download failed", result[0] != null);
        return result[0];
    }

    @Test
    public void multiAndSingleDownloadsWriteTheWholeFile() throws Exception {
        DownloadInfo multi = download("multi.apk", true);
        assertEquals(3, multi.getTaskInfos().size());
        assertEquals(100, multi.getProgressPersent());
        assertArrayEquals(content, Files.readAllBytes(new File(multi.getPath() + "/" + multi.getFileName()).toPath()));
        // Exactly one record is listed after the first download.
        assertEquals(1, DownloadHelper.getInstance(RuntimeEnvironment.getApplication()).listDownloadRecode().getDownloadInfos().size());

        DownloadInfo single = download("single.apk", false);
        assertEquals(1, single.getTaskInfos().size());
        assertArrayEquals(content, Files.readAllBytes(new File(single.getPath() + "/" + single.getFileName()).toPath()));
    }
}
