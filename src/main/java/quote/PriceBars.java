/*
 * Holds one ticker's list of price bars, filled from a text stream, a local file, a quote service
 * URL, or one line at a time in three other line layouts. Every loader and line parser passes each
 * new Bar through the same checks, which widen the high/low and volume extremes; addQuote skips
 * those checks. Whole-stream loads and prependQuote end by calling computeChanges, which derives
 * each bar's change from the bar before it, while the single-line appenders leave that call to the
 * caller. Index accessors return fixed values or null for bad indexes and empty lists instead of
 * throwing.
 */
package quote;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class PriceBars {

  // maximun volume
  private int maxPrice;
  /**
   * Lowest bar volume seen so far; like maxPrice it is compared against Bar.getVolume, not against
   * a price.
   */
  private int minPrice;

  // min lowest price and max higest price
  private float maxHigh;
  private float minLow;

  // Patten PERIOD_DAILY PERIOD_WEEKLY or PERIOD_MONTHLY
  private int period;
  /**
   * Bar objects in time order: computeChanges treats index i-1 as the bar before index i, and
   * prependQuote inserts at index 0.
   */
  private ArrayList quotes;
  /**
   * Set from the first line of a loaded stream, by the two-argument constructor, or by setHeader.
   */
  private String header;
  private String ticker = "NA";

  /**
   * Field selectors for getValue and getValues; any other number reads the close.
   */
  static public final int LOW_FIELD = 2;
  static public final int HIGH_FIELD = 1;
  static public final int OPEN_FIELD = 0;
  static public final int CLOSE_FIELD = 3;

  /**
   * The only values setPeriod accepts, and the cases getLabel names.
   */
  static public final int PERIOD_MONTHLY = 2;
  static public final int PERIOD_WEEKLY = 1;
  static public final int PERIOD_DAILY = 0;

  // change and adjustment
  public void computeChanges() {
    int quotesSize = quotes.size();
    if (quotesSize < 1)
      return;
    // The first bar has no predecessor, so its change and adjustment are both zero.
    Bar quote0 = (Bar) quotes.get(0);
    quote0.setChange(0);
    quote0.setAdjustment(0);
    float prevclose = quote0.getClose();
    for (int i = 1; i < quotesSize; i++) {
      Bar quote = (Bar) quotes.get(i);
      quote.setChange(quote.getClose() - prevclose);
      // Change is rounded to three decimals, and adjustment is the percent change from the
      // previous close rounded to two decimals; e.g. previous close 20 and close 21.5 give change
      // 1.5 and adjustment round(1.5*10000/20)/100 = 7.5.
      quote.setChange(Math.round(quote.getChange() * 1000) / 1000F);
      quote
          .setAdjustment((Math.round((quote.getChange() * 10000) / prevclose)) / 100F);
      // Each bar is measured against the close just before it, so any insertion or reordering
      // needs a full rerun of this method.
      prevclose = quote.getClose();
    }
  }

  /**
   * For example, ticker "NA" with PERIOD_WEEKLY gives "NA(weekly)".
   */
  public String getLabel() {
    // ticker + (period)
    String res = getTicker() + "(";
    switch (getPeriod()) {
    case PERIOD_DAILY:
      res += "daily)";
      break;
    case PERIOD_WEEKLY:
      res += "weekly)";
      break;
    case PERIOD_MONTHLY:
      res += "monthly)";
      break;
    }
    return res;
  }

  /**
   * Both constructors seed minLow and minPrice high and maxHigh and maxPrice low, so the first bar
   * checked replaces each seed unless its value lies beyond it.
   */
  public PriceBars(String t, String s) {
    header = "NA";
    minLow = 5.16108E10F;
    maxHigh = 4e-17F;
    minPrice = 516108000;
    maxPrice = -5161080;
    quotes = new ArrayList();
    ticker = t;
    header = s;
  }

  public PriceBars(String t) {
    header = "NA";
    minLow = 5.16108E10F;
    maxHigh = 4e-17F;
    minPrice = 516108000;
    maxPrice = -5161080;
    quotes = new ArrayList();
    ticker = t;
  }

  /**
   * Appends without touching the extremes or the changes; call computeChanges afterwards if
   * changes will be read.
   */
  public void addQuote(Bar quote) {
    quotes.add(quote);
  }

  /**
   * Reads one header line, skips one line, then parses one bar per line until end of stream.
   * Returns false on an empty stream or any parse failure, and bars parsed before the failure stay
   * in the list. The list is not cleared first, so repeated loads append. The stream is left open
   * for the caller.
   */
  public boolean loadFromStream(InputStream fs) {
    // The extremes are reset here but the list is not, so after a repeated load the extremes cover
    // only this stream's bars while the list also keeps the earlier ones.
    minLow = 5.16108E10F;
    maxHigh = 4e-17F;
    minPrice = 516108000;
    maxPrice = -5161080;
    // InputStreamReader without a charset decodes with the platform default encoding.
    BufferedReader bufferedReader = new BufferedReader(
        new InputStreamReader(fs));
    try {
      String headerString = bufferedReader.readLine();
      if (headerString == null)
        return false;
      else
        header = headerString;
      // skip the column header line that StringUtil.saveQuotes writes
      bufferedReader.readLine();
      while ((headerString = bufferedReader.readLine()) != null) {
        StringTokenizer stringTokenizer = new StringTokenizer(headerString,
            ",");
        // Each line needs at least seven comma-separated fields; fewer makes nextToken throw,
        // which the catch turns into false. Fields after the seventh are ignored.
        String currentDate = stringTokenizer.nextToken();
        String time = stringTokenizer.nextToken();
        String open = stringTokenizer.nextToken();
        String high = stringTokenizer.nextToken();
        String low = stringTokenizer.nextToken();
        String close = stringTokenizer.nextToken();
        String volume = stringTokenizer.nextToken();
        // The first six characters of the date field are cut into three two-character parts; a
        // shorter date throws StringIndexOutOfBoundsException, which is also caught.
        Bar bar = new Bar(currentDate.substring(0, 2), currentDate.substring(2,
            4), currentDate.substring(4, 6), time, open, high, low, close, volume);
        if (bar.getHigh() > maxHigh)
          maxHigh = bar.getHigh();
        if (bar.getLow() < minLow)
          minLow = bar.getLow();
        if (bar.getVolume() > maxPrice)
          maxPrice = bar.getVolume();
        if (bar.getVolume() < minPrice)
          minPrice = bar.getVolume();
        quotes.add(bar);
      }
      // Runs over the whole list, including bars kept from earlier loads.
      computeChanges();
      return true;
    } catch (Exception e) {
      System.out.println("Read data file error");
      return false;
    }
  }

  /**
   * Parses exactly as loadFromStream does, but skips two lines after the header instead of one and
   * accepts only a FileInputStream.
   */
  public boolean loadFromStreamAlt(FileInputStream fs) {
    minLow = 5.16108E10F;
    maxHigh = 4e-17F;
    minPrice = 516108000;
    maxPrice = -5161080;
    BufferedReader bufferedReader = new BufferedReader(
        new InputStreamReader(fs));
    try {
      String headerString = bufferedReader.readLine();
      if (headerString == null)
        return false;
      else
        header = headerString;
      // skip the next two lines
      bufferedReader.readLine();
      bufferedReader.readLine();
      while ((headerString = bufferedReader.readLine()) != null) {
        StringTokenizer stringTokenizer = new StringTokenizer(headerString,
            ",");
        String currentDate = stringTokenizer.nextToken();
        String time = stringTokenizer.nextToken();
        String open = stringTokenizer.nextToken();
        String high = stringTokenizer.nextToken();
        String low = stringTokenizer.nextToken();
        String close = stringTokenizer.nextToken();
        String volume = stringTokenizer.nextToken();
        Bar bar = new Bar(currentDate.substring(0, 2), currentDate.substring(2,
            4), currentDate.substring(4, 6), time, open, high, low, close, volume);
        if (bar.getHigh() > maxHigh)
          maxHigh = bar.getHigh();
        if (bar.getLow() < minLow)
          minLow = bar.getLow();
        if (bar.getVolume() > maxPrice)
          maxPrice = bar.getVolume();
        if (bar.getVolume() < minPrice)
          minPrice = bar.getVolume();
        quotes.add(bar);
      }
      computeChanges();
      return true;
    } catch (Exception e) {
      System.out.println("Read data file error");
      return false;
    }
  }

  public void setMinPrice(int i) {
    minPrice = i;
  }

  public void setMaxPrice(int i) {
    maxPrice = i;
  }

  public void setMinLow(float f) {
    minLow = f;
  }

  public void setMaxHigh(float f) {
    maxHigh = f;
  }

  public void addQuoteFromLine(String s, String s1) {
    StringTokenizer st = new StringTokenizer(s, ",");
    String date = st.nextToken();
    // Drops the third character of the first field, and the result goes to Bar in the time
    // position; e.g. "09:30" becomes "0930".
    date = date.substring(0, 2) + date.substring(3);
    // The second field is skipped.
    st.nextToken();
    String highC = st.nextToken();
    String lowC = st.nextToken();
    // the line carries only two prices: open repeats low, close repeats high
    String openC = lowC;
    String closeC = highC;
    String volumnC = st.nextToken();
    // s1 must have at least eight characters: its first two are skipped and characters 2 to 7 form
    // the three date parts. No computeChanges call follows.
    Bar bar = new Bar(s1.substring(2, 4), s1.substring(4, 6),
        s1.substring(6, 8), date, openC, highC, lowC, closeC, volumnC);
    if (bar.getHigh() > maxHigh)
      maxHigh = bar.getHigh();
    if (bar.getLow() < minLow)
      minLow = bar.getLow();
    if (bar.getVolume() > maxPrice)
      maxPrice = bar.getVolume();
    if (bar.getVolume() < minPrice)
      minPrice = bar.getVolume();
    quotes.add(bar);
  }

  public void prependQuote(String s) {
    StringTokenizer st = new StringTokenizer(s, ",");
    String date = st.nextToken();
    // Every prepended bar gets this fixed time.
    String time = "0430";
    String openC = st.nextToken();
    String highC = st.nextToken();
    String lowC = st.nextToken();
    String closeC = st.nextToken();
    String volumnC = st.nextToken();
    // The date is day, month name and year separated by hyphens. The month name is lower-cased
    // before MonthNames converts it, and the parts reach Bar in year, month, day order.
    StringTokenizer st1 = new StringTokenizer(date, "-");
    String dayC = st1.nextToken();
    String monC = st1.nextToken();
    monC = MonthNames.monthToNumberString(monC.toLowerCase());
    String yearC = st1.nextToken();
    Bar bar = new Bar(yearC, monC, dayC, time, openC, highC, lowC, closeC,
        volumnC);
    if (bar.getHigh() > maxHigh)
      maxHigh = bar.getHigh();
    if (bar.getLow() < minLow)
      minLow = bar.getLow();
    if (bar.getVolume() > maxPrice)
      maxPrice = bar.getVolume();
    if (bar.getVolume() < minPrice)
      minPrice = bar.getVolume();
    // Inserting at the front shifts every index by one and gives the old first bar a predecessor,
    // so changes are recomputed for the whole list.
    quotes.add(0, bar);
    computeChanges();
  }

  public void prependQuoteAlt(String s, String s1) {
    // Only s1 is used; s is ignored.
    prependQuote(s1);
  }

  public void addQuoteFromCsv(String s) {
    StringTokenizer stringTokenizer = new StringTokenizer(s, ",");
    // Field 2 is an eight-character date and fields 5 to 9 are open, high, low, close and volume;
    // fields 1, 3 and 4 are skipped, and the time is fixed at "9999". No computeChanges call
    // follows.
    stringTokenizer.nextToken();
    String date = stringTokenizer.nextToken();
    String time = "9999";
    stringTokenizer.nextToken();
    stringTokenizer.nextToken();
    String openC = stringTokenizer.nextToken();
    String highC = stringTokenizer.nextToken();
    String lowC = stringTokenizer.nextToken();
    String closeC = stringTokenizer.nextToken();
    String volumnC = stringTokenizer.nextToken();
    Bar bar = new Bar(date.substring(2, 4), date.substring(4, 6), date
        .substring(6, 8), time, openC, highC, lowC, closeC, volumnC);
    if (bar.getHigh() > maxHigh)
      maxHigh = bar.getHigh();
    if (bar.getLow() < minLow)
      minLow = bar.getLow();
    if (bar.getVolume() > maxPrice)
      maxPrice = bar.getVolume();
    if (bar.getVolume() < minPrice)
      minPrice = bar.getVolume();
    quotes.add(bar);
  }

  /**
   * The stream is closed on both outcomes; a file that cannot be opened is caught, printed, and
   * gives false.
   */
  public boolean loadFile(String s) {
    try {
      FileInputStream fs = new FileInputStream(s);
      if (!loadFromStream(fs)) {
        fs.close();
        return false;
      } else {
        fs.close();
        return true;
      }
    } catch (Exception e) {
      System.out.println("Open File error!, in HistoryQuote " + e);
      return false;
    }
  }

  /**
   * Same steps as loadFile, also parsing with loadFromStream.
   */
  public boolean loadFileAlt(String s) {
    try {
      FileInputStream fs = new FileInputStream(s);
      if (!loadFromStream(fs)) {
        fs.close();
        return false;
      } else {
        fs.close();
        return true;
      }
    } catch (Exception e) {
      System.out.println("Open File error!, in HistoryQuote " + e);
      return false;
    }
  }

  /**
   * The ticker and the four numbers go into the query unchanged. The answer is read as
   * loadFromStream reads a file; false if it cannot be fetched or parsed.
   */
  public boolean downloadQuotes(int startY, int startM, int endY, int endM) {
    String urlString = "http://quotes.example/cgi-bin/getQuotes.pl.cgi?"
        + "&ticker=" + ticker
        + "&syear=" + startY
        + "&smonth=" + startM
        + "&eyear=" + endY
        + "&emonth=" + endM;
    try {
      // loadFromStream leaves its stream open, so it is closed here whatever the result.
      InputStream in = new URL(urlString).openStream();
      boolean loaded = loadFromStream(in);
      in.close();
      return loaded;
    } catch (Exception e) {
      System.out.println("Open URL error!, in HistoryQuote " + e);
      return false;
    }
  }

  public void ignoreRangeChange(int i) {
  }

  public int getCount() {
    return quotes.size();
  }

  public int getQuoteCount() {
    return quotes.size();
  }

  /**
   * An out-of-range index returns the fixed value 5161080 instead of throwing.
   */
  public int getVolume(int i) {
    int j = quotes.size();
    if (i < 0 || i > j - 1)
      return 5161080;
    else
      return ((Bar) quotes.get(i)).getVolume();
  }

  /**
   * Returns null, not an empty array, when there are no bars.
   */
  public int[] getVolumes() {
    int i = quotes.size();
    if (i < 1)
      return null;
    int ai[] = new int[i];
    for (int j = 0; j < i; j++)
      ai[j] = ((Bar) quotes.get(j)).getVolume();
    return ai;
  }

  /**
   * An out-of-range index returns 5.16108E10F, and an unknown property reads the close.
   */
  public float getValue(int property, int index) {
    int j = quotes.size();
    if (index < 0 || index > j - 1)
      return 5.16108E10F;
    float res;
    Bar bar = (Bar) quotes.get(index);
    switch (property) {
    case OPEN_FIELD:
      res = bar.getOpen();
      break;
    case HIGH_FIELD:
      res = bar.getHigh();
      break;
    case LOW_FIELD:
      res = bar.getLow();
      break;
    case CLOSE_FIELD:
      res = bar.getClose();
      break;
    default:
      res = bar.getClose();
      break;
    }
    return res;
  }

  /**
   * Returns null when the list is empty; uses the same property mapping as getValue.
   */
  public float[] getValues(int property) {
    int quoteCount = quotes.size();
    if (quoteCount < 1)
      return null;
    float[] res = new float[quoteCount];
    for (int j = 0; j < quoteCount; j++) {
      Bar bar = (Bar) quotes.get(j);
      switch (property) {
      case OPEN_FIELD:
        res[j] = bar.getOpen();
        break;
      case HIGH_FIELD:
        res[j] = bar.getHigh();
        break;
      case LOW_FIELD:
        res[j] = bar.getLow();
        break;
      case CLOSE_FIELD:
        res[j] = bar.getClose();
        break;
      default:
        res[j] = bar.getClose();
        break;
      }
    }
    return res;
  }

  public void setHeader(String h) {
    header = h;
  }

  /**
   * Returns null for any index outside 0 to size-1.
   */
  public Bar getQuote(int quoteIndex) {
    if (quoteIndex < 0 || quoteIndex >= quotes.size()) {
      return null;
    } else {
      return (Bar) quotes.get(quoteIndex);
    }
  }

  public String getHeader() {
    return header;
  }

  public String getTicker() {
    return ticker;
  }

  /**
   * Returns the live list, so adding or removing through it bypasses the extreme tracking and
   * change computation.
   */
  public ArrayList getQuotes() {
    return quotes;
  }

  public int getMinPrice() {
    return minPrice;
  }

  public int getMaxPrice() {
    return maxPrice;
  }

  public float getMinLow() {
    return minLow;
  }

  public float getMaxHigh() {
    return maxHigh;
  }

  public int getPeriod() {
    return period;
  }

  /**
   * Any other value is ignored and the current period is kept.
   */
  public void setPeriod(int period) {
    if (period == PERIOD_DAILY || period == PERIOD_WEEKLY
        || period == PERIOD_MONTHLY)
      this.period = period;
  }
}
