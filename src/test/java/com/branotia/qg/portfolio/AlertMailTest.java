package com.branotia.qg.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.MailWriter;
import com.branotia.quote.data.SecurityItem;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/** Mail through MailWriter to a GreenMail SMTP server on this machine's port 25 (the mail.relay). */
public class AlertMailTest {

    private GreenMail smtp;

    @Before
    public void startSmtp() {
        smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // The relay must point at the local server before any mail is sent, or the mail would go
        // elsewhere.
        AppUtils.properties.put("mail.relay", "127.0.0.1");
    }

    @After
    public void stopSmtp() {
        smtp.stop();
    }

    /** A quote over an alert's high limit mails the alert line, as DataStore.update does it. */
    @Test
    public void quoteOverLimitMailsTheAlert() throws Exception {
        // The alert address is also the sender, as the From check below shows.
        AppUtils.properties.put("alert.e-mail", "watcher@example.org");
        DataStore store = new DataStore("AMT");
        PriceAlert alert = new PriceAlert(store);
        alert.setAttribute("High_Last", "100");
        // With E-mail set, a Last of 101.25 over the High_Last limit of 100 mails the alert line.
        alert.setAttribute("E-mail", Boolean.TRUE);
        SecurityItem item = (SecurityItem) store.getSecurity();
        item.setValue(1, "101.25", System.currentTimeMillis());
        store.update(item, item); // what the item's notifyObservers calls after a feed update

        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        // Subject and body must both be the very line the alert logged last.
        String line = (String) PriceAlert.log.lastElement();
        assertTrue(line, line.endsWith("High_Last Alert - limit:100.0 actual:101.25"));
        assertEquals(line, mail.getSubject());
        assertEquals("watcher@example.org", mail.getFrom()[0].toString());
        assertEquals(line, GreenMailUtil.getBody(mail).trim());
    }

    /** The feedback window's calls: leading dots are doubled and an open last line is ended. */
    @Test
    public void dataIsDotStuffedAndEnded() throws Exception {
        MailWriter writer = new MailWriter("127.0.0.1");
        writer.setSender("me@example.org");
        writer.addRecipient("you@example.org");
        PrintStream out = writer.startData();
        out.println("Subject: dots");
        out.println();
        // On the wire this line goes out with its dot doubled, and the server takes one off again,
        // so the stored body shows a single dot.
        out.println(".leading dot");
        // No line end here: finish must end this line before the end-of-data dot, or that dot
        // would join the text.
        out.print("last line");
        writer.finish();

        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("dots", mail.getSubject());
        // The expected body has CR LF between the lines and no line end after the last one.
        assertEquals(".leading dot\r\nlast line", new String(mail.getRawInputStream().readAllBytes()));
    }

    /** Text whose lines already end in CR LF is sent with those line ends. */
    @Test
    public void crLfLinesAreSentAsTheyAre() throws Exception {
        MailWriter writer = new MailWriter("127.0.0.1");
        writer.setSender("me@example.org");
        writer.addRecipient("you@example.org");
        // The lines already end in CR LF, and the expected body shows they are not ended a second
        // time.
        writer.startData().print("Subject: lines\r\n\r\nfirst\r\nsecond\r\n");
        writer.finish();

        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("lines", mail.getSubject());
        assertEquals("first\r\nsecond", new String(mail.getRawInputStream().readAllBytes()));
    }

    /** A relay that closes the connection without a greeting fails the alert mail, which goes on. */
    @Test(timeout = 20000)
    public void aRelayThatClosesTheConnectionFailsTheMail() throws Exception {
        // The GreenMail server is stopped to free port 25 for a plain socket.
        smtp.stop();
        try (ServerSocket relay = new ServerSocket(25, 1, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try {
                    // One connection is accepted and closed at once, with no SMTP greeting sent.
                    relay.accept().close();
                } catch (Exception e) {
                    // the test ends
                }
            }).start();
            // sendMail reports the failure as false rather than throwing, and the timeout fails
            // the test if it waits for a greeting forever.
            assertFalse(AppUtils.sendMail("watcher@example.org", "alert", "127.0.0.1", "QGMailer v1"));
        }
    }
}
