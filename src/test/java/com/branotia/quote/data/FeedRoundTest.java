package com.branotia.quote.data;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.util.AppUtils;

import webstub.WebStub;

/**
 * A feed's rounds: a symbol added to a feed while it fetches (as a list adds its entries one after
 * another) is fetched at once, not a refresh delay (a minute) later.
 */
public class FeedRoundTest {

    /**
     * Gets one permit from each forwarded request once its head is read, so a permit means the
     * proxy has seen a whole request.
     */
    private final Semaphore asked = new Semaphore(0);
    /**
     * Opened only by the test; until then the first forwarded request waits on it for at most ten
     * seconds.
     */
    private final CountDownLatch open = new CountDownLatch(1);

    @After
    public void dropTheProxy() {
        // Removes the proxySet entry that gate put in, then reapplies the settings so the next
        // test starts without it.
        AppUtils.properties.remove("proxySet");
        AppUtils.applyProxySettings();
    }

    /** A proxy to the web stand-in that holds the first request until the gate opens. */
    private ServerSocket gate(int site) throws IOException {
        // Port 0 lets the system pick a free port; the socket listens on loopback only, with a
        // backlog of 50.
        ServerSocket gate = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            // Only the first accepted connection is held; the flag is false from the second pass
            // on.
            for (boolean first = true;; first = false) {
                try {
                    Socket client = gate.accept();
                    boolean held = first;
                    // Each connection gets its own thread, so later requests pass through while
                    // the first one waits on the latch.
                    new Thread(() -> forward(client, site, held)).start();
                } catch (IOException e) {
                    // Closing the server socket, which the test's try-with-resources does, makes
                    // accept throw and ends this thread.
                    return;
                }
            }
        });
        // As a daemon thread, it does not keep the JVM running if the socket is never closed.
        accept.setDaemon(true);
        accept.start();
        AppUtils.properties.put("proxySet", "true");
        AppUtils.properties.put("http.proxyHost", "127.0.0.1");
        AppUtils.properties.put("http.proxyPort", String.valueOf(gate.getLocalPort()));
        AppUtils.applyProxySettings();
        return gate;
    }

    private void forward(Socket client, int site, boolean held) {
        try (client; Socket server = new Socket(InetAddress.getLoopbackAddress(), site)) {
            // ISO-8859-1 maps each byte to one char and back, so the head's bytes are forwarded
            // unchanged.
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
            StringBuilder request = new StringBuilder();
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                request.append(line).append("\r\n");
            }
            // Released only after the blank line that ends the head, so the test knows the request
            // was fully sent.
            asked.release();
            if (held) {
                // The held request waits here; if the latch never opens, it goes on after ten
                // seconds.
                open.await(10, TimeUnit.SECONDS);
            }
            server.getOutputStream().write((request + "\r\n").getBytes("ISO-8859-1"));
            server.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException | InterruptedException e) {
            // the feed went away
        }
    }

    /**
     * A store that notifies with itself as the argument is passing on a quote update; other
     * arguments do not count down.
     */
    private static CountDownLatch quoted(DataStore store) {
        CountDownLatch updated = new CountDownLatch(1);
        store.addObserver((o, arg) -> {
            if (arg == store) updated.countDown();
        });
        return updated;
    }

    @Test
    public void aSymbolAddedDuringAFetchIsFetchedAtOnce() throws Exception {
        // The gate's socket is closed when the test ends, which also stops its accept thread.
        try (ServerSocket gate = gate(WebStub.start(0))) {
            DataStore first = new DataStore("NA.ca"), added = new DataStore("BCE.ca");
            CountDownLatch addedQuoted = quoted(added);
            // The first subscription starts the fetch whose request the gate holds.
            first.getSecurity().addObserver(first); // a new Canadian feed asks for NA alone
            // The second symbol joins only after the held request has reached the gate, so the
            // first fetch is known to be in flight.
            assertTrue(asked.tryAcquire(10, TimeUnit.SECONDS));
            added.getSecurity().addObserver(added);
            // Releasing the held request lets that round finish. The added symbol must be quoted
            // within ten seconds, not after a refresh delay.
            open.countDown();
            assertTrue("BCE quoted", addedQuoted.await(10, TimeUnit.SECONDS));
            // Unsubscribes both stores so their securities stop serving them after the test.
            first.getSecurity().deleteObserver(first);
            added.getSecurity().deleteObserver(added);
        }
    }
}
