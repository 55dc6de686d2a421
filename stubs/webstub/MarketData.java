/*
 * Stand-in for the outside quote, news, chart and lookup web sites, for local runs and tests: the
 * market data behind every answer of WebStub, made-up sample data. It reads the files of stubs/data
 * (another folder with -Dwebstub.data=DIR):
 *   history/SYMBOL.csv  daily bars, oldest first: Date (yyyy-mm-dd),Open,High,Low,Close,Volume
 *   symbols.csv         the symbol directory: Symbol,Name,EPS,Dividend,Shares in millions
 *   news.csv            Symbol,days before that symbol's last bar,Headline
 *   rates.csv           Code,Name,units of the currency per U.S. dollar
 * The files keep fixed dates, while the programs ask for ranges that end today. So at load every
 * date is moved forward by the whole number of weeks that ends the newest bar in the week before
 * today (weekdays stay weekdays); nothing else of the data changes.
 */
package webstub;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class MarketData {

	/** One daily bar. */
	static final class Bar {
		final LocalDate date;
		final double open, high, low, close;
		final long volume;

		Bar(LocalDate date, double open, double high, double low, double close, long volume) {
			this.date = date;
			this.open = open;
			this.high = high;
			this.low = low;
			this.close = close;
			this.volume = volume;
		}
	}

	/** Bars by upper-case symbol with its market suffix (IBM, BARC.L), oldest first. */
	final Map<String, List<Bar>> history = new TreeMap<>();
	/** Directory rows by symbol: symbol, name, EPS, dividend, shares in millions. */
	final Map<String, String[]> directory = new LinkedHashMap<>();
	/** News rows: symbol, days before the last bar, headline. */
	final List<String[]> news;
	/** Currency rows: code, name, units per U.S. dollar. */
	final List<String[]> rates;

	MarketData(Path dir) throws IOException {
		LocalDate newest = LocalDate.MIN;
		try (DirectoryStream<Path> files = Files.newDirectoryStream(dir.resolve("history"), "*.csv")) {
			for (Path file : files) {
				List<Bar> bars = new ArrayList<>();
				for (String[] r : rows(file)) {
					bars.add(new Bar(LocalDate.parse(r[0]), Double.parseDouble(r[1]), Double.parseDouble(r[2]),
							Double.parseDouble(r[3]), Double.parseDouble(r[4]), Long.parseLong(r[5])));
				}
				String name = file.getFileName().toString();
				history.put(name.substring(0, name.length() - 4).toUpperCase(Locale.ROOT), bars);
				if (bars.get(bars.size() - 1).date.isAfter(newest)) {
					newest = bars.get(bars.size() - 1).date;
				}
			}
		}
		long shift = Math.floorDiv(ChronoUnit.DAYS.between(newest, LocalDate.now()), 7) * 7;
		for (List<Bar> bars : history.values()) {
			bars.replaceAll(b -> new Bar(b.date.plusDays(shift), b.open, b.high, b.low, b.close, b.volume));
		}
		for (String[] r : rows(dir.resolve("symbols.csv"))) {
			directory.put(r[0], r);
		}
		news = rows(dir.resolve("news.csv"));
		rates = rows(dir.resolve("rates.csv"));
	}

	/** The rows of a comma-separated file less its header line; the last column keeps its commas. */
	private static List<String[]> rows(Path file) throws IOException {
		List<String> lines = Files.readAllLines(file);
		int columns = lines.get(0).split(",").length;
		List<String[]> rows = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			if (!line.isEmpty()) {
				rows.add(line.split(",", columns));
			}
		}
		return rows;
	}

	/** The history key of a symbol as a program writes it (any case, with or without suffix), or null. */
	String resolve(String symbol) {
		String s = symbol.toUpperCase(Locale.ROOT);
		if (history.containsKey(s)) {
			return s;
		}
		for (String key : history.keySet()) {
			if (key.startsWith(s + ".")) {
				return key;
			}
		}
		return null;
	}

	List<Bar> bars(String key) {
		return history.get(key);
	}

	Bar last(String key) {
		List<Bar> bars = history.get(key);
		return bars.get(bars.size() - 1);
	}

	/** The bar before the last one, which gives the previous close. */
	Bar previous(String key) {
		List<Bar> bars = history.get(key);
		return bars.get(Math.max(0, bars.size() - 2));
	}

	/** The last n bars (all when fewer). */
	List<Bar> lastBars(String key, int n) {
		List<Bar> bars = history.get(key);
		return bars.subList(Math.max(0, bars.size() - n), bars.size());
	}

	String name(String key) {
		String[] row = directory.get(key);
		return row != null ? row[1] : key;
	}

	/** A number of the directory row (2 EPS, 3 dividend, 4 shares in millions); NaN when not known. */
	double number(String key, int column) {
		String[] row = directory.get(key);
		return row == null || row.length <= column || row[column].isEmpty() ? Double.NaN
				: Double.parseDouble(row[column]);
	}
}
