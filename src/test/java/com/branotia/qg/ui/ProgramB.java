package com.branotia.qg.ui;

import static org.junit.Assert.assertNotNull;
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
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.rules.ExternalResource;

import com.branotia.qg.util.AppUtils;
import com.branotia.quote.data.SecurityItem;

import webstub.WebStub;

/**
 * Program B as temp.main starts it from the repository root, in a settings folder .test of its
 * own that points it at the web stand-in. As a test's rule it leaves the working directory as it
 * was (.test and program A's files) and no windows, lists, securities or settings behind.
 */
public final class ProgramB extends ExternalResource {

    /** What the start and the exit write in the working directory, .test aside (program A's files). */
    private static final String[] WRITTEN = {"config/property.txt", "config/StockTreeInit.txt", "buff/ticker.day", "out.txt"};
    public static final Path DIR = Paths.get(".test");
    /**
     * One web server per JVM: started on the first start at any free port, then reused.
     */
    private static int port;
    /**
     * File contents before the start; null marks a file that did not exist, to be deleted
     * afterwards. Empty means start never ran.
     */
    private final Map<Path, byte[]> before = new HashMap<>();
    /**
     * Where an existing .test was moved, so it can be moved back.
     */
    private Path aside;
    public MarketWatchFrame watch;

    /**
     * temp.main, with .test holding the proxy settings, more config.rc lines and a list.dat (or
     * none); the proxy is set first, as temp applies the file's proxy only after the window is
     * built. Returns the current list.
     */
    public TableData start(String config, String lists) throws Exception {
        // Taken before temp runs, since the start and the exit write these files.
        for (String name : WRITTEN) {
            Path file = Paths.get(name);
            before.put(file, Files.exists(file) ? Files.readAllBytes(file) : null);
        }
        if (Files.exists(DIR)) {
            Files.createDirectories(Paths.get("target"));
            // Moved into a new temp directory under target, still named .test.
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
        // An empty global.dat, so no earlier global settings are read.
        Files.write(DIR.resolve("global.dat"), new byte[0]);
        // Without list.dat the program starts with its default Tech list of IBM and MSFT.
        if (lists != null) {
            Files.write(DIR.resolve("list.dat"), lists.getBytes());
        }
        proxy(port);
        // temp is in the unnamed package, which named packages cannot import, so it is reached by
        // reflection.
        Method main = Class.forName("temp").getMethod("main", String[].class);
        main.setAccessible(true);
        main.invoke(null, (Object) new String[0]);
        watch = MarketWatchFrame.getInstance();
        return TableData.getCurrent();
    }

    public static int port() {
        return port;
    }

    /** After each test (or class): a program that was started is stopped, else what the test built is closed. */
    @Override
    protected void after() {
        try {
            // Nothing was started, so only what the test built is closed.
            if (before.isEmpty()) {
                closeAll();
            } else {
                stop();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void stop() throws Exception {
        if (watch != null) {
            // Removed first, as closeAll disposes this window.
            watch.getWindow().removeWindowListener(watch); // closing it would save and exit
            if (watch.getObservable() != null) {
                watch.getObservable().deleteObserver(watch); // news and small chart
            }
        }
        try {
            closeAll();
        } finally {
            // In finally, so settings and files are restored even when closing fails.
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
                // Reverse order deletes children before their directory.
                for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(file);
                }
            }
        }
        if (aside != null) {
            Files.move(aside, DIR);
            // The temp directory is empty once .test has moved out.
            Files.delete(aside.getParent());
        }
    }

    /** No windows, lists, securities or listeners of the main window are left. */
    public static void closeAll() throws Exception {
        // A copy is taken first, so the loop does not depend on how finalize changes the
        // enumeration.
        for (Object list : Collections.list(TableData.elements())) {
            ((TableData) list).finalize();
        }
        for (Window window : Window.getWindows()) {
            for (WindowListener listener : window.getWindowListeners()) {
                // Only listeners of classes nested in MarketWatchFrame are removed.
                if (listener.getClass().getEnclosingClass() == MarketWatchFrame.class) {
                    window.removeWindowListener(listener); // a list frame's; late events would make its list current
                }
            }
            window.dispose();
        }
        // Lets queued events of the disposed windows run before the current list is cleared.
        Thread.sleep(100);
        edt(() -> TableData.setCurrent(null)); // after the frames' last events
        MarketWatchFrame.quoteFrame = null; // as in a new JVM
        SecurityItem.items.clear();
        // Only these three listener types are removed; any others stay.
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
        // Copies the proxy settings into the JVM's system properties.
        AppUtils.applyProxySettings();
    }

    /**
     * A port that was free a moment ago; it is closed on return, so nothing listens there.
     */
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
                // Exit permissions are named "exitVM.<status>".
                if (permission.getName().startsWith("exitVM")) {
                    exit.countDown();
                    throw new SecurityException("the test goes on");
                }
            }
        });
        try {
            click(item("exit"));
            // 20 s leaves room for the saving before System.exit.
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
        // loadSettings is private, and each restart runs it on a new temp instance.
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
        // null for an unknown name; ClassCastException if the component is not a JMenuItem.
        return (JMenuItem) watch.menuItems.get(name);
    }

    /** A click as the user's, on the event thread; it returns at once, also when a modal dialog opens. */
    public static void click(AbstractButton button) {
        // invokeLater, since a modal dialog would block a waiting caller until it closed.
        SwingUtilities.invokeLater(button::doClick);
    }

    /** What the call returns on the event thread; what it throws, unchecked. */
    @SuppressWarnings("unchecked")
    public static <T> T onEdt(Callable<T> call) {
        // Slot 0 holds the result and slot 1 whatever was thrown.
        Object[] result = new Object[2];
        Runnable job = () -> {
            try {
                result[0] = call.call();
            } catch (Throwable failure) {
                result[1] = failure;
            }
        };
        try {
            // invokeAndWait throws when called from the event thread, so the job runs directly
            // there.
            if (SwingUtilities.isEventDispatchThread()) {
                job.run();
            } else {
                SwingUtilities.invokeAndWait(job);
            }
        } catch (Exception e) {
            // The job catches its own throwables, so only invokeAndWait's own failures reach here.
            throw new AssertionError(e);
        }
        if (result[1] instanceof Error) {
            throw (Error) result[1];
        } else if (result[1] instanceof RuntimeException) {
            throw (RuntimeException) result[1];
        } else if (result[1] != null) {
            // Checked exceptions are wrapped, as callers declare none.
            throw new AssertionError(result[1]);
        }
        return (T) result[0];
    }

    public static void edt(Runnable job) {
        onEdt(() -> {
            job.run();
            return null;
        });
    }

    /** Waits, 30 s at the most, until the condition holds on the event thread. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // Polled every 50 ms on the event thread; it fails the first time a poll finds 30 s
        // passed.
        while (!onEdt(done::getAsBoolean)) {
            assertTrue("waited in vain for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** The showing dialog or frame whose title starts so, once it is there. */
    public static Window window(String title) throws InterruptedException {
        Window[] found = new Window[1];
        waitFor(title, () -> {
            for (Window window : Window.getWindows()) {
                // Only dialogs and frames have titles; other windows never match.
                String shown = window instanceof Dialog ? ((Dialog) window).getTitle()
                        : window instanceof Frame ? ((Frame) window).getTitle() : null;
                if (window.isShowing() && shown != null && shown.startsWith(title)) {
                    // When several windows match, the last one listed wins.
                    found[0] = window;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first component of that type inside, menus included, depth first, that passes the test. */
    public static <T> T find(Container in, Class<T> type, Predicate<T> test) {
        // A JMenu keeps its items in its popup, not among its components.
        for (Component child : in instanceof JMenu ? ((JMenu) in).getMenuComponents() : in.getComponents()) {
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

    /** Presses the button or menu item of that text in the window. */
    public static void press(Container in, String text) {
        // Looked up on the event thread, then clicked without waiting.
        AbstractButton button = onEdt(() -> find(in, AbstractButton.class, b -> text.equals(b.getText())));
        assertNotNull(text, button);
        click(button);
    }

    /** Fills the text fields of the dialog of that title in turn, presses its button, and waits until it closes. */
    public static void answer(String title, String button, String... fields) throws InterruptedException {
        Window dialog = window(title);
        edt(() -> {
            for (int i = 0; i < fields.length; i++) {
                // The counter drops for each text field visited depth first, password fields
                // included, so fields[i] goes into the i-th one.
                int[] index = {i};
                find(dialog, JTextField.class, field -> index[0]-- == 0).setText(fields[i]);
            }
        });
        press(dialog, button);
        waitFor(title + " closed", () -> !dialog.isShowing());
    }

    /** Types the text into the table's cell editor, as a user ends an edit with Enter. */
    public static void edit(JTable table, int row, int column, String text) {
        edt(() -> {
            // Fails if the cell is not editable.
            assertTrue(table.editCellAt(row, column));
            ((JTextComponent) table.getEditorComponent()).setText(text);
            // Stopping the edit commits the text to the model, as Enter does.
            table.getCellEditor().stopCellEditing();
        });
    }
}
