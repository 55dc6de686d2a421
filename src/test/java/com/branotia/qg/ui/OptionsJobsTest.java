/*
 * Covers the options dialog, printing, File › Save and the feedback mail window of program B. The
 * options test clicks boxes by their text, fills fields found by their "cf" client property and
 * presses OK. It then checks the live effects, exits through ProgramB.exit so that config.rc is
 * written, and reads that file back. Printing and exit are observed through a SecurityManager that
 * counts down a latch and refuses when the watched permission is asked for, and is removed again
 * in finally. The @After method restores the Metal look and feel, since the options test changes
 * the JVM-wide UIManager setting.
 */
package com.branotia.qg.ui;

import static com.branotia.qg.ui.ProgramB.click;
import static com.branotia.qg.ui.ProgramB.edt;
import static com.branotia.qg.ui.ProgramB.find;
import static com.branotia.qg.ui.ProgramB.onEdt;
import static com.branotia.qg.ui.ProgramB.press;
import static com.branotia.qg.ui.ProgramB.waitFor;
import static com.branotia.qg.ui.ProgramB.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

import com.branotia.qg.util.AppUtils;

/** The options dialog, printing and the feedback window of program B. */
public class OptionsJobsTest {

    @Rule
    public final ProgramB b = new ProgramB();

    @After
    public void resetLookAndFeel() throws Exception {
        UIManager.setLookAndFeel(new MetalLookAndFeel());
    }

    /**
     * Clicks synchronously through edt, unlike click, so each box's state has changed before the
     * next step.
     */
    private static void check(Window in, String text) throws Exception {
        AbstractButton button = find(in, AbstractButton.class, box -> text.equals(box.getText()));
        edt(button::doClick);
    }

    private static JTextField field(Window in, String key) {
        // Fields are found by their "cf" client property, the settings key they edit; when none
        // matches, the caller gets null.
        return find(in, JTextField.class, field -> key.equals(field.getClientProperty("cf")));
    }

    @Test
    public void optionsAreSavedInConfigRcAndApplied() throws Exception {
        b.start("", null);
        click(b.item("qgconfig"));
        Window options = window("Stock & Chart Version 2.0 Configuration");
        // Each click toggles a box: afterwards confirm.stock.delete must be saved as "false" and
        // display.only.symbol as "true".
        check(options, "Confirm Entry Deletion");
        check(options, "Display Stock Symbol");
        check(options, "Motif (unix)");
        check(options, "Enable SOCKS"); // turns the HTTP proxy off
        edt(() -> field(options, "socksProxyHost").setText("127.0.0.1"));
        // The options window has one combo box, which selects the account whose login fields are
        // then filled.
        JComboBox accounts = find(options, JComboBox.class, box -> true);
        edt(() -> accounts.setSelectedItem("www.iii.co.uk"));
        edt(() -> {
            field(options, "www.iii.co.uk.login").setText("me");
            ((JPasswordField) field(options, "www.iii.co.uk.password")).setText("pw");
        });
        // After this click the login is still held in memory but must not reach config.rc, as the
        // last assertion checks.
        check(options, "Save Login and Password");
        press(options, "OK");
        waitFor("closed", () -> !options.isShowing());

        assertEquals("CDE/Motif", UIManager.getLookAndFeel().getName());
        assertEquals("127.0.0.1", System.getProperty("socksProxyHost"));
        assertNull(System.getProperty("http.proxyHost"));
        assertEquals("me", AppUtils.properties.getProperty("www.iii.co.uk.login"));
        // Settings reach config.rc only on exit, so the file is read after it.
        b.exit();
        Properties saved = ProgramB.load("config.rc");
        assertEquals("false", saved.getProperty("confirm.stock.delete"));
        assertEquals("true", saved.getProperty("display.only.symbol"));
        assertEquals(PreferencesDialog.MOTIF_LOOK_AND_FEEL, saved.getProperty("look.and.feel"));
        // The SOCKS port was never typed, so it is saved as 1080, and proxySet is "false" because
        // enabling SOCKS turned the HTTP proxy off.
        assertEquals("true|127.0.0.1|1080|false", saved.getProperty("socksProxySet") + "|" + saved.getProperty("socksProxyHost")
                + "|" + saved.getProperty("socksProxyPort") + "|" + saved.getProperty("proxySet"));
        assertFalse("the login that is not to be saved", saved.toString().contains("www.iii.co.uk."));
    }

    @Test
    public void printAsksForAPrintJob() throws Exception {
        b.start("", null);
        CountDownLatch printJob = new CountDownLatch(1);
        // Every other permission passes; only the print job's request is counted and refused.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
                if ("queuePrintJob".equals(permission.getName())) {
                    printJob.countDown();
                    throw new SecurityException("no printer here"); // before any print dialog
                }
            }
        });
        try {
            click(b.item("print"));
            // The latch reaches zero only if printing asked for a print job within 10 s.
            assertTrue(printJob.await(10, TimeUnit.SECONDS));
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void fileSaveAsksToSaveThePortfolio() throws Exception {
        b.start("", null);
        List<String> commands = new ArrayList<>();
        // An extra listener records the action command of each click on the save item.
        b.item("save").addActionListener(e -> commands.add(e.getActionCommand()));
        // The synchronous doClick makes the recorded list complete before the assertion.
        edt(b.item("save")::doClick);
        assertEquals(Arrays.asList("save-portfolio"), commands);
    }

    @Test
    public void theAppletSwitchWithoutAnAppletLeavesTheWindowAsItIs() throws Exception {
        b.start("", null);
        click(b.item("feedback"));
        Window mail = window("QuoteGrabber Mail Agent");
        MailFrame frame = onEdt(() -> MarketWatchFrame.getMailWindow(b.watch));
        // The action is dispatched straight to the mail frame; the window object must stay the
        // same and remain showing.
        edt(() -> frame.actionPerformed(new ActionEvent(mail, ActionEvent.ACTION_PERFORMED, "applet-switch")));
        assertSame(mail, frame.window);
        assertTrue(mail.isShowing());
    }

    @Test
    public void feedbackOpensOneMailWindowAndRaisesIt() throws Exception {
        b.start("", null);
        click(b.item("feedback"));
        Window mail = window("QuoteGrabber Mail Agent");
        // A second click raises the existing window; getMailWindow must still hold the first one.
        edt(b.item("feedback")::doClick); // raises it
        assertSame(mail, MarketWatchFrame.getMailWindow(b.watch).window);
        assertTrue(mail.isShowing());
    }
}
