package com.branotia.quote.data;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.Notifiable;

/**
 * creates an HTTP based chart source
 */
public class ChartDownloader
	extends ChartSource
	implements Runnable {

	/** underlying stock for all the charts */
	SecurityItem quote;

	/**
	 * Refresh periods in milliseconds, one per chart index, matching periods by position: 5
	 * minutes, 15 minutes, or one day (86,400,000).
	 */
	private static final int[] intervals = {
			5 * 60000, 5 * 60000, 15 * 60000, 15 * 60000, 24 * 60 * 60000,
			24 * 60 * 60000, 24 * 60 * 60000, 24 * 60 * 60000,
			24 * 60 * 60000 };

	private static final String[] periods = { "1b", "1d", "2b", "5d", "3m",
			"0b", "1y", "2y", "5y" };

	static final String weeklyUrl = "http://ichart.yahoo.com/w?s=",
			dividendUrl = "http://ichart.yahoo.com/b?s=",
			volumeUrl = "http://ichart.yahoo.com/v?s=",
			tickUrl = "http://ichart.yahoo.com/t?s=",
			chartUrl = "http://chart.yahoo.com/c/";

	/** creates and starts the download thread */
	public ChartDownloader(SecurityItem quote, Notifiable observer) {
		// The quote's market is used as the exchange index.
		super(observer, quote.market);
		// Index selects the chart type and must lie in 0..8, the range of intervals and periods.
		index = observer.getIndex();
		addQuote(quote);

		this.quote = quote;
		// The thread runs at minimum priority so chart downloads yield to quote updates.
		thread = new Thread(this, quote+"."+index);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	public void run() {
		try {
			long newTime, fileDate;
			String url;
			File file;

			// The loop stops only when the quote table is emptied, which handleError does before
			// re-registering.
			while (quotes.size() > 0) {
				url = getUrl();
				newTime = System.currentTimeMillis();
				fileDate = 0;

				// A desktop run caches charts in files and throttles downloads by file age; an
				// applet keeps the bytes on the quote.
				if (AppUtils.applet == null) {
					// if local cache file exists, get file date
					file = new File(AppUtils.baseDir, quote + "."
							+ exchangeSuffixes[quote.market] + '.' + index);

					if (file.exists()) {
						fileDate = file.lastModified();
					}

					// wait until the refresh interval has passed since the last download
					Thread.sleep(Math.max(0, intervals[index] - (newTime
							- fileDate)));

					// open an URL connection and save content to a byte array
					byte[] content = AppUtils.fetchBytes(new URL(url),
						observer);

					// write data to a file
					FileOutputStream fw = new FileOutputStream(file);
					fw.write(content);
					fw.close();
				} else {
					// keep the downloaded data with the quote
					byte[] content = AppUtils.fetchBytes(new URL(url), observer);
					quote.putExtra("QG_chart." + index, content);
				}

				quote.setChanged();

			    // The "QG_chart" argument tells observers that chart data changed rather than
			    // quote fields.
			    quote.notifyObservers("QG_chart");
			}
		} catch (Exception e) {
			QuoteFeed.handleError(e, this);
		} finally {
			// The quote always leaves the per-type registry when the thread ends, so a later
			// request can start a new downloader.
			sourcesByType[index].remove(quote);
		}
	}

	/**
	 * builds a Yahoo chart url for the given chart index
	 */
	public static final String buildChartUrl(String symbol, int index) {
		switch (index) {
		case 0:
			return tickUrl + symbol;
		case 1:
			return dividendUrl + symbol;
		case 2:
			return volumeUrl + symbol;
		case 3:
			return weeklyUrl + symbol;
		case 4:
		case 6:
		case 7:
		case 8:
			// '^' becomes '_', so "^DJI" maps to ".../1y/_/_dji.gif". Index 5 skips this
			// replacement.
			return chartUrl + periods[index] + '/'
					+ symbol.toLowerCase().replace('^', '_').charAt(0) + '/'
					+ symbol.toLowerCase().replace('^', '_') + ".gif";
		case 5:
			return chartUrl + "0b/" + symbol.toLowerCase().charAt(0) + '/'
					+ symbol.toLowerCase() + ".gif";
		default:
			return null;
		}
	}

	/** return quoted url of a chart */
	public String getUrl() {
		return buildChartUrl(quote.toString(), index);
	}
}
