/*
 * Stand-in for the outside quote, news, chart and lookup web sites, for local runs and tests. It is
 * the HTTP proxy that both programs are pointed at (program A: -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=N; program B: proxySet, http.proxyHost, http.proxyPort and
 * AppUtils.applyProxySettings()), so each request line carries the absolute URL, and the answer is
 * chosen by its host and path, one handler per URL form. Every answer is computed from the files
 * that MarketData reads: a quote is the last bar (last = its close, previous close = the bar
 * before, the day's open, range and volume), quoted at the close (16:00) with bid and ask 0.05
 * either side of the last; charts are drawn from the bars; cross rates come from the rates per
 * U.S. dollar; lookups filter the symbol directory by keyword and market. Each answer has a
 * Content-Length, "Connection: close", and the connection is closed after it; the Datek stream
 * alone has no length and stays open a minute with heartbeats. Listens on 127.0.0.1 only.
 *
 * Start: java -cp target/classes webstub.WebStub [port] (default 8089); tests: WebStub.start(0).
 */
package webstub;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebStub {

	private static final String NOT_KNOWN = "N/A";
	private static final Pattern NEWS_PAGE = Pattern.compile("/(?:n/\\w|rf)/([^/]+?)(?:/(\\d+))?\\.html");
	private final MarketData data;

	/** Status line, content type and body of an answer. */
	private static final class Answer {
		final String status, type;
		final byte[] body;

		Answer(String type, String text) {
			this(text != null ? "200 OK" : "404 Not Found", type,
					text != null ? text.getBytes(StandardCharsets.ISO_8859_1) : new byte[0]);
		}

		Answer(String status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private WebStub(MarketData data) {
		this.data = data;
	}

	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("WebStub: HTTP proxy stand-in on 127.0.0.1:" + port);
		Thread.sleep(Long.MAX_VALUE);
	}

	/** Starts the server on a daemon thread; port 0 takes a free port. Returns the bound port. */
	public static int start(int port) throws IOException {
		WebStub stub = new WebStub(new MarketData(Paths.get(System.getProperty("webstub.data", "stubs/data"))));
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					Thread serve = new Thread(() -> stub.serve(socket), "webstub-request");
					serve.setDaemon(true);
					serve.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "webstub");
		accept.setDaemon(true);
		accept.start();
		return server.getLocalPort();
	}

	private void serve(Socket socket) {
		try (socket) {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
			// The method in the request line is never read, so every request gets the same answer
			// as a GET. A HEAD request still gets a body here, unlike an HTTP server, which sends
			// the headers alone for HEAD.
			String[] request = String.valueOf(in.readLine()).split(" ");
			for (String header = ""; header != null && !header.isEmpty();) {
				header = in.readLine(); // the headers tell nothing that the absolute URL does not
			}
			// GET http://host[:port]/path?query HTTP/1.1, as a client sends it to its proxy
			String target = request.length > 1 && request[1].startsWith("http://") ? request[1].substring(7) : "/";
			int slash = target.indexOf('/');
			String host = (slash < 0 ? target : target.substring(0, slash)).replaceFirst(":\\d*$", "")
					.toLowerCase(Locale.ROOT);
			target = slash < 0 ? "/" : target.substring(slash);
			int mark = target.indexOf('?');
			String path = mark < 0 ? target : target.substring(0, mark);
			Map<String, String> query = new HashMap<>();
			for (String pair : (mark < 0 ? "" : target.substring(mark + 1)).split("&")) {
				int eq = pair.indexOf('=');
				query.put(eq < 0 ? pair : pair.substring(0, eq),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
			if (host.equals("streamerdata.datek.com") && path.startsWith("/DATA+")) {
				datekStream(path, socket.getOutputStream());
				return;
			}
			Answer answer = route(host, path, query);
			OutputStream out = socket.getOutputStream();
			out.write(("HTTP/1.1 " + answer.status + "\r\nContent-Type: " + answer.type + "\r\nContent-Length: "
					+ answer.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(answer.body);
			out.flush();
		} catch (IOException | InterruptedException e) {
			// the client went away
		}
	}

	/** The answer to one URL form, chosen by host and path. */
	private Answer route(String host, String path, Map<String, String> q) throws IOException {
		String at = host + path, csv = "text/plain", html = "text/html";
		if (at.equals("chart.yahoo.com/table.csv")) {
			return new Answer(csv, dailyHistory(q));
		} else if (at.startsWith("chart.yahoo.com/c/") || host.equals("ichart.yahoo.com")) {
			byte[] image = chart(host, path, q);
			return image != null ? new Answer("200 OK", "image/gif", image) : new Answer(csv, null);
		} else if (at.equals("quote.yahoo.com/d/quotes.csv") || at.equals("au.finance.yahoo.com/d/quotes.csv")) {
			return new Answer(csv, csvLines(symbols(q.get("s")), this::fullQuote));
		} else if (at.equals("q28.yahoo.com/dj/quotes.csv")) {
			return new Answer(csv, csvLines(symbols(q.get("symbols")), this::batchQuote));
		} else if (at.equals("finance.uk.yahoo.com/q")) {
			return "t".equals(q.get("d")) ? new Answer(html, quotePage(symbols(q.get("s"))))
					: new Answer(csv, csvLines(symbols(q.get("s")), this::shortQuote));
		} else if (at.equals("quote.yahoo.com/m3")) {
			return new Answer(html, crossRates());
		} else if (at.equals("quote.yahoo.com/quotes")) {
			return new Answer(html, headlines(symbols(q.get("s"))));
		} else if (path.matches("/quotes/(ukie|fr|de)/p")) {
			return new Answer(html, exchangeHeadlines(host, symbols(q.get("s"))));
		} else if (path.equals("/l") || at.matches("quote\\.yahoo\\.com\\.au/quotes/(au|nz)/q")) {
			return new Answer(html, lookup(q.get("m"), String.valueOf(q.get("s"))));
		} else if (host.equals("biz.yahoo.com")) {
			return new Answer(html, newsPage(path));
		}
		return new Answer(csv, null);
	}

	private static List<String> symbols(String list) {
		return list == null || list.isBlank() ? List.of() : Arrays.asList(list.trim().split("[ +,]+"));
	}

	private static String price(double value) {
		return Double.isNaN(value) || Double.isInfinite(value) ? NOT_KNOWN : String.format(Locale.ROOT, "%.2f", value);
	}

	private static String signed(double value) {
		return String.format(Locale.ROOT, "%+.2f", value);
	}

	/** chart.yahoo.com/table.csv?s=T&a=startMonth0&b=day&c=year&d=endMonth0&e=day&f=year: D-Mon-YY rows, newest first. */
	private String dailyHistory(Map<String, String> q) {
		StringBuilder out = new StringBuilder("Date,Open,High,Low,Close,Volume\n");
		String key = data.resolve(String.valueOf(q.get("s")));
		if (key == null) {
			return out.toString();
		}
		LocalDate from = LocalDate.MIN, to = LocalDate.MAX;
		if (q.containsKey("c") && q.containsKey("f")) {
			from = LocalDate.of(Integer.parseInt(q.get("c")), Integer.parseInt(q.get("a")) + 1, Integer.parseInt(q.get("b")));
			to = LocalDate.of(Integer.parseInt(q.get("f")), Integer.parseInt(q.get("d")) + 1, Integer.parseInt(q.get("e")));
		}
		DateTimeFormatter format = DateTimeFormatter.ofPattern("d-MMM-yy", Locale.US);
		List<MarketData.Bar> bars = data.bars(key);
		for (int i = bars.size() - 1; i >= 0; i--) {
			MarketData.Bar b = bars.get(i);
			if (!b.date.isBefore(from) && !b.date.isAfter(to)) {
				out.append(b.date.format(format)).append(',').append(price(b.open)).append(',').append(price(b.high))
						.append(',').append(price(b.low)).append(',').append(price(b.close)).append(',')
						.append(b.volume).append('\n');
			}
		}
		return out.toString();
	}

	/** Average daily volume of the last three months (63 bars). */
	private long averageVolume(String key) {
		return (long) data.lastBars(key, 63).stream().mapToLong(b -> b.volume).average().orElse(0);
	}

	/** One CSV line per symbol that has data: the symbol as asked, quoted, then the feed's columns. */
	private String csvLines(List<String> symbols, Function<String, String> columns) {
		StringBuilder out = new StringBuilder();
		for (String symbol : symbols) {
			String key = data.resolve(symbol);
			if (key != null) {
				out.append('"').append(symbol).append("\",").append(columns.apply(key)).append("\r\n");
			}
		}
		return out.toString();
	}

	/** quotes.csv, f=s0n0l1b0a0c0v0d3a2m0p0o0j0k0e0r0j1d0y0q0: the columns after the symbol. */
	private String fullQuote(String key) {
		MarketData.Bar last = data.last(key), prev = data.previous(key);
		List<MarketData.Bar> year = data.lastBars(key, 250);
		double eps = data.number(key, 2), dividend = data.number(key, 3), cap = last.close * data.number(key, 4) / 1000;
		return new StringBuilder("\"").append(data.name(key).toUpperCase(Locale.ROOT)).append("\",")
				.append(price(last.close)).append(',').append(price(last.close - 0.05)).append(',')
				.append(price(last.close + 0.05)).append(",\"").append(signed(last.close - prev.close)).append(" - ")
				.append(signed((last.close / prev.close - 1) * 100)).append("%\",").append(last.volume)
				.append(",\"4:00pm\",").append(averageVolume(key)).append(",\"").append(price(last.low)).append(" - ")
				.append(price(last.high)).append("\",").append(price(prev.close)).append(',').append(price(last.open))
				.append(',').append(price(year.stream().mapToDouble(b -> b.low).min().getAsDouble())).append(',')
				.append(price(year.stream().mapToDouble(b -> b.high).max().getAsDouble())).append(',')
				.append(price(eps)).append(',').append(price(eps > 0 ? last.close / eps : Double.NaN)).append(',')
				.append(Double.isNaN(cap) ? NOT_KNOWN : cap >= 1 ? price(cap) + "B" : price(cap * 1000) + "M")
				.append(',').append(price(dividend)).append(',').append(price(dividend / last.close * 100))
				.append(',').append(NOT_KNOWN).toString();
	}

	/** The batch feed, format=s0n0l1c1d3a2p0o0: name, last, change, date, average volume, previous close, open. */
	private String batchQuote(String key) {
		MarketData.Bar last = data.last(key), prev = data.previous(key);
		return new StringBuilder("\"").append(data.name(key).toUpperCase(Locale.ROOT)).append("\",")
				.append(price(last.close)).append(',').append(signed(last.close - prev.close)).append(",\"")
				.append(last.date.format(DateTimeFormatter.ofPattern("MMM d", Locale.US))).append("\",")
				.append(averageVolume(key)).append(',').append(price(prev.close)).append(',').append(price(last.open))
				.toString();
	}

	/** The UK feed's CSV: last, time, change, "low - high", previous close, volume. */
	private String shortQuote(String key) {
		MarketData.Bar last = data.last(key), prev = data.previous(key);
		return new StringBuilder(price(last.close)).append(",\"4:00pm\",").append(signed(last.close - prev.close))
				.append(",\"").append(price(last.low)).append(" - ").append(price(last.high)).append("\",")
				.append(price(prev.close)).append(',').append(last.volume).toString();
	}

	/** The HTML quote page, one block of labelled values per symbol. */
	private String quotePage(List<String> symbols) {
		StringBuilder out = new StringBuilder("<html><head><title>Quotes</title></head><body>\n<table>\n");
		for (String symbol : symbols) {
			String key = data.resolve(symbol);
			if (key != null) {
				MarketData.Bar last = data.last(key), prev = data.previous(key);
				out.append("<tr><td><b>").append(data.name(key).toUpperCase(Locale.ROOT)).append(" (").append(symbol)
						.append(")</b> - <a href=\"/q?s=").append(symbol).append("\">More Info</a></td></tr>\n")
						.append("<tr><td>Last Trade</td><td>16:00</td><td><b>").append(price(last.close))
						.append("</b></td></tr>\n<tr><td>Change</td><td>").append(signed(last.close - prev.close))
						.append(" (").append(signed((last.close / prev.close - 1) * 100)).append("%)</td></tr>\n")
						.append("<tr><td>Prev Close</td><td>").append(price(prev.close))
						.append("</td><td>Volume</td><td>").append(String.format(Locale.US, "%,d", last.volume))
						.append("</td></tr>\n<tr><td>Day's Range</td><td>").append(price(last.low)).append(" - ")
						.append(price(last.high)).append("</td><td>Bid</td><td>").append(price(last.close - 0.05))
						.append("</td><td>Ask</td><td>").append(price(last.close + 0.05))
						.append("</td><td>Open</td><td>").append(price(last.open)).append("</td></tr>\n");
			}
		}
		return out.append("</table>\n</body></html>\n").toString();
	}

	/** The currency table: a row per currency, how many units of each column's currency one unit buys. */
	private String crossRates() {
		StringBuilder out = new StringBuilder("<html><body><table>\n<tr><th>Currency</th> ");
		for (String[] column : data.rates) {
			out.append("<th>").append(column[0]).append("</th> ");
		}
		out.append("</tr>\n");
		for (String[] row : data.rates) {
			out.append("<tr><td>").append(row[1]).append("</td> ");
			for (String[] column : data.rates) {
				double rate = Double.parseDouble(column[2]) / Double.parseDouble(row[2]);
				out.append("<td>").append(String.format(Locale.ROOT, rate >= 100 ? "%.2f" : "%.4f", rate)).append("</td> ");
			}
			out.append("</tr>\n");
		}
		return out.append("</table></body></html>\n").toString();
	}

	/** The news rows of a symbol: its date, headline and the article URL this server answers. */
	private List<String[]> news(String key) {
		List<String[]> rows = new ArrayList<>();
		for (String[] row : data.news) {
			if (row[0].equals(key)) {
				LocalDate date = data.last(key).date.minusDays(Long.parseLong(row[1]));
				rows.add(new String[] { date.toString(), row[2],
						"http://biz.yahoo.com/rf/" + key.toLowerCase(Locale.ROOT) + "/" + rows.size() + ".html" });
			}
		}
		return rows;
	}

	/** quote.yahoo.com/quotes?d=f: headline rows "Day Mon D  SYMBOL  link". */
	private String headlines(List<String> symbols) {
		StringBuilder out = new StringBuilder("<html><head><title>Headlines</title></head><body>\n<table>\n");
		for (String symbol : symbols) {
			String key = data.resolve(symbol);
			for (String[] item : key != null ? news(key) : List.<String[]>of()) {
				out.append(LocalDate.parse(item[0]).format(DateTimeFormatter.ofPattern(
						"'<tr><td>'EEE'</td><td>'MMM'</td><td>'d'</td>'", Locale.US)))
						.append("<td> ").append(symbol).append(" </td><td><a href=\"").append(item[2]).append("\">")
						.append(item[1]).append("</a></td></tr>\n");
			}
		}
		return out.append("</table>\n</body></html>\n").toString();
	}

	/** The UK, French and German news pages: the company heading, then "date SYMBOL link" rows. */
	private String exchangeHeadlines(String host, List<String> symbols) {
		DateTimeFormatter format = DateTimeFormatter.ofPattern(host.startsWith("finanzen.de") ? "dd.MM.yy" : "dd/MM/yy");
		StringBuilder out = new StringBuilder("<html><body>\n");
		for (String symbol : symbols) {
			String key = data.resolve(symbol);
			if (key != null) {
				out.append("<b>").append(data.name(key)).append(" (").append(key).append(")</b>\n<table>\n");
				for (String[] item : news(key)) {
					out.append("<tr><td>").append(LocalDate.parse(item[0]).format(format))
							.append("</td><td><a href=\"/q?s=").append(key).append("\">").append(key.replaceFirst("\\..*", ""))
							.append("</a></td> <td><a href=\"").append(item[2]).append("\">").append(item[1])
							.append("</a></td></tr>\n");
				}
				out.append("</table>\n");
			}
		}
		return out.append("</body></html>\n").toString();
	}

	/** The symbol lookup: directory rows of the market whose symbol or name holds the keyword. */
	private String lookup(String market, String keyword) {
		List<String> suffixes = market == null ? List.of("", "TO")
				: List.of(market.equals("A") ? "AX" : market.equals("N") ? "NZ" : market);
		String word = keyword.trim().toLowerCase(Locale.ROOT);
		StringBuilder out = new StringBuilder("<html><body>\n<table>\n");
		for (String[] row : data.directory.values()) {
			int dot = row[0].indexOf('.');
			if (suffixes.contains(dot < 0 ? "" : row[0].substring(dot + 1))
					&& (row[0] + " " + row[1]).toLowerCase(Locale.ROOT).contains(word)) {
				out.append("<tr><td><a href=\"/q?s=").append(row[0]).append("\">").append(row[0])
						.append("</a></td><td>").append(row[1]).append("</td></tr>\n");
			}
		}
		return out.append("</table>\n</body></html>\n").toString();
	}

	/** biz.yahoo.com: /n/c/symbol.html lists a symbol's headlines, /rf/symbol/i.html is one article; null when unknown. */
	private String newsPage(String path) {
		Matcher page = NEWS_PAGE.matcher(path);
		String key = page.matches() ? data.resolve(page.group(1)) : null;
		if (key == null) {
			return null;
		}
		List<String[]> items = news(key);
		StringBuilder out = new StringBuilder("<html><head><title>");
		if (page.group(2) == null) {
			out.append(data.name(key)).append(" news</title></head><body>\n<h2>").append(data.name(key))
					.append(" (").append(key).append(")</h2>\n<ul>\n");
			for (String[] item : items) {
				out.append("<li>").append(item[0]).append(" <a href=\"").append(item[2]).append("\">").append(item[1])
						.append("</a></li>\n");
			}
			return out.append("</ul>\n</body></html>\n").toString();
		}
		int i = Integer.parseInt(page.group(2));
		if (i >= items.size()) {
			return null;
		}
		MarketData.Bar last = data.last(key);
		return out.append(items.get(i)[1]).append("</title></head><body>\n<h2>").append(items.get(i)[1])
				.append("</h2>\n<p>").append(items.get(i)[0]).append(" - ").append(data.name(key)).append(" (")
				.append(key).append(") last closed at ").append(price(last.close)).append(", ")
				.append(signed(last.close - data.previous(key).close)).append(" on the day.</p>\n</body></html>\n")
				.toString();
	}

	/** ichart.yahoo.com/{t|b|v|w}?s=SYM and chart.yahoo.com/c/{3m|0b|1y|2y|5y}/x/sym.gif; null when unknown. */
	private byte[] chart(String host, String path, Map<String, String> q) throws IOException {
		String[] part = path.split("/");
		boolean small = host.equals("ichart.yahoo.com");
		String period = small ? path.substring(1) : part.length == 5 ? part[2] : "";
		String key = data.resolve(small ? String.valueOf(q.get("s")) : part[part.length - 1].replaceFirst("\\.gif$", ""));
		int bars = Map.of("t", 5, "b", 5, "v", 10, "w", 10, "0b", 5, "3m", 63, "1y", 250, "2y", 500, "5y", 1250)
				.getOrDefault(period, 0);
		if (key == null || bars == 0) {
			return null;
		}
		return ChartImage.gif(key + " " + period, data.lastBars(key, bars), small ? 192 : 512, small ? 96 : 288);
	}

	/** streamerdata.datek.com/DATA+login+hash+SYM+SYM: one 'S' record per symbol, then heartbeats. */
	private void datekStream(String path, OutputStream socket) throws IOException, InterruptedException {
		DataOutputStream out = new DataOutputStream(socket);
		out.writeBytes("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n\r\n");
		List<String> parts = Arrays.asList(path.split("\\+"));
		for (String symbol : parts.subList(Math.min(3, parts.size()), parts.size())) {
			String key = data.resolve(symbol);
			if (key == null) {
				continue;
			}
			MarketData.Bar last = data.last(key);
			out.writeByte('S');
			out.writeUTF(symbol);
			out.writeFloat((float) (last.close - 0.05));
			out.writeFloat((float) (last.close + 0.05));
			out.writeFloat((float) last.close);
			out.writeFloat((float) data.previous(key).close);
			out.writeShort(0); // bid size: not known
			out.writeShort(0); // ask size: not known
			out.writeByte(0);
			out.writeByte(0);
			out.writeLong(last.volume);
			out.writeShort(0);
			out.writeFloat(0);
			out.writeShort(16 * 3600); // time of the last trade, seconds of the day
			out.writeShort(0);
			out.writeFloat((float) last.high);
			out.writeFloat((float) last.low);
			out.writeChar(' ');
			out.writeBoolean(false);
			out.writeBoolean(false);
			out.writeBoolean(false);
		}
		// After the one record per symbol, no price ever changes. Only twelve heartbeats follow,
		// five seconds apart, so the stream ends after a minute.
		for (int beat = 0; beat < 12; beat++) {
			out.flush();
			Thread.sleep(5000);
			out.writeByte('H');
		}
		out.flush();
	}
}
