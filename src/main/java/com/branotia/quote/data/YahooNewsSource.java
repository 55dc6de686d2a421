/*
 * News source used for markets 1, 11 and 13: the constructor binds it to one item, compiles its
 * pattern and starts its thread at once, and addItem stores each matched link and headline as
 * numbered extras on the item.
 */
package com.branotia.quote.data;

import java.util.Observer;

public class YahooNewsSource extends NewsSource implements Runnable
{
  protected boolean addItem(org.apache.oro.text.regex.MatchResult result, SecurityItem item, int newsCount, long newsTimeStamp)
  {
    // Matches whose sixth group contains "$$" are skipped and not counted.
    String s = result.group(6);
    if ((s != null) && (s.indexOf("$$") == -1))
    {
      item.putExtraAt("news.url." + newsCount, result.group(5), newsTimeStamp);
      item.putExtraAt("news.title." + newsCount, result.group(1) + " " + result.group(2) + " " + result.group(3) + ": " + s, newsTimeStamp);
      return true;
    }
    return false;
  }

  public String getUrl()
  {
    return "http://quote.yahoo.com/quotes?d=f&s=" + super.getUrl();
  }

  public YahooNewsSource(SecurityItem quote, Observer observer)
  {
    super(observer, quote.market);
    super.quote = quote;
    addQuote(quote);
    updateMode = 4;
    pattern = "([MWTFS]\\w{2})([JFMASOND]\\w{2})(\\d+).*?(\\^?[A-Z][\\w\\.]*)\\b.*?\\s*<a href=\"(http://[^\\s\">]+)[^<>]*>\\s*([^<>\"]+ [^<>\"]+)</a>";
    compilePattern();
    thread = new Thread(this);
    thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
  }
}
