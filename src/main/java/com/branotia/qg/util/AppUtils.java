/*
 * Static helpers for a quote-display client: splitting and parsing text, formatting numbers and
 * fractions, stripping markup with shared ORO regex patterns, a hand-written HTTP GET over raw
 * sockets, reading streams and images, sorting Rankable items, AWT layout and placement, and
 * percent-change updates on SecurityItem quotes. The class holds state that its methods share:
 * applyProxySettings fills proxyHost, proxyPort and an encoded proxy-auth entry in properties, and
 * openHttpStream reads them, while constructing an instance sets the static applet field that
 * reroutes every later request. fetchPage and fetchBytes chain openHttpStream into readStream,
 * which closes the stream after the last byte. Static fields initialize in textual order, so
 * toolkit is set before the image fields call loadImage, and the static block that compiles the
 * regex patterns and applies the number formats runs after all field initializers.
 */
package com.branotia.qg.util;

import com.branotia.quote.data.Quote;
import com.branotia.quote.data.SecurityItem;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.VetoableChangeSupport;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observer;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Substitution;
import org.apache.oro.text.regex.Util;

public class AppUtils implements ColumnNames {

    public static final VetoableChangeSupport vetoableSupport;
    /**
     * Port on the applet's code-base host that openHttpStream connects to when an applet is set.
     */
    private static int appletProxyPort = 12369;
    private static boolean debug = false;
    public static boolean isApplet = false;
    /**
     * Filled by applyProxySettings and read by openHttpStream on the proxy route.
     */
    static int proxyPort = 80;
    static String proxyHost = null;
    /**
     * When non-null, openHttpStream sends every request through the host this applet was loaded
     * from.
     */
    public static Applet applet = null;
    public static File baseDir = null;
    public static File workDir = null;
    public static long timeoutMillis = 60000L;
    public static boolean active = true;
    /**
     * Shared configuration read by applyProxySettings and openHttpStream; applyProxySettings also
     * writes the derived proxy.encodedProxyAuth entry back into it.
     */
    public static final Properties properties = new Properties();
    public static final long hashSeed = -2248418238452848963L;
    /**
     * Compiled in the static block; each stays null if compiling throws, and stripMarkup and
     * decodeNumericEntities need theirs set.
     */
    public static Pattern newlinePattern, tagPattern, spacePattern, nonAnchorTagPattern, numericEntityPattern;
    public static final String newlineRegex = "\\s*[\r\n]+\\s*";
    public static final String spaceRegex = "[ \t]+";
    public static final String tagRegex = "<[^<>]*>|&\\w+;?";
    public static final String nonAnchorTagRegex = "<(/[^a]|[^/a])[^<>]*>|&\\w+;?";
    /**
     * Replacement texts for Util.substitute; INTERPOLATE_NONE makes them literal, so no group
     * references like $1 are expanded.
     */
    public static final Perl5Substitution newlineSplitter =
	    new Perl5Substitution("\n", Perl5Substitution.INTERPOLATE_NONE);
    public static final Perl5Substitution pipeSplitter =
	    new Perl5Substitution("|", Perl5Substitution.INTERPOLATE_NONE);
    public static final Perl5Substitution spaceSplitter =
	    new Perl5Substitution(" ", Perl5Substitution.INTERPOLATE_NONE);
    public static final Perl5Substitution emptySplitter =
	    new Perl5Substitution("", Perl5Substitution.INTERPOLATE_NONE);
    public static final SimpleDateFormat dateTimeFormat =
	    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat dateFormat =
	    new SimpleDateFormat("yyyy-MM-dd");
    /**
     * All three start from the default locale's number format; the static block gives
     * decimalFormat two fixed decimals, integerFormat none, and groupedFormat a grouping size of
     * 3.
     */
    public static final DecimalFormat groupedFormat =
	    (DecimalFormat) NumberFormat.getInstance();
    public static final DecimalFormat decimalFormat =
	    (DecimalFormat) NumberFormat.getInstance();
    public static final DecimalFormat integerFormat =
	    (DecimalFormat) NumberFormat.getInstance();
    /**
     * One matcher instance is shared by every caller; decodeNumericEntities reads the match it
     * just found through getMatch.
     */
    public static final Perl5Matcher matcher =
	    new Perl5Matcher();
    public static final Perl5Compiler compiler =
	    new Perl5Compiler();
    public static Pattern unusedPatternA = null;
    public static Pattern unusedPatternB = null;
    public static final Toolkit toolkit = Toolkit.getDefaultToolkit();

    /**
     * Loaded while the class initializes; loadImage uses toolkit, which is why toolkit is declared
     * above these fields, and each image is null if its resource cannot be read.
     */
    public static final Image helpItemImage = AppUtils.loadImage("help_item.gif");
    public static final Image closedBookImage = AppUtils.loadImage("closed_book.gif");
    public static final Image openBookImage = AppUtils.loadImage("open_book.gif");
    public static final Image miniFolderImage = AppUtils.loadImage("mini_folder.gif");
    public static final Image portfolioImage = AppUtils.loadImage("portfolio.gif");
    public static final Image downArrowImage = AppUtils.loadImage("bas_small.gif");
    public static final Image keyImage = AppUtils.loadImage("key.gif");
    public static final Image upArrowImage = AppUtils.loadImage("haut_small.gif");
    public static final Image nullArrowImage = AppUtils.loadImage("null_arrow.gif");
    public static final Image deleteImage = AppUtils.loadImage("delete.gif");

    /**
     * Unlike StringTokenizer, empty fields are kept: "a,,b" on ',' gives ["a", "", "b"], a
     * trailing separator yields a trailing "", and "" gives [""].
     */
    public static final Vector split(String text, char separator) {
	char[] chars = text.toCharArray();
	StringBuffer temp = new StringBuffer();
	Vector results = new Vector();
	for (int i = 0; i < chars.length; i++) {
	    if (chars[i] == separator) {
		results.addElement(temp.toString());
		temp.setLength(0);
	    } else {
		temp.append(chars[i]);
	    }
	}
	// Adds the text after the last separator, so the result always has one more element than the
	// number of separators.
	results.addElement(temp.toString());
	return results;
    }
    /**
     * Sets or clears the JVM-wide HTTP and SOCKS proxy properties from properties. It also sets
     * proxyHost and proxyPort for openHttpStream, and a bad or missing port falls back to 80.
     */
    public static final void applyProxySettings() {
	Properties sysProps = System.getProperties();
	String httpProxySet = properties.getProperty("proxySet");
	// proxyHost is assigned only when proxySet is "true", because of short-circuit evaluation;
	// otherwise it keeps its previous value.
	if ("true".equals(httpProxySet)
		&& (proxyHost = properties.getProperty("http.proxyHost")) != null
		&& proxyHost.trim().length() > 0) {
	    sysProps.put("proxySet", "true");
	    sysProps.put("http.proxyHost", AppUtils.proxyHost);
	    sysProps.put("http.proxyPort",
		    properties.getProperty("http.proxyPort", "80"));
	    try {
		proxyPort =
			Integer.parseInt(properties.getProperty("http.proxyPort"));
	    } catch (Exception e) {
		proxyPort = 80;
	    }
	} else {
	    sysProps.remove("proxySet");
	    sysProps.remove("http.proxyHost");
	    sysProps.remove("http.proxyPort");
	}
	// The SOCKS settings are handled apart from the HTTP proxy, with an empty host and port 1080
	// as the defaults when enabled.
	String socksProxySet = properties.getProperty("socksProxySet");
	if ("true".equals(socksProxySet)) {
	    sysProps.put("socksProxySet", "true");
	    sysProps.put("socksProxyHost",
		    properties.getProperty("socksProxyHost", ""));
	    sysProps.put("socksProxyPort",
		    properties.getProperty("socksProxyPort", "1080"));
	} else {
	    sysProps.remove("socksProxySet");
	    sysProps.remove("socksProxyHost");
	    sysProps.remove("socksProxyPort");
	}
	// Stores Base64 of "login:password" for the Proxy-Authorization header that openHttpStream
	// adds; when auth is off or a credential is missing, the stale token is removed.
	if (Boolean.valueOf(properties.getProperty("proxy.authSet", "false")).booleanValue()
		&& properties.containsKey("proxy.login")
		&& properties.containsKey("proxy.password")) {
	    String login = properties.getProperty("proxy.login");
	    String password = properties.getProperty("proxy.password");
	    properties.put("proxy.encodedProxyAuth", Base64Encoder.encode(
		    new StringBuffer(String.valueOf(login)).append(':').append(password).toString().getBytes()));
	} else {
	    properties.remove("proxy.encodedProxyAuth");
	}
	// Installs the edited property set, so proxy changes apply JVM-wide, not only to
	// openHttpStream.
	System.setProperties(sysProps);
    }
    /**
     * Appends a separator after every number and then drops the last one, so {1, 2, 3} with ','
     * gives "1,2,3".
     */
    public static final String joinInts(int[] params, char separator) {
	StringBuffer results = new StringBuffer();
	for (int i = 0; i < params.length; i++) {
	    results.append(params[i]);
	    results.append(separator);
	}
	// Math.max keeps an empty array from setting a negative length; it yields "".
	results.setLength(Math.max(0, results.length() - 1));
	return results.toString();
    }
    /**
     * Treats data as interleaved (x, y) pairs and rescales, in place, every y at an odd index so
     * the first y becomes 100; the array needs at least two elements.
     */
    public static final double[] normalizeToFirst(double[] data) {
	// Example: with data[1] = 50 the factor is 0.5, so 50 becomes 100 and 75 becomes 150.
	double factor = data[1] / 100.0;
	for (int i = 1; i < data.length; i += 2) {
	    data[i] /= factor;
	}
	return data;
    }
    public static final String stripMarkup(String text) {
	// Removes every tag whose name does not start with 'a' (either case) and named entities such
	// as "&nbsp;"; "&#" entities do not match \w, so they survive for decodeNumericEntities, and
	// runs of spaces or tabs then collapse to one space.
	String results = Util.substitute(matcher, nonAnchorTagPattern, AppUtils.emptySplitter, text, Util.SUBSTITUTE_ALL);
	return decodeNumericEntities(Util.substitute(matcher, spacePattern, AppUtils.spaceSplitter, results, Util.SUBSTITUTE_ALL));
    }
    /**
     * observer must be non-null here, unlike fetchBytes; the bytes are decoded with the platform
     * default charset.
     */
    public static final String fetchPage(String urlString, Observer observer) throws Exception {
	observer.update(null, "Contacting host...");
	return new String(fetchBytes(new URL(urlString), observer));
    }
    /**
     * Sorts in place, ascending by Rankable.rank, through an array copy; every element must
     * implement Rankable.
     */
    public static void sortVector(Vector vector) {
	Object[] items = new Object[vector.size()];
	vector.copyInto(items);
	quickSort(items, null, 0, items.length - 1, true);
	for (int i = 0; i < items.length; i++) {
	    vector.setElementAt(items[i], i);
	}
    }
    /**
     * The message is addressed to the sender's own address and the subject is also used as the
     * body; any exception is printed and reported as false.
     */
    public static final boolean sendMail(String from, String subject, String host, String xmailer) {
	MailWriter writer = null;
	try {
	    writer = new MailWriter(host);
	    writer.setFrom(from);
	    writer.setTo(from);
	    PrintStream out = writer.getStream();
	    out.println("From: " + from);
	    out.println("To: " + from);
	    out.println("Subject: " + subject);
	    out.println("X-Mailer: " + xmailer);
	    // The empty line separates the mail headers from the body.
	    out.println();
	    out.println(subject);
	    writer.send();
	} catch (Exception ex) {
	    System.out.println(ex);
	    return false;
	}
	return true;
    }
    /**
     * Reads a length byte, then that many bytes, each widened to one char; a zero length stands
     * for null, so a stored string holds at most 127 chars.
     */
    public static final String readByteString(DataInputStream stream) throws IOException {
	byte length = stream.readByte();
	if (length == (byte) 0) {
	    return null;
	}
	char[] chars = new char[length];
	for (int n = 0; n < length; n++) {
	    chars[n] = (char) stream.readByte();
	}
	return new String(chars);
    }
    /**
     * Short strings hash every char with multiplier 37; longer ones sample about eight chars with
     * multiplier 39.
     */
    public static final int hashString(String text) {
	int result = 0;
	int i = 0;
	char[] chars = new char[text.length()];
	int length = text.length();
	text.getChars(0, text.length(), chars, 0);
	if (length < 16) {
	    for (int n = length; n > 0; n--) {
		result = (result * 37) + chars[i++];
	    }
	} else {
	    // The step is length / 8: for 16 chars it is 2, giving 8 samples at indices 0, 2, ..., 14;
	    // for 20 chars it is still 2, giving 10 samples.
	    for (int n = length; n > 0; n -= length / 8) {
		result = (result * 39) + chars[i];
		i += length / 8;
	    }
	}
	return result;
    }
    /**
     * Hoare-style quicksort on a[start..end], ordered by the middle element's rank against each
     * element; every swap is repeated on b when b is non-null, so a parallel array stays aligned.
     */
    public static void quickSort(Object[] a, Object[] b, int start, int end, boolean ascending) {
	if (a.length <= 1) {
	    return;
	}
	int i = start;
	int j = end;
	Rankable item = (Rankable) a[(start + end) / 2];
	do {
	    if (ascending) {
		// Ascending: i moves right past elements the pivot ranks above, and j moves left past
		// elements it ranks below; descending flips both tests.
		while (i < end && item.rank((Rankable) a[i]) > 0) {
		    ++i;
		}
		while (j > start && item.rank((Rankable) a[j]) < 0) {
		    --j;
		}
	    } else {
		while (i < end && item.rank((Rankable) a[i]) < 0) {
		    ++i;
		}
		while (j > start && item.rank((Rankable) a[j]) > 0) {
		    --j;
		}
	    }
	    if (i < j) {
		Object swap = a[i];
		a[i] = a[j];
		a[j] = swap;
		if (b != null) {
		    swap = b[i];
		    b[i] = b[j];
		    b[j] = swap;
		}
	    }
	    // Steps both indices past the pair just handled; the loop ends once they cross, leaving
	    // start..j and i..end for the recursive calls.
	    if (i <= j) {
		++i;
		--j;
	    }
	} while (i <= j);
	if (start < j) {
	    quickSort(a, b, start, j, ascending);
	}
	if (i < end) {
	    quickSort(a, b, i, end, ascending);
	}
    }
    /**
     * Moves a rectangle whose top-left corner lies past 80% of the screen back to the middle;
     * example: on a 1000-wide screen x = 850 exceeds 800 and becomes 500. Size is kept and the
     * argument is not changed.
     */
    public static final Rectangle clampToScreen(Rectangle r) {
	Dimension screen = toolkit.getScreenSize();
	Rectangle result = new Rectangle(r.x, r.y, r.width, r.height);
	if (r.x > 4 * screen.width / 5) {
	    result.x = screen.width / 2;
	}
	if (r.y > 4 * screen.height / 5) {
	    result.y = screen.height / 2;
	}
	return result;
    }
    /**
     * Formats milliseconds as zero-padded hh:mm:ss; example: 3725000 gives sec 3725, hrs 1, mins
     * 2, sec 5, so "01:02:05". Hours are not capped at 24.
     */
    public static final String formatDuration(long l) {
	int sec = (int) (l / 1000L);
	int hrs = sec / 3600;
	int mins = (sec % 3600) / 60;
	sec %= 60;
	return new StringBuffer(String.valueOf(hrs < 10 ? "0" : "")).append(
		hrs).append(':').append(
		mins < 10 ? "0" : "").append(
		mins).append(':').append(
		sec < 10 ? "0" : "").append(
		sec).toString();
    }
    /**
     * Floor of the base-2 logarithm computed with doubles, for example 8 gives 3 and 10 gives 3;
     * zero and negatives give -1.
     */
    public static final int log2(int i) {
	return i <= 0 ? -1 : (int) (Math.log((double) i) / Math.log(2.0d));
    }
    /**
     * i & -i keeps only the lowest set bit, so this holds when exactly one bit is set; it also
     * holds for 0 and Integer.MIN_VALUE.
     */
    public static final boolean isPowerOfTwo(int i) {
	return (i & -i) == i;
    }
    public static final boolean hasApplet() {
	return applet != null;
    }
    /**
     * Fills every slot of a from the tokens in order; slots left without a token get their own
     * index, so "5,7" into a length-3 array gives {5, 7, 2}, and extra tokens are ignored.
     */
    public static final void parseInts(int[] a, String text, char match) {
	StringTokenizer tokens = new StringTokenizer(text, String.valueOf(match));
	for (int i = 0; i < a.length; i++) {
	    if (tokens.hasMoreTokens()) {
		a[i] = Integer.parseInt(tokens.nextToken());
	    } else {
		a[i] = i;
	    }
	}
    }
    /**
     * Empty fields between adjacent separators are skipped by StringTokenizer; any non-numeric
     * token throws NumberFormatException.
     */
    public static final int[] parseIntArray(String text, char match) {
	StringTokenizer tk = new StringTokenizer(text, String.valueOf(match));
	int[] results = new int[tk.countTokens()];
	int index = 0;
	while (tk.hasMoreTokens()) {
	    results[index++] = Integer.parseInt(tk.nextToken());
	}
	return results;
    }
    /**
     * Sends a GET by hand and returns the socket's input stream positioned at the start of the
     * body, or throws HttpStatusException on a 407; other statuses are only logged.
     */
    public static final InputStream openHttpStream(URL url, Observer observer,
	    String[][] headers) throws Exception {
	String response = null;
	Socket socket = null;
	try {
	    // URL.getPort gives -1 when the URL names no port, so 80 is used, and the Host header
	    // always carries the port.
	    int port = url.getPort() == -1 ? 80 : url.getPort();
	    StringBuffer message = new StringBuffer(512);
	    // Both the applet route and the proxy route put the full URL on the request line; the
	    // direct route below sends only the path and query.
	    if (applet != null) {
		socket = new Socket(applet.getCodeBase().getHost(), appletProxyPort);
		message.append("GET " + url
			+ " HTTP/1.1\r\n");
		message.append("Host: "
			+ url.getHost() + ":" + port + "\r\n");
	    } else if (Boolean.getBoolean("proxySet")) {
		// Taken when the proxySet system property is "true", which applyProxySettings sets; it
		// uses the host and port that call stored.
		socket = new Socket(proxyHost, proxyPort);
		message.append("GET " + url
			+ " HTTP/1.1\r\n");
		message.append("Host: "
			+ url.getHost() + ":" + port + "\r\n");
		if (Boolean.valueOf(properties.getProperty("proxy.authSet", "false")).booleanValue()
			&& properties.containsKey("proxy.encodedProxyAuth")) {
		    message.append("Proxy-Authorization: Basic "
			    + properties.getProperty("proxy.encodedProxyAuth") + "\r\n");
		}
	    } else {
		socket = new Socket(url.getHost(), port);
		message.append("GET " + url.getFile()
			+ " HTTP/1.1\r\n");
		message.append("Host: "
			+ url.getHost() + ":" + port + "\r\n");
	    }
	    // Each entry is a {name, value} pair appended as one header line.
	    if (headers != null) {
		for (int i = 0; i < headers.length; i++) {
		    message.append(String.valueOf(headers[i][0]) + ": " + headers[i][1] + "\r\n");
		}
	    }
	    // The empty line ends the request headers.
	    message.append("\r\n");

	    OutputStream out = socket.getOutputStream();
	    byte[] bytes = message.toString().getBytes();
	    out.write(bytes);
	    out.flush();

	    InputStream instream = socket.getInputStream();
	    message.setLength(0);
	    int ch = 0;
	    int pos;
	    // read the response headers up to the blank line
	    while (!(ch == -1)) {
		// Reads the status line and headers byte by byte into message; a stream ending before the
		// blank line throws EOFException, which the catch below handles by closing the socket.
		switch (ch = instream.read()) {
		    case -1:
			throw new EOFException();
		    case '\n':
			pos = message.length() - 1;
			// A '\n' ends the headers when the text so far ends in "\r\n\r" (CRLF CRLF) or in '\n'
			// (LF LF); the trailing separator chars are cut off and ch = -1 stops the loop.
			if (pos >= 2 && (message.charAt(pos - 2) == '\r' && message.charAt(pos - 1) == '\n' && message.charAt(pos) == '\r'
				|| message.charAt(pos) == '\n')) {
			    message.setLength(pos - 2);
			    ch = -1;
			    continue;
			}
		}
		message.append((char) ch);
	    }
	    response = message.toString();
	    String responseLower = response.toLowerCase();
	    // For chunked bodies the first chunk-size line is read and dropped, so the stream starts
	    // at the chunk data.
	    if (responseLower.indexOf("transfer-encoding: chunked") != -1) {
		while ((pos = instream.read()) != -1
			&& pos != '\n');
	    }
	    // The code is the three chars after the first space, so "HTTP/1.1 200 OK" gives 200.
	    int s = response.indexOf(' ');
	    int status = Integer.parseInt(response.substring(s + 1, s + 4));
	    switch (status) {
		case HttpURLConnection.HTTP_MULT_CHOICE:
		case HttpURLConnection.HTTP_MOVED_PERM:
		case HttpURLConnection.HTTP_MOVED_TEMP:
		case HttpURLConnection.HTTP_SEE_OTHER:
		case HttpURLConnection.HTTP_NOT_MODIFIED:
		case HttpURLConnection.HTTP_USE_PROXY:
		case HttpURLConnection.HTTP_BAD_REQUEST:
		case HttpURLConnection.HTTP_UNAUTHORIZED:
		case HttpURLConnection.HTTP_PAYMENT_REQUIRED:
		case HttpURLConnection.HTTP_FORBIDDEN:
		case HttpURLConnection.HTTP_NOT_FOUND:
		case HttpURLConnection.HTTP_BAD_METHOD:
		case HttpURLConnection.HTTP_NOT_ACCEPTABLE:
		    System.out.println("reponse:" + status);
		    break;
		case HttpURLConnection.HTTP_PROXY_AUTH:
		    throw new HttpStatusException(response, HttpURLConnection.HTTP_PROXY_AUTH);
		case HttpURLConnection.HTTP_CREATED:
		case HttpURLConnection.HTTP_ACCEPTED:
		case HttpURLConnection.HTTP_NOT_AUTHORITATIVE:
		case HttpURLConnection.HTTP_NO_CONTENT:
		case HttpURLConnection.HTTP_RESET:
		case HttpURLConnection.HTTP_PARTIAL:
		    System.out.println("reponse:" + status);
		    break;
		case 100:
		case 101:
		case HttpURLConnection.HTTP_OK:
		    break;
		default:
		    System.out.println("reponse:" + status);
		    break;
	    }
	    // The caller takes over the socket through this stream; readStream closes it after the
	    // last byte.
	    return instream;
	} catch (HttpStatusException e) {
	    System.out.println("HTTPException: " + e);
	    socket.close();
	    throw e;
	} catch (Exception e) {
	    System.out.println("RESPONSE WAS:\n" + response);
	    System.out.println("byteArrayFromStream():" + e);
	    if (socket != null) socket.close();
	    throw e;
	}
    }
    /**
     * Linear search with equals called on each element, so the array must hold no nulls; a null
     * item simply returns -1 unless matched.
     */
    public static int indexOfElement(Object[] a, Object item) {
	for (int i = 0; i < a.length; i++) {
	    if (a[i].equals(item)) {
		return i;
	    }
	}
	return -1;
    }
    /**
     * @return usable frame containing the argument.
     */
    public static final Frame getFrame(Component c) {
	// Walks up to the root container; the cast throws ClassCastException when that root is not a
	// Frame.
	while (c.getParent() != null) {
	    c = c.getParent();
	}
	return (Frame) c;
    }
    /**
     * Parses mixed fractions: "3 1/4" gives 3.25 and "1/2" gives 0.5. Traced for "-2 1/2": the
     * whole part -2 gives the numerator a minus sign, so -2 + (-1 / 2) = -2.5. The text must
     * contain '/', or substring throws.
     */
    public static final float parseFraction(String value) throws Exception {
	int index, spaceIndex;
	float results = 0;
	float place = 0;
	// Any '+' causes the first char to be dropped, so a plus sign must lead; "- 1/2" is rewritten
	// as "-1/2".
	if ((index = value.indexOf('+')) != -1) {
	    value = value.substring(1);
	} else if (value.indexOf("- ") != -1) {
	    value = new StringBuffer(String.valueOf('-')).append(value.substring(2)).toString();
	}
	value = value.trim();
	spaceIndex = value.indexOf(' ');
	index = value.indexOf('/');

	if (spaceIndex == -1) {
	    results = Float.valueOf(value.substring(0, index)).floatValue();
	} else {
	    place = Float.valueOf(value.substring(0, spaceIndex)).floatValue();
	    results = Float.valueOf(new StringBuffer(String.valueOf(place < 0.0F ? "-" : "")).append(value.substring(spaceIndex + 1, index)).toString()).floatValue();
	}
	return place + results / (float) Integer.parseInt(value.substring(index + 1));
    }
    public static final String formatInt(int value) {
	// Only values above 999 go through integerFormat, for example 12345 gives "12,345" with the
	// locale's separator.
	return value > 999 ? integerFormat.format(value) : String.valueOf(value);
    }
    /**
     * Prints the fractional part in sixty-fourths reduced by halving: 2.375 gives 24/64, then 3/8,
     * so "2 3/8"; -0.5 gives "-1/2". A fraction of at most 1/64 prints only the whole part.
     */
    public static final String formatFraction(float value) {
	float v = Math.abs(value - ((int) value));
	if (v == 0 || !(v > (1.0f / 64.0f))) {
	    return String.valueOf((int) value);
	}
	int difference64 = (int) (v / (1.0f / 64.0f));
	int denom = 64;
	// difference64 is at least 1 here, since v exceeds 1/64, so the halving loop always ends.
	while (difference64 % 2 == 0) {
	    difference64 /= 2;
	    denom /= 2;
	}
	return new StringBuffer(String.valueOf(
		((int) value) == 0 ? value < 0 ? "-" : "" : new StringBuffer(String.valueOf((int) value)).append(" ").toString())).append(
		difference64).append("/").append(
		denom).toString();
    }
    /**
     * Replaces each "&#nnn;" with the char of that decimal code. Match positions refer to the
     * unaltered text, so offset counts how much shorter results has become. For example, "&#65;"
     * turns 5 chars into 1 and adds 4.
     */
    public static String decodeNumericEntities(String document) {
	String results = document;
	int offset = 0;
	PatternMatcherInput input = new PatternMatcherInput(results);
	while (matcher.contains(input, numericEntityPattern)) {
	    MatchResult match = matcher.getMatch();
	    int oldLength = results.length();
	    results = new StringBuffer(String.valueOf(results.substring(0, match.beginOffset(0) - offset)))
		    .append((char) Integer.parseInt(match.group(1))).append(results.substring(match.endOffset(0) - offset)).toString();
	    offset += oldLength - results.length();
	    // Continues the search after this match in the unchanged original input, which is why
	    // offset is needed.
	    input.setCurrentOffset(input.getMatchEndOffset());
	}
	return results;
    }

    /**
     * The container must use GridBagLayout, or the cast throws ClassCastException; insets are set
     * only when the four margins sum above zero, so an all-zero set keeps the default.
     */
    public static final void addGridBagComponent(Container container, Component component,
	    int gridx, int gridy, int gridwidth, int gridheight, int fill,
	    int anchor, double weightx, double weighty, int ipadx, int ipady,
	    int top, int left, int bottom, int right) {
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridx = gridx;
	constraints.gridy = gridy;
	constraints.gridwidth = gridwidth;
	constraints.gridheight = gridheight;
	constraints.fill = fill;
	constraints.anchor = anchor;
	constraints.weightx = weightx;
	constraints.weighty = weighty;
	constraints.ipadx = ipadx;
	constraints.ipady = ipady;
	if (top + left + bottom + right > 0) {
	    constraints.insets = new Insets(top, left, bottom, right);
	}
	((GridBagLayout) container.getLayout()).setConstraints(component, constraints);
	container.add(component);
    }
    public static final void addGridBagComponent(Container container, Component component,
	    int gridx, int gridy, int gridwidth, int gridheight, int fill,
	    int anchor, double weightx, double weighty, int top, int left,
	    int bottom, int right) {
	// Same as the full form with zero internal padding.
	addGridBagComponent(container, component, gridx, gridy, gridwidth, gridheight, fill, anchor, weightx, weighty, 0, 0, top, left, bottom, right);
    }
    /**
     * Stores in slot 0 the percent that the slot-4 quote is of the slot-1 quote: base 50 and
     * offset 2 give ((52 / 50) - 1) * 100 = 4.0. A missing quote counts as 0, a zero base stores
     * 0, and either value equal to Float.MIN_VALUE skips the update.
     */
    public static final void recordUpdate(SecurityItem item, long timestamp) {
	float base = item.getValue(1) != null
		? ((Quote) item.getValue(1)).getValue()
		: 0;
	float offset = item.getValue(4) != null
		? ((Quote) item.getValue(4)).getValue()
		: 0;
	if (base != Float.MIN_VALUE && offset != Float.MIN_VALUE) {
	    item.setValue(
		    0,
		    new Float(base == 0.0f ? 0.0f : ((base + offset) / base - 1.0f) * 100.0f),
		    timestamp);
	}
    }
    /**
     * Smallest timestamp of the Quote stored under timestampKey in every SecurityItem; returns 0
     * as soon as any item lacks that entry, and defaultMin for an empty table.
     */
    public static final long minOfValues(Hashtable table, String timestampKey, long defaultMin) {
	long min = defaultMin;
	Enumeration i = table.elements();
	while (i.hasMoreElements()) {
	    SecurityItem item = (SecurityItem) i.nextElement();
	    if (!item.hasExtra(timestampKey)) {
		return 0;
	    }
	    min = Math.min(min, ((Quote) item.getExtra(timestampKey)).timestamp);
	}
	return min;
    }
    /**
     * Drops the last char; an empty string stays empty.
     */
    public static final String chopLast(String a) {
	return a.substring(0, Math.max(a.length() - 1, 0));
    }
    public static final void centerOnScreen(Component component) {
	Dimension d = toolkit.getScreenSize();
	Rectangle bounds = new Rectangle(component.getBounds());
	// Example: a 300-wide component on a 1024-wide screen gets x = floor(724 / 2.0) = 362; a
	// component larger than the screen gets a negative position.
	bounds.x = (int) Math.floor((d.width - bounds.width) / 2.0);
	bounds.y = (int) Math.floor((d.height - bounds.height) / 2.0);
	component.setBounds(bounds);
    }
    public static final String toTitleCase(String phrase) {
	StringBuffer result = new StringBuffer();
	// The delimiters are returned as tokens too, so "hello-WORLD foo" becomes "Hello-World Foo";
	// tokens are never empty, so charAt(0) always has a char to read.
	StringTokenizer words = new StringTokenizer(phrase, " -/_&*", true);
	while (words.hasMoreTokens()) {
	    String word = words.nextToken();
	    result.append(Character.toUpperCase(word.charAt(0)));
	    result.append(word.length() > 1 ? word.substring(1).toLowerCase() : "");
	}
	return result.toString().trim();
    }
    /**
     * For interleaved (x, y) pairs with skip 2 and offset 0, each output pair is a later x with
     * the mean of the window y values before it. Example: window 2 over x0,y0,x1,y1,x2,y2 gives m
     * = 4 and a 2-slot result; i = 4 sums data[1] and data[3], so {x2, (y0 + y1) / 2}.
     */
    public static final double[] movingAverageWindow(double[] data, int window, int skip, int offset) {
	double tot = 0;
	int m = skip * window;
	int index = 0;
	double[] result = new double[data.length * 2 / skip - 2 * window];
	for (int i = m; i < data.length; i += skip) {
	    for (int n = 1 + offset; n < m; n += skip) {
		tot += data[n + i - m];
	    }
	    result[index] = data[i];
	    result[index + 1] = tot / window;
	    tot = 0;
	    index += 2;
	}
	return result;
    }
    public static final double[] movingAverage(double[] data, int window) {
	return movingAverageWindow(data, window, 2, 0);
    }
    /**
     * temp always holds the bytes so far plus 512 spare slots, and each read fills the spare part;
     * buffer is then cut to the new total and temp regrown. Each progress message carries the
     * running total and suffix.
     */
    public static final byte[] readStream(InputStream stream, Observer observer,
	    String suffix) throws IOException {
	byte[] buffer = new byte[0];
	byte[] temp = new byte[512];
	int bytesRead;
	int total = 0;
	while ((bytesRead = stream.read(temp, buffer.length, 512)) != -1) {
	    buffer = new byte[buffer.length + bytesRead];
	    System.arraycopy(temp, 0, buffer, 0, buffer.length);
	    temp = new byte[buffer.length + 512];
	    System.arraycopy(buffer, 0, temp, 0, buffer.length);
	    if (observer != null) {
		observer.update(null, new StringBuffer("read ").append(total += bytesRead).append(" bytes").append(suffix).toString());
	    }
	}
	stream.close();
	return buffer;
    }
    public static final byte[] readStream(InputStream stream, Observer observer) throws IOException {
	return readStream(stream, null, null);
    }
    public static final byte[] readStream(InputStream stream) throws IOException {
	return readStream(stream, null, null);
    }
    /**
     * Reports "Contacting host...", then progress tagged " from <host>", and finally "" to clear
     * the status, when an observer is given.
     */
    public static final byte[] fetchBytes(URL url, Observer observer) throws Exception {
	if (observer != null) {
	    observer.update(null, "Contacting host...");
	}
	byte[] result = readStream(openHttpStream(url, observer, headers),
		observer, new StringBuffer(" from ").append(url.getHost()).toString());
	if (observer != null) {
	    observer.update(null, "");
	}
	return result;
    }
    /**
     * Counts the set bits among the lowest bits positions of n; example: n = 11 (binary 1011) with
     * bits 3 gives 2.
     */
    public static final int countLowBits(long n, int bits) {
	int bitCount = 0;
	for (int i = 0; i < bits; i++) {
	    if ((n & 1) != 0) {
		++bitCount;
	    }
	    n >>= 1;
	}
	return bitCount;
    }
    public static final int countLongBits(long n) {
	return countLowBits(n, 64);
    }
    public static final int countLowBits(int n, int bits) {
	int bitCount = 0;
	for (int i = 0; i < bits; i++) {
	    if ((n & 1) != 0) {
		++bitCount;
	    }
	    n >>= 1;
	}
	return bitCount;
    }
    public static final int countIntBits(int n) {
	return countLowBits(n, 32);
    }
    /**
     * Reads a classpath resource under /images/; a missing resource makes readStream fail on a
     * null stream, which is printed and answered with null.
     */
    public static final Image loadImage(String filename) {
	try {
	    byte[] imageData = readStream(AppUtils.class.getResourceAsStream("/images/" + filename));
	    return toolkit.createImage(imageData);
	} catch (Exception e) {
	    e.printStackTrace();

	    return null;
	}
    }
    public static final Image loadImage(File filename) {
	try {
	    byte[] imageData = readStream(new FileInputStream(filename));
	    return toolkit.createImage(imageData);
	} catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
    }
    public static final String[] splitToArray(String b, char ch) {
	Vector vector = split(b, ch);
	String[] as = new String[vector.size()];
	vector.copyInto(as);
	return as;
    }
    /**
     * Turns '+' into a space and each "%XX" into the char with that hex code, so "a%20b+c" gives
     * "a b c"; each escape yields one char, and a '%' with fewer than two chars after it throws.
     */
    public static final String urlDecode(String queryString) {
	StringBuffer accum = new StringBuffer(queryString.length());
	int pos = 0;
	char ch;
	for (int max = queryString.length(); pos < max; accum.append(ch)) {
	    switch (ch = queryString.charAt(pos++)) {
		case '+':
		    ch = ' ';
		    break;
		case '%':
		    ch = (char) Integer.parseInt(queryString.substring(pos,
			    pos + 2), 16);
		    pos += 2;
		    break;
	    }
	}
	return new String(accum);
    }

    static {
	// The regex compiles come after the image fields, so loading images does not depend on them; a
	// compile failure is printed and leaves the remaining patterns null.
	vetoableSupport = new VetoableChangeSupport(AppUtils.class);
	try {
	    numericEntityPattern = compiler.compile("&#(\\d+);", Perl5Compiler.READ_ONLY_MASK);
	    nonAnchorTagPattern = compiler.compile("<(/[^a]|[^/a])[^<>]*>|&\\w+;?", Perl5Compiler.READ_ONLY_MASK | Perl5Compiler.SINGLELINE_MASK
		    | Perl5Compiler.CASE_INSENSITIVE_MASK);
	    tagPattern = compiler.compile("<[^<>]*>|&\\w+;?", Perl5Compiler.READ_ONLY_MASK | Perl5Compiler.SINGLELINE_MASK
		    | Perl5Compiler.CASE_INSENSITIVE_MASK);
	    spacePattern = compiler.compile("[ \t]+", Perl5Compiler.READ_ONLY_MASK | Perl5Compiler.SINGLELINE_MASK
		    | Perl5Compiler.CASE_INSENSITIVE_MASK);
	    newlinePattern = compiler.compile("\\s*[\r\n]+\\s*", Perl5Compiler.READ_ONLY_MASK | Perl5Compiler.SINGLELINE_MASK
		    | Perl5Compiler.CASE_INSENSITIVE_MASK);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	decimalFormat.applyPattern("###,##0.00");
	integerFormat.applyPattern("###,##0");
	groupedFormat.setGroupingSize(3);
    }

    public AppUtils(Applet appletref) {
	// Sets the shared static field, so each new instance changes where openHttpStream connects for
	// every caller.
	applet = appletref;
    }
}
