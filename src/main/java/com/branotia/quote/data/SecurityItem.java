/*
 * Holds one security's current column values, extra keyed data such as news, and its display name.
 * forSymbol keeps one shared instance per symbol, suffix and market in the static items table.
 * Adding or removing an observer starts or releases the quote, news or chart feed that matches the
 * observer's kind, and those feeds write back through setValue and putExtraAt. appendTo and
 * loadFrom save and restore values and news under a caller's prefix.
 */
package com.branotia.quote.data;

import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import com.branotia.qg.portfolio.DataStore;
import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;
import com.branotia.qg.util.Notifiable;
import com.branotia.qg.util.ObservableHolder;
import com.branotia.qg.util.QuoteListener;

public class SecurityItem extends Observable implements ColumnNames {
    public final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    public long lastUpdate = 0L;

    public final String suffix;
	public final int market;
	public final String symbol;
	/**
	 * Indexed by column number. Slots stay null until setValue first writes them, and futures
	 * (market 12) use a different column set.
	 */
	private final Quote[] values;
	private final Hashtable extras = new Hashtable();

	private String displayName;
	public String getDisplayName() {
		return displayName;
	}
	private void updateDisplayName() {
		StringBuffer name = new StringBuffer();
		// Builds a name such as "[xx] Acme Inc", with the market suffix in brackets and the
		// title-cased company name. It uses the bare symbol instead when only symbols are wanted,
		// the item is a futures contract, or no company name is set.
		if(Boolean.valueOf(AppUtils.properties.getProperty("display.country.extension", "true")).booleanValue()) {
			name.append('[');
			name.append(MARKET_SUFFIXES[market]);
			name.append(']');
			name.append(' ');
		}
		if(!Boolean.valueOf(AppUtils.properties.getProperty("display.only.symbol", "false")).booleanValue() && market != 12) {
			Quote company = (Quote) this.getValue(29);
			name.append(company != null && company.toString().length() != 0 ? AppUtils.toTitleCase(company.toString()) : symbol);		
		}
		else {
			name.append(symbol);
		}
		this.displayName = name.toString();
	}

	/**
	 * Keyed by the upper-cased "SYMBOL[.SUFFIX].MARKET" string built in forSymbol, so equal
	 * symbols share one item and its observers.
	 */
	public static final Hashtable items = new Hashtable();

	public void appendTo(StringBuffer out, String prefix) {
		for(int i=0; i < values.length; i++) {
			if(values[i] != null) {
				values[i].appendTo(out, new StringBuffer().append(prefix).append(i).toString());
			}
		}
		Quote c = (Quote)getExtra("news.length");
		if(c != null) {
			c.appendTo(out, new StringBuffer().append(prefix).append("news.length").toString());
			int n = (int)c.getValue();
			// News entries are written from index -1 up to news.length - 1, each only when
			// present.
			for(int j = -1; j < n; j++) {
				String title = (String) extras.get(new StringBuffer().append("news.title.").append(j).toString());
				if(title != null) {
					out.append(prefix).append("news.title.").append(j).append('=').append(title).append('\n');
				}
				String url = (String) extras.get(new StringBuffer().append("news.url.").append(j).toString());
				if(url != null) {
					out.append(prefix).append("news.url.").append(j).append('=').append(url).append('\n');
				}
			}
		}
	}

	public void loadFrom(Properties props, String prefix) {
		for(int i=0; i < values.length; i++) {
			String key = new StringBuffer().append(prefix).append(i).toString();
			if(props.containsKey(key)) {
				setValue(i, props.remove(key), 0);
			}
		}
		String size = (String)props.remove(new StringBuffer().append(prefix).append("news.length").toString());
		if(size != null) {
			int n = Integer.parseInt(size);
			// A stored length of 0 leaves news untouched. Otherwise every saved title and URL is
			// restored and its key removed from props.
			if(n == 0)
				return;
			putExtra("news.length", new Integer(n));
			for(int j = 0; j < n; j++) {
				String title = (String)props.remove(new StringBuffer().append(prefix).append("news.title.").append(j).toString());
				if(title != null)
					putExtra(new StringBuffer().append("news.title.").append(j).toString(), title);
				String url = (String)props.remove(new StringBuffer().append(prefix).append("news.url.").append(j).toString());
				if(url != null)
					putExtra(new StringBuffer().append("news.url.").append(j).toString(), url);
			}
		}
	}

	public String toString() {
		return new StringBuffer().append(symbol).append(suffix != null ? new StringBuffer().append('.').append(suffix).toString() : "").toString();
	}

	public void deleteObserver(Observer o) {
		super.deleteObserver(o);
		// Mirrors addObserver: each observer kind releases the feed it started there.
		if(o instanceof DataStore || o instanceof QuoteListener) {
			QuoteSource.release(this);
		}
		else if(o instanceof ObservableHolder) {
			NewsSource.stop(this);

			ChartSource.release(this, o);
		}
		else if(o instanceof Notifiable) {
			ChartSource.release(this, o);
		}
	}

	public void addObserver(Observer o) {
		super.addObserver(o);
		if(o instanceof DataStore || o instanceof QuoteListener) {
			QuoteSource.acquire(this, o);
		}
		else if(o instanceof ObservableHolder) {
			NewsSource.start(this, (ObservableHolder)o);
			ChartSource.register(this, (ObservableHolder)o);
		}
		else if(o instanceof Notifiable) {
			ChartSource.register(this, (Notifiable)o);
		}
		else {
			System.out.println(new StringBuffer().append("Ooops! in DBItem.addObserver(").append(o).append(")").toString());
		}
	}

	protected void setChanged() {
		super.setChanged();
	}

	public boolean hasExtra(Object key) {
		return extras.containsKey(key);
	}
	/**
	 * Creates the Quote slot on first use and returns the earlier text. Values other than String,
	 * Number or Date are not stored. A change to column 1 fires a property change, and a change to
	 * column 29 rebuilds the display name.
	 */
	public Object setValue(int idx, Object value, long timestamp) {
		String oldValue = (this.values[idx] == null) ?  (this.values[idx] = new Quote()).toString() :
            this.values[idx].toString();
		if(value instanceof String || value instanceof Number || value instanceof Date)
			this.values[idx].setValue(value, timestamp);
		else
			System.out.println(new StringBuffer().append("FIXME: ").append(this).append(": put(").append(idx).append(", ").append(value).append(")").toString());

		if(idx == 1)
			changeSupport.firePropertyChange(ColumnNames.COLUMN_NAMES[idx], oldValue, values[idx].toString());
		else if(idx == 29)
			updateDisplayName();
		
		return oldValue;
	}

	public Object putExtraAt(Object key, Object value, long timestamp) {
		Object oldValue = extras.get(key);
		// News titles and URLs, and every extra when running as an applet, are stored raw; other
		// extras are wrapped in a timestamped Quote.
		if(key.toString().startsWith("news.title.") || key.toString().startsWith("news.url.") || AppUtils.hasApplet()) {
			extras.put(key, value);
		}
		else {
			extras.put(key, new Quote(value, timestamp));
		}
		return oldValue;
	}

	public Object putExtra(Object key, Object value) {
		return putExtraAt(key, value, 0);
	}

	public Object getValue(int i) { return values[i]; }

	public Object getExtra(Object key) { return extras.get(key); }

	public static final SecurityItem forSymbol(String symbol, String displayName) {
		// Example: "ABC.X.DE" gives suffix "X", symbol "ABC" and the market whose suffix is "de".
		// Plain "ABC" has no dot and gets market 11, while a five-letter symbol ending in X gets
		// market 13.
		int idx = symbol.indexOf('.');
		int lastIdx = symbol.lastIndexOf('.');
		String suffix = null;
		if(idx != lastIdx) {
			suffix = symbol.substring(idx+1, lastIdx);
		}
		String quote = ((idx != -1) ? symbol.substring(0, idx) : symbol).toUpperCase();

		int market;

		if(idx != -1) {
			market = AppUtils.indexOfElement(ColumnNames.MARKET_SUFFIXES, symbol.substring(lastIdx+1).toLowerCase());
		}
		else {
			if(quote.length() == 5 && quote.charAt(4) == 'X') {
				market = 13;
			}
			else {
				market = 11;
			}
		}
		String key = new StringBuffer().append(quote).append(suffix != null ? new StringBuffer().append('.').append(suffix).toString() : "").append('.').append(MARKET_SUFFIXES[market]).toString().toUpperCase();

		SecurityItem item = (SecurityItem) items.get(key);
		if(item == null) {
			items.put(key, item = new SecurityItem(quote, displayName, market, suffix));
		}
		return item;
	}

	private SecurityItem(String symbol, String company_name, int market, String suffix) {
		this.symbol = symbol;
		this.suffix = suffix != null ? suffix.toUpperCase() : null;
		this.market = market;

		// Futures keep the company name in column 9 and have no symbol column; other markets use
		// column 29 for the name and 23 for the symbol.
		values = new Quote[this.market == 12 ? FUTURES_COLUMN_NAMES.length : ColumnNames.COLUMN_NAMES.length];
		if(company_name != null)
			setValue(this.market == 12 ? 9 : 29, company_name, 0);
		if(this.market != 12)
			setValue(23, this.symbol, 0);

		updateDisplayName();
	}
}
