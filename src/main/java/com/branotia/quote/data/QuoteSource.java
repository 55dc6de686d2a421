/*
 * Pools quote downloaders: acquire attaches each observed item to a source for its market, reusing
 * one that holds fewer than limit quotes or creating one through createSource, and runs each
 * source on its own daemon thread. That thread's run loop downloads getUrl, matches linePattern
 * against the page, copies each match's groups into the matched item's columns and notifies its
 * observers, then waits AppUtils.timeoutMillis or until notified. release detaches an item and
 * interrupts an emptied source; stopAll interrupts every source's thread. Both static tables are
 * shared by all instances.
 */
package com.branotia.quote.data;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import com.branotia.qg.util.AppUtils;
import com.branotia.qg.util.ColumnNames;
import org.apache.oro.text.regex.Perl5Compiler;

public abstract class QuoteSource extends QuoteFeed implements Runnable
{
  /**
   * Indexed by SecurityItem.market; acquire creates each vector on the first item of that market
   * and drops sources from it once they are empty.
   */
  static final Vector[] sourcesByType = //one vector of sources per market
    new Vector[ColumnNames.markets.length];

  //HashTable: if AppUtils.active is false, contains (SecurityItem, Observer)
  //else (SecurityItem, QuoteSource)
  static final Hashtable sourcesByObservable = new Hashtable();

  /**
   * Most quotes one source takes before acquire opens another for the same market.
   */
  protected int limit = 9;
  protected String pattern;

  public org.apache.oro.text.regex.Pattern titlePattern;
  public org.apache.oro.text.regex.Pattern linePattern;

  /**
   * Match group i is written to column groupIndexes[i - 1], so it needs one entry per capturing
   * group in linePattern.
   */
  public int[] groupIndexes;

  /**
   * Sets the refresh delay; a shorter delay wakes the waiting sources.
   */
  public static void setRefreshDelay(long millis)
  {
    // The delay is kept as text under "refresh.delay" and, below, in AppUtils.timeoutMillis, which
    // run reads for its wait.
    AppUtils.properties.put("refresh.delay", Long.toString(millis));
    System.out.println("QuoteSource " + millis + " " + AppUtils.timeoutMillis);
    // Only a shorter delay wakes sources: each woken source fetches at once instead of finishing
    // its current, longer wait, then waits again.
    if (millis < AppUtils.timeoutMillis)
    {
      System.out.println("QuoteSource 1???? " + sourcesByType.length);
      for (int i = 0; i < sourcesByType.length; i++)
      {
        if (sourcesByType[i] != null)
        {
          System.out.println("QuoteSource " + sourcesByType.length);
          Enumeration e = sourcesByType[i].elements();
          while (e.hasMoreElements())
          {
            QuoteSource quotesource = (QuoteSource) e.nextElement();
            System.out.println("QuoteSource " + quotesource);
            // notify needs the source's monitor, the same one run waits on.
            synchronized (quotesource)
            {
              quotesource.notify(); //wake up the wait(delay) in run
            }
	  }
        }
      }
    }
    System.out.println("new delay:" + millis);
    AppUtils.timeoutMillis = millis;
  }

  public boolean isFull()
  {
    return quotes.size() >= limit;
  }

  public boolean isEmpty()
  {
    return quotes.size() == 0;
  }

  /**
   * Must run after pattern is set; on a compile error linePattern keeps its value and only a stack
   * trace is printed.
   */
  protected void compilePattern()
  {
    try
    {
      this.linePattern = patternCompiler.compile(this.pattern, Perl5Compiler.READ_ONLY_MASK
          | Perl5Compiler.SINGLELINE_MASK);
    }
    catch (Exception _ex)
    {
      _ex.printStackTrace();
    }
  }

  /**
   * fetchData: downloads the page at getUrl().
   */
  public byte[] fetchData()
  throws Exception
  {
    return AppUtils.fetchBytes(new URL(getUrl()), observer);
  }

  /**
   * Hook called in run after an item's columns are set and before its observers are notified; does
   * nothing here.
   */
  public void onUpdate(SecurityItem item, long time)
  {
  }

  public QuoteSource(Observer observer, int type)
  {
    super(observer, type);
  }

  /**
   * The thread exits when quotes is empty at the top of the loop, or when an exception, such as
   * the InterruptedException that release and stopAll can cause in wait, reaches the catch.
   */
  public void run()
  {
    try
    {
      while (quotes.size() > 0)
      {
        long startTime = System.currentTimeMillis();
        // Quote count before the fetch, compared after it to tell whether quotes arrived
        // meanwhile.
        int asked = quotes.size();
        String s1 = normalizePage(new String(fetchData()), startTime);
        // Status messages go to the observer with a null Observable.
        observer.update(null, "Updating local database..");
        org.apache.oro.text.regex.PatternMatcherInput input = new org.apache.oro.text.regex.PatternMatcherInput(s1);
        while (matcher.contains(input, linePattern))
        {
          org.apache.oro.text.regex.MatchResult result = matcher.getMatch();
          // Group updateMode carries the symbol; a null item means a symbol this source does not
          // hold, which is reported and skipped.
          SecurityItem item = getQuote(result.group(updateMode));
          if (item != null)
          {
            // groups() counts group 0, the whole match, which is skipped: with groups() of 4,
            // groups 3, 2 and 1 go to columns groupIndexes[2], [1] and [0].
            for (int i = result.groups() - 1; i > 0; i--)
              item.setValue(groupIndexes[i - 1], result.group(i), startTime);
            onUpdate(item, startTime);
            observer.update(null, "Updating table data..");
            // setChanged must come first, or notifyObservers sends nothing.
            item.setChanged();
            item.notifyObservers(item);
            item.lastUpdate = startTime;
          }
          else
          {
            System.out.println("unknown:" + result.group(updateMode));
          }
          // Moves the scan past this match so contains finds the next one.
          input.setCurrentOffset(input.getMatchEndOffset());
        }
        observer.update(null, "Idle.");
        // wait must hold this object's monitor, the one acquire and setRefreshDelay notify on.
        synchronized (this)
        {
          // Waits between fetches; acquire, setRefreshDelay or new quotes can end the wait early
          // with notify. A quote added during the fetch was not asked for, and its notify came
          // before this wait: it is fetched at once.
          if (quotes.size() == asked) this.wait(AppUtils.timeoutMillis);
        }
      }
    }
    catch (Exception exc)
    {
      handleError(exc, this);
    }
  }

  //Picks the source class for a market and its configured provider
  public static final QuoteSource createSource(int market, int provider, Observer observer)
  {
    // Unlisted provider numbers fall to each market's default class; a market with no case, such
    // as 2, returns null. Example: market 11 with provider 2 gives QuickenSource, with provider 0
    // CsvQuoteFeed.
    switch (market)
    {
      case 0:
	switch (provider)
	{
          default: return new AsxQuoteSource(observer);
	}
      case 1:
	switch (provider)
        {
          default: return new IndexQuoteSource(observer);
	}
      case 3:
	switch (provider)
	{
          case 1: return new FuturesQuoteSource(observer);
          default: return new FQuoteFetcher(observer);
        }
      case 4:
        switch (provider)
        {
          default: return new MceQuoteFetcher(observer);
        }
      case 5:
        switch (provider)
	{
          case 1: return new ParisIndexFeed(observer);
          default: return new ParisQuoteFeed(observer);
        }
      case 6:
        switch (provider)
	{
          case 1: return new MunichQuoteFeed(observer);
          default: return new MilanQuoteFeed(observer);
        }
      case 7:
        switch (provider)
	{
         case 1: return new NasdaqQuoteFeed(observer);
          default: return new OsloQuoteFeed(observer);
        }
      case 8:
        switch (provider)
	{
          default: return new NewZealandQuoteFeed(observer);
        }
      case 9:
        switch (provider)
	{
          case 1: return new StockholmIndexFeed(observer);
          default: return new StockholmQuoteFeed(observer);
        }
      case 10:
        switch (provider)
	{
          case 1: return new LondonIndexFeed(observer);
          default: return new LondonQuoteFeed(observer);
        }
      case 11:
        switch (provider)
	{
          case 1: return new DatekSource(observer);
          case 2: return new QuickenSource(observer);
          default: return new CsvQuoteFeed(observer);
        }
      case 12:
        switch (provider)
	{
          default: return new ScrapedQuoteFeed(observer);
        }
      case 13:
        switch (provider)
	{
          default: return new BatchQuoteFeed(observer);
        }
    }
    return null;
  }

  protected static final void release(Observable item)
  {
    // The value is a QuoteSource when AppUtils.active was true at acquire time, otherwise the
    // item's Observer, which needs nothing further.
    Object source = sourcesByObservable.remove(item);
    if (source instanceof QuoteSource)
    {
      ((QuoteSource) source).quotes.remove(((SecurityItem) item).toString());
      // The emptied source's thread is interrupted so its loop ends; acquire later drops the empty
      // source from its market vector.
      if (((QuoteSource) source).isEmpty())
      {
        ((QuoteSource) source).thread.interrupt();
      }
    }
    else if (!(source instanceof Observer))
    {
      System.out.println(source + ": QuoteSource.release(" + item + ") not in ht!");
    }
  }

  public static final void stopAll()
  {
    // Items registered while inactive are handed back to acquire, which gives them a source if
    // AppUtils.active is now true; items with a source get its thread interrupted.
    Enumeration e = sourcesByObservable.keys();
    while (e.hasMoreElements())
    {
      Observable item = (Observable) e.nextElement();
      Object o = sourcesByObservable.remove(item);
      if (o instanceof Observer)
      {
        acquire(item, (Observer) o);
      }
      else
      {
        // Several items can share one source; this check skips the caller's own thread and repeat
        // interrupts while the thread's flag is still set.
        if ((Thread.currentThread() != ((QuoteSource) o).thread) && !((QuoteSource) o).thread.isInterrupted())
        {
          System.out.println(item + ": interrupting " + ((QuoteSource) o).thread);
          ((QuoteSource) o).thread.interrupt();
        }
      }
    }
  }

  protected static final void acquire(Observable obItem, Observer observer)
  {
    // While inactive only the observer is recorded; stopAll later calls acquire again for it.
    if (!AppUtils.active)
    {
      sourcesByObservable.put(obItem, observer);
      return;
    }

    String symbol = obItem.toString();

    if (sourcesByType[((SecurityItem) obItem).market] == null)
    {
      sourcesByType[((SecurityItem) obItem).market] = new Vector();
    }
    QuoteSource source = null;
    // Scans from the newest source down: empty ones are removed, a source already holding the
    // symbol ends the call, and the first one with room is kept; removing at the current index
    // does not disturb the scan, which moves to lower indexes.
    for (int currentSource = sourcesByType[((SecurityItem) obItem).market].size() - 1; currentSource >= 0; currentSource--)
    {
      source = (QuoteSource) sourcesByType[((SecurityItem) obItem).market].elementAt(currentSource);
      if (source.isEmpty())
      {
	sourcesByType[((SecurityItem) obItem).market].removeElement(source);
      }
      else
      {
	if (source.quotes.containsKey(symbol))
	{
	  System.out.println("FIXME: " + source + " already contains " + obItem);
	  return;
	}
	if (!source.isFull())
	{
	  break;
	}
      }
    }
    // A new source is needed when the vector had none, when every source scanned was full, or when
    // the last one scanned was empty and just removed. Example: quote.provider.3 set to 1 gives
    // FuturesQuoteSource, unset gives provider 0 and FQuoteFetcher.
    if ((source == null) || source.isFull() || source.isEmpty())
    {
      int provider = Integer.parseInt(AppUtils.properties.getProperty("quote.provider." + ((SecurityItem) obItem).market, "0"));
      source = createSource(((SecurityItem) obItem).market, provider, observer);
      // No source serves this market (createSource gives null), so the item gets no quotes.
      if (source == null) return;
      sourcesByType[((SecurityItem) obItem).market].addElement(source);
      System.out.println("QSource addelement %%%%%% " + source);
    }
    source.addQuote((SecurityItem) obItem);
    // A non-null previous value means the item was already mapped; the new source replaces it and
    // only a message is printed.
    Object ret = sourcesByObservable.put(obItem, source);
    if (ret != null)
    {
      System.out.println("QuoteSource ht not null:" + ret);
    }

    //reuse a running thread instead of starting another one
    if ((source.thread != null) && source.thread.isAlive())
    {
      // A live thread is woken from its wait so the new quote is fetched now rather than after the
      // full delay.
      synchronized (source)
      {
        source.notify();
      }
    }
    else
    {
      // Daemon threads do not keep the JVM running; minimum priority keeps downloads behind other
      // work.
      source.thread = new Thread(source);
      source.thread.setDaemon(true);
      source.thread.setPriority(Thread.MIN_PRIORITY);
      source.thread.start();
    }
  }
}
