import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.ui.MarketWatchFrame;
import com.branotia.qg.ui.TableData;
import com.branotia.qg.util.AppUtils;
import com.branotia.quote.data.Quote;
import com.branotia.quote.data.SecurityItem;

import main.Start;
import webstub.WebStub;

/**
 * Program B as temp.main starts it from the repository root, with a settings folder .test that
 * points it at the web stand-in; File › Exit saves list.dat, global.dat and config.rc there, and a
 * restart restores them.
 */
public class TempStartTest {

    /** What the start and the exit write in the working directory, .test aside (program A's files). */
    private static final String[] WRITTEN = {"config/property.txt", "config/StockTreeInit.txt", "buff/ticker.day", "out.txt"};
    private final Path dir = Paths.get(temp.DIR_NAME);
    private final Map<Path, byte[]> before = new HashMap<>();
    private Path aside;

    @Before
    public void keepTheWorkingDirectory() throws IOException {
        for (String name : WRITTEN) {
            Path file = Paths.get(name);
            before.put(file, Files.exists(file) ? Files.readAllBytes(file) : null);
        }
        if (Files.exists(dir)) {
            Files.createDirectories(Paths.get("target"));
            aside = Files.move(dir, Files.createTempDirectory(Paths.get("target"), "test-dir").resolve(dir));
        }
    }

    @After
    public void restoreTheWorkingDirectory() throws IOException {
        MarketWatchFrame watch = MarketWatchFrame.getInstance();
        if (watch != null) {
            watch.getWindow().removeWindowListener(watch); // closing it would save and exit
            if (watch.getObservable() != null) {
                watch.getObservable().deleteObserver(watch); // news and small chart
            }
        }
        closeAll();
        AppUtils.properties.clear();
        // feed threads that are still pausing retry once more: they reach a closed port
        proxy(closedPort());
        for (Map.Entry<Path, byte[]> file : before.entrySet()) {
            if (file.getValue() == null) {
                Files.deleteIfExists(file.getKey());
            } else {
                Files.write(file.getKey(), file.getValue());
            }
        }
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(file);
                }
            }
        }
        if (aside != null) {
            Files.move(aside, dir);
        }
    }

    /** No windows, lists or securities are left. */
    private static void closeAll() {
        for (Frame frame : Frame.getFrames()) {
            frame.dispose();
        }
        for (Object list : Collections.list(TableData.elements())) {
            ((TableData) list).finalize();
        }
        TableData.setCurrent(null);
        SecurityItem.items.clear();
    }

    private Properties load(String name) throws IOException {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(dir.resolve(name).toFile())) {
            properties.load(in);
        }
        return properties;
    }

    /** The JVM's proxy as program B's settings set it. */
    private static void proxy(int port) {
        AppUtils.properties.put("proxySet", "true");
        AppUtils.properties.put("http.proxyHost", "127.0.0.1");
        AppUtils.properties.put("http.proxyPort", String.valueOf(port));
        AppUtils.applyProxySettings();
    }

    private static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void startsWithTheDefaultListAndRestoresItAfterExit() throws Exception {
        int port = WebStub.start(0);
        Files.createDirectories(dir);
        Files.write(dir.resolve("config.rc"),
                ("proxySet=true\nhttp.proxyHost=127.0.0.1\nhttp.proxyPort=" + port + "\n").getBytes());
        Files.write(dir.resolve("global.dat"), new byte[0]);
        proxy(port); // temp applies the file's proxy only after the window is built
        temp.main(new String[0]);

        MarketWatchFrame watch = MarketWatchFrame.getInstance();
        assertTrue(watch.getWindow().isShowing());
        TableData list = TableData.getCurrent();
        assertEquals("Tech", list.toString());
        assertEquals("IBM.us|MSFT.us", ((DataStore) list.getValueAt(0, -1)).getKey() + "|"
                + ((DataStore) list.getValueAt(1, -1)).getKey());
        long end = System.currentTimeMillis() + 30000;
        while ((list.getValueAt(0, 29) == null || list.getValueAt(1, 29) == null) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertEquals("INTERNATIONAL BUSINESS MACHINES", String.valueOf(list.getValueAt(0, 29)));
        assertEquals("MICROSOFT CORP", String.valueOf(list.getValueAt(1, 29)));
        float last = ((Quote) list.getValueAt(0, 1)).getValue();
        assertTrue(last > 0);
        boolean chartShown = false;
        for (Frame frame : Frame.getFrames()) {
            chartShown |= frame instanceof Start && frame.isShowing();
        }
        assertTrue("program A is the tech chart window", chartShown);
        list.setValueAt("watch", 0, 28);

        // File › Exit; the test keeps its JVM: only System.exit is refused, after the saving
        CountDownLatch exit = new CountDownLatch(1);
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
                if (permission.getName().startsWith("exitVM")) {
                    exit.countDown();
                    throw new SecurityException("the test goes on");
                }
            }
        });
        try {
            SwingUtilities.invokeLater(() -> watch.actionPerformed(new ActionEvent(watch.getWindow(), 0, "exit")));
            assertTrue(exit.await(20, TimeUnit.SECONDS));
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals("Tech", load("list.dat").getProperty("lists"));
        assertEquals("IBM.us|MSFT.us", load("list.dat").getProperty("Tech|entries"));
        assertEquals(last, Float.parseFloat(load("global.dat").getProperty("IBM.USA|1")), 0);
        assertEquals(String.valueOf(port), load("config.rc").getProperty("http.proxyPort"));

        // A restart: no windows, settings or quotes are left, and until temp applies the restored
        // settings the proxy is a closed port, so the quotes can only come from global.dat.
        closeAll();
        proxy(closedPort());
        AppUtils.properties.clear();
        new temp().loadSettings();

        TableData restored = TableData.getCurrent();
        assertEquals("Tech", restored.toString());
        assertEquals("watch", String.valueOf(restored.getValueAt(0, 28)));
        assertEquals(last, ((Quote) restored.getValueAt(0, 1)).getValue(), 0);
        assertEquals(String.valueOf(port), AppUtils.properties.getProperty("http.proxyPort"));
        assertTrue(MarketWatchFrame.getInstance().getWindow().isShowing());
    }
}
