/*
 * Opens pages for the editor pane itself instead of relying on the default loading. It adds a
 * Basic Proxy-Authorization header when the stored proxy settings ask for it. Any 3xx response is
 * followed by calling itself on the Location target. For the final page it records the content
 * type, URL and encoding, then returns the connection's input stream.
 */
package com.branotia.qg.ui;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.swing.JEditorPane;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;

/**
 * A JEditorPane that opens its pages itself, sending the configured proxy
 * authorization and following redirects by hand.
 * 
 */
public class HtmlPane extends JEditorPane
        implements ColumnNames
{

    /**
     * Created on first use; it holds "content-type", "content-encoding" and, under "stream", the
     * URL actually read after redirects.
     */
    private Hashtable headers; // Hashtable<String, Url or String>

    /**
     * Opens the stream for the given url, following HTTP redirects recursively.
     */
    protected InputStream getStream(URL url) throws IOException {

        URLConnection con = url.openConnection();

        // The header is sent only when proxy.authSet parses as true and the encoded credential
        // property exists.
        if (Boolean.valueOf(AppUtils.properties.getProperty("proxy.authSet", "false")).booleanValue()
                && AppUtils.properties.containsKey("proxy.encodedProxyAuth")) {
            con.setRequestProperty("Proxy-Authorization", (new StringBuffer()).append("Basic ")
                    .append(AppUtils.properties.getProperty("proxy.encodedProxyAuth")).toString());
        }
        if (con instanceof HttpURLConnection) {
            HttpURLConnection httpCon = (HttpURLConnection) con;

            // This static setting changes the default for HttpURLConnection objects created later
            // in the JVM, not only for this pane.
            HttpURLConnection.setFollowRedirects(false);
            int responseCode = httpCon.getResponseCode();

            boolean redirect = responseCode >= 300 && responseCode <= 399;

            if (redirect) {

                final String location = con.getHeaderField("Location");
                URL base;
                if (location.startsWith("http", 0)) {

                    base = new URL(location);

                } else {

                    base = new URL(url, location);
                }

                return getStream(base);
            }
        }

        if (headers == null) {
            headers = new Hashtable();
        }

        final String type = con.getContentType();
        if (type != null) {

            // Updating the pane's content type before the stream is read lets it choose a matching
            // editor kit for the page.
            setContentType(type);
            headers.put("content-type", type);
        }
        headers.put("stream", url);

        final String enc = con.getContentEncoding();
        if (enc != null) {

            headers.put("content-encoding", enc);
        }

        InputStream in = con.getInputStream();

        return in;
    }

}
