/*
 * Base for per-item news fetchers: each instance runs its own thread that, no more than once an
 * hour after its first fetch, downloads a page, scans it with compiledPattern and lets the
 * subclass's addItem store each match as extras on the matched item. The static running table maps
 * each observed item to its source, or to its observer while AppUtils.active is false; start fills
 * it, stop and stopAll act on it, and run removes its entry when it ends. After each pass every
 * held item is notified with "news.length".
 */
package com.branotia.quote.data;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ObservableHolder;
import com.branotia.qg.util.Notifiable;
import org.apache.oro.text.regex.Perl5Compiler;

/**
 * NewsSource: get news url and title of some stock.
 */
abstract class NewsSource extends QuoteFeed implements Runnable
{
  /**
   * Regular expression text that a subclass sets before calling compilePattern.
   */
  String pattern;
  org.apache.oro.text.regex.Pattern compiledPattern = null;

  /**
   * One hour in milliseconds.
   */
  static final long REFRESH_INTERVAL = 3600000L;

  /**
   * Item this source was started for; run's finally block removes the running entry under this
   * key.
   */
  SecurityItem quote = null;
  /** When this source last fetched its page; 0 before its first fetch. */
  long lastFetch = 0L;
  /**
   * Keys are observed items; values are a NewsSource, or the observer given to start while
   * AppUtils.active was false.
   */
  static final Hashtable running = new Hashtable();

  /**
   * Returns true only when it stored an entry at index newsCount, which makes run raise the item's
   * count by one.
   */
  abstract boolean addItem(org.apache.oro.text.regex.MatchResult result, SecurityItem item, int newsCount, long newsTimeStamp);

  public NewsSource(Observer observer, int market)
  {
    super(observer, market);
  }

  public void run()
  {
    try
    {
      // The loop ends once quotes is empty when tested, which stop causes by clearing it.
      while (quotes.size() > 0)
      {
        // startTime stamps every extra written in this pass and is compared in the count below;
        // example: a last fetch 20 minutes earlier and older news times give a 40-minute sleep.
        long startTime = System.currentTimeMillis();
	// Sleeps until an hour has passed since this source's last fetch or the oldest "news.length"
	// time, whichever is later, or not at all if that time has already passed.
	Thread.sleep(Math.max(0L, REFRESH_INTERVAL - (startTime - Math.max(lastFetch, AppUtils.minOfValues(quotes, "news.length", startTime)))));
        // Recorded after the sleep and before the download, so the next wait is measured from the
        // start of this fetch.
        lastFetch = System.currentTimeMillis();
        String s1 = normalizePage(new String(fetchData()), startTime);
        org.apache.oro.text.regex.PatternMatcherInput input = new org.apache.oro.text.regex.PatternMatcherInput(s1);
        while (matcher.contains(input, compiledPattern))
        {
          org.apache.oro.text.regex.MatchResult result = matcher.getMatch();
          // Group updateMode holds the symbol that getQuote looks up.
          SecurityItem item = getQuote(result.group(updateMode));
          Quote newsTimeStampQuote = (Quote) item.getExtra("news.length");
          // The count carries on only if it was written in this same pass; otherwise it restarts
          // at 0, so a new pass writes its entries from index 0 again.
          int newsCount = ((newsTimeStampQuote != null) && (newsTimeStampQuote.timestamp == startTime)) ? (int) newsTimeStampQuote.getValue() : 0;
          if (addItem(result, item, newsCount, startTime))
	  {
            item.putExtraAt("news.length", new Integer(++newsCount), startTime);
          }
          // Moves the scan past this match so contains finds the next one.
          input.setCurrentOffset(input.getMatchEndOffset());
        }

        //notify the observers of all items
        Enumeration e = quotes.elements();
        // setChanged must come before notifyObservers, or Observable sends nothing.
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
      // Removing the entry lets a later start create a new source for this item.
      running.remove(quote);
    }
  }

  /**
   * Clearing quotes ends the source's loop at its next test of the condition, rather than
   * interrupting it.
   */
  public static final void stop(Observable observable)
  {
    Object o = running.get(observable);
    if (o instanceof NewsSource)
    {
      ((NewsSource) o).quotes.clear();
    }
  }

  /**
   * Entries stored while inactive are passed back to start, which creates a source if
   * AppUtils.active is now true; running sources get their threads interrupted.
   */
  public static final void stopAll()
  {
    Enumeration e = running.keys();
    while (e.hasMoreElements())
    {
      Observable observable = (Observable) e.nextElement();
      Object o = running.remove(observable);
      if (o instanceof ObservableHolder)
      {
          start(observable, (ObservableHolder) o);
      }
      else
      {
        ((NewsSource) o).thread.interrupt();
      }
    }
  }

  /**
   * Does nothing for an item already in running; while inactive it only records the observer.
   */
  public static final void start(Observable observable, Notifiable observer)
  {
    if (running.containsKey(observable))
    {
      return;
    }

    if (!AppUtils.active)
    {
      running.put(observable, observer);
      return;
    }

    // Only markets 1, 3, 5, 10, 11 and 13 get a source; for any other market nothing is stored, so
    // a later call tries again.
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

  /**
   * On a compile error compiledPattern keeps its value and only a stack trace is printed;
   * SINGLELINE_MASK lets . match line breaks, so a match can span page lines.
   */
  protected void compilePattern()
  {
    try
    {
      compiledPattern = patternCompiler.compile(pattern, Perl5Compiler.READ_ONLY_MASK | Perl5Compiler.SINGLELINE_MASK);
    }
    catch (Exception _ex)
    {
      _ex.printStackTrace();
    }
  }
}
