package com.branotia.quote.data;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ObservableHolder;
import com.branotia.qg.util.Notifiable;

/**
 * NewsSource: get news url and title of some stock.
 */
abstract class NewsSource extends QuoteFeed implements Runnable
{
  String pattern;
  com.oroinc.text.regex.g compiledPattern = null;

  /**
   * One hour, in milliseconds.
   */
  static final long REFRESH_INTERVAL = 3600000L;

  SecurityItem quote = null;
  static final Hashtable running = new Hashtable();

  abstract boolean addItem(com.oroinc.text.regex.q result, SecurityItem item, int newsCount, long newsTimeStamp);

  public NewsSource(Observer observer, int market)
  {
    super(observer, market);
  }

  public void run()
  {
    try
    {
      while (quotes.size() > 0)
      {
        long startTime = System.currentTimeMillis();
	// Sleeps until an hour has passed since the oldest "news.length" time, or not at all if that
	// time has already passed.
	Thread.sleep(Math.max(0L, REFRESH_INTERVAL - (startTime - AppUtils.minOfValues(quotes, "news.length", startTime))));
        String s1 = normalizeSymbol(new String(fetchData()), startTime);
        com.oroinc.text.regex.l input = new com.oroinc.text.regex.l(s1);
        while (matcher.a(input, compiledPattern))
        {
          com.oroinc.text.regex.q result = matcher.a();
          SecurityItem item = getQuote(result.b(updateMode));
          Quote newsTimeStampQuote = (Quote) item.getExtra("news.length");
          // The count continues only for items already updated in this same pass; otherwise news
          // numbering starts again at 0.
          int newsCount = ((newsTimeStampQuote != null) && (newsTimeStampQuote.timestamp == startTime)) ? (int) newsTimeStampQuote.getValue() : 0;
          if (addItem(result, item, newsCount, startTime))
	  {
            // Stores the count under startTime so later matches in this pass add after it.
            item.putExtraAt("news.length", new Integer(++newsCount), startTime);
          }
          input.a(input.a());
        }

        //notify the observers of all items
        Enumeration e = quotes.elements();
        while (e.hasMoreElements())
        {
          SecurityItem item = (SecurityItem) e.nextElement();
	  item.setChanged();
	  item.notifyObservers("news.length");
        }
      }
    }
    catch (Exception _ex)
    {
      handleError(_ex, this);
    }
    finally
    {
      // Always removes the entry, so start can create a new source for this item later.
      running.remove(quote);
    }
  }

  public static final void stop(Observable observable)
  {
    Object o = running.get(observable);
    if (o instanceof NewsSource)
    {
      ((NewsSource) o).quotes.clear();
    }
  }

  public static final void stopAll()
  {
    Enumeration e = running.keys();
    while (e.hasMoreElements())
    {
      Observable observable = (Observable) e.nextElement();
      Object o = running.remove(observable);
      if (o instanceof ObservableHolder)
      {
          // Placeholders stored while inactive are started again.
          start(observable, (ObservableHolder) o);
      }
      else
      {
        ((NewsSource) o).thread.interrupt();
      }
    }
  }

  public static final void start(Observable observable, Notifiable observer)
  {
    // At most one news source runs per item.
    if (running.containsKey(observable))
    {
      return;
    }

    if (!AppUtils.active)
    {
      running.put(observable, observer);
      return;
    }

    // Markets not listed here get no news source.
    switch (((SecurityItem) observable).market)
    {
    case 1:
    case 11:
    case 13:
      running.put(observable, new YahooNewsSource((SecurityItem) observable, observer));
      break;
    case 10:
      running.put(observable, new UkQuoteSource((SecurityItem) observable, observer));
      break;
    case 3:
      running.put(observable, new YahooGermanySource((SecurityItem) observable, observer));
      break;
    case 5:
      running.put(observable, new YahooFranceSource((SecurityItem) observable, observer));
      break;
    }
  }

  protected void compilePattern()
  {
    try
    {
      compiledPattern = (com.oroinc.text.regex.g) patternCompiler.a(pattern, 32784);
    }
    catch (Exception _ex)
    {
      _ex.printStackTrace();
    }
  }
}
