package com.branotia.qg.ui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.beans.VetoableChangeListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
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
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import com.branotia.qg.util.AppUtils;
import com.branotia.quote.data.SecurityItem;

import webstub.WebStub;

/**
 * Program B as temp.main starts it from the repository root, in a settings folder .test of its
 * own that points it at the web stand-in; stop() leaves the working directory as it was (.test
 * and program A's files) and no windows, lists, securities or settings behind.
 */
public final class ProgramB {

    /** What the start and the exit write in the working directory, .test aside (program A's files). */
    private static final String[] WRITTEN = {"config/property.txt", "config/StockTreeInit.txt", "buff/ticker.day", "out.txt"};
    public static final Path DIR = Paths.get(".test");
    private static int port;
    private final Map<Path, byte[]> before = new HashMap<>();
    private Path aside;
    public MarketWatchFrame watch;

    /** Prepares .test with the proxy settings, more config.rc lines and a list.dat (or none). */
    public ProgramB(String config, String lists) throws Exception {
        for (String name : WRITTEN) {
            Path file = Paths.get(name);
            before.put(file, Files.exists(file) ? Files.readAllBytes(file) : null);
        }
        if (Files.exists(DIR)) {
            Files.createDirectories(Paths.get("target"));
            aside = Files.move(DIR, Files.createTempDirectory(Paths.get("target"), "test-dir").resolve(DIR));
        }
        if (port == 0) {
            port = WebStub.start(0);
        }
        Files.createDirectories(DIR);
        // Updates every 10 s: a quote source that is fetching when an entry joins it takes the entry
        // only at its next update.
        Files.write(DIR.resolve("config.rc"), ("proxySet=true\nhttp.proxyHost=127.0.0.1\nhttp.proxyPort=" + port
                + "\nrefresh.delay=10000\n" + config).getBytes());
        Files.write(DIR.resolve("global.dat"), new byte[0]);
        if (lists != null) {
            Files.write(DIR.resolve("list.dat"), lists.getBytes());
        }
    }

    public static int port() {
        return port;
    }

    /** temp.main; the proxy is set first, as temp applies the file's proxy only after the window is built. */
    public ProgramB start() throws Exception {
        closeAll(); // what an earlier test left
        proxy(port);
        Method main = Class.forName("temp").getMethod("main", String[].class);
        main.setAccessible(true);
        main.invoke(null, (Object) new String[0]);
        watch = MarketWatchFrame.getInstance();
        return this;
    }

    public void stop() throws Exception {
        if (watch != null) {
            watch.getWindow().removeWindowListener(watch); // closing it would save and exit
            if (watch.getObservable() != null) {
                watch.getObservable().deleteObserver(watch); // news and small chart
            }
        }
        try {
            closeAll();
        } finally {
            AppUtils.properties.clear();
            restoreFiles();
        }
    }

    private void restoreFiles() throws IOException {
        for (Map.Entry<Path, byte[]> file : before.entrySet()) {
            if (file.getValue() == null) {
                Files.deleteIfExists(file.getKey());
            } else {
                Files.write(file.getKey(), file.getValue());
            }
        }
        if (Files.exists(DIR)) {
            try (Stream<Path> files = Files.walk(DIR)) {
                for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(file);
                }
            }
        }
        if (aside != null) {
            Files.move(aside, DIR);
            Files.delete(aside.getParent());
        }
    }

    /** No windows, lists, securities or listeners of the main window are left. */
    public static void closeAll() throws Exception {
        for (Object list : Collections.list(TableData.elements())) {
            ((TableData) list).finalize();
        }
        for (Window window : Window.getWindows()) {
            for (WindowListener listener : window.getWindowListeners()) {
                if (listener.getClass().getEnclosingClass() == MarketWatchFrame.class) {
                    window.removeWindowListener(listener); // a list frame's; late events would make its list current
                }
            }
            window.dispose();
        }
        Thread.sleep(100);
        edt(() -> TableData.setCurrent(null)); // after the frames' last events
        MarketWatchFrame.quoteFrame = null; // as in a new JVM
        SecurityItem.items.clear();
        for (VetoableChangeListener listener : AppUtils.vetoableSupport.getVetoableChangeListeners()) {
            if (listener instanceof LoginVetoListener || listener instanceof ProxyAuthVetoListener
                    || listener instanceof AlertVetoListener) {
                AppUtils.vetoableSupport.removeVetoableChangeListener(listener);
            }
        }
    }

    /** The JVM's proxy as program B's settings set it. */
    public static void proxy(int port) {
        AppUtils.properties.put("proxySet", "true");
        AppUtils.properties.put("http.proxyHost", "127.0.0.1");
        AppUtils.properties.put("http.proxyPort", String.valueOf(port));
        AppUtils.applyProxySettings();
    }

    public static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** File › Exit; the test keeps its JVM: only System.exit is refused, after the saving. */
    public void exit() throws Exception {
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
            click(item("exit"));
            assertTrue(exit.await(20, TimeUnit.SECONDS));
        } finally {
            System.setSecurityManager(null);
        }
    }

    /**
     * A restart as temp's (without the splash): no windows, settings or quotes are left of the
     * first run, and the proxy is at that port until temp applies the restored settings.
     */
    public void restart(int proxyPort) throws Exception {
        closeAll();
        AppUtils.properties.clear();
        proxy(proxyPort);
        Method load = Class.forName("temp").getDeclaredMethod("loadSettings");
        Constructor<?> temp = Class.forName("temp").getDeclaredConstructor();
        temp.setAccessible(true);
        load.setAccessible(true);
        load.invoke(temp.newInstance());
        watch = MarketWatchFrame.getInstance();
    }

    public static Properties load(String name) throws IOException {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(DIR.resolve(name).toFile())) {
            properties.load(in);
        }
        return properties;
    }

    public JMenuItem item(String name) {
        return (JMenuItem) watch.menuItems.get(name);
    }

    /** A click as the user's, on the event thread; it returns at once, also when a modal dialog opens. */
    public static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    public static void edt(Runnable job) throws Exception {
        SwingUtilities.invokeAndWait(job);
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** The showing dialog or frame of that title, once it is there. */
    public static Window window(String title) throws InterruptedException {
        Window[] found = new Window[1];
        waitFor(title, () -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && title.equals(window instanceof Dialog ? ((Dialog) window).getTitle()
                        : window instanceof Frame ? ((Frame) window).getTitle() : null)) {
                    found[0] = window;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first component of that type inside, depth first, that passes the test. */
    public static <T> T find(Container in, Class<T> type, Predicate<T> test) {
        for (Component child : in.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the button of that text in the window. */
    public static void press(Container in, String text) {
        click(find(in, AbstractButton.class, button -> text.equals(button.getText())));
    }
}
