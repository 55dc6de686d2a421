package com.branotia.quote.data;

import java.util.Observer;

import com.branotia.qg.util.AppUtils;
import org.apache.oro.text.regex.Util;

/**
 * Base for fetchers that scrape one symbol's quote page and pull fields out with a single regular
 * expression.
 */
abstract class QuoteFetcher extends QuoteSource implements Runnable {
  String exchangeSuffix;
  public String baseUrl;
  /**
   * Matches one numeric field: optional sign, digits with commas, optional decimals, or "N/A", or
   * nothing, then an optional %, B or M suffix.
   */
  static final String PRICE_PATTERN = "[^\\d+-]*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+.*?";

  /**
   * Creates a new QuoteFetcher object for the quotes of one market.
   * 
   * @param exchangeIndex
   *          the market of the quotes
   * @param exchangeSuffix
   *          the suffix appended to symbols that have none of their own
   * @param listener
   *          the component to notify the results to
   */
  public QuoteFetcher(int exchangeIndex, String exchangeSuffix, Observer listener) {
    super(listener, exchangeIndex);
    this.exchangeSuffix = exchangeSuffix;
    baseUrl = "http://uk.finance.yahoo.com/l";
    // Field labels in the pattern must appear in this order on the page, or the match fails.
    updateMode = 2;
    super.pattern = "(\\w+[^<>()\r\n]+\\S)\\s*"
        + "\\((?:[^:]+:)?([\\w.]+)[^()]*\\)[^\n\r]*\\s*" // symbol
        + "[^\n\r]*Last Trade\\s*(\\d{1,2}[:hH]\\d{2}(?:[AP]M)?|\\w+\\s\\d+|[\\d/]{3,}|)\\s+.*?"
        // Last Trade Time
        + PRICE_PATTERN + "Change" + PRICE_PATTERN
        // Price Change
        + "\\s*\\(([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\)\\s+" // Percent Change
        + ".*?Prev Close" + PRICE_PATTERN // Previous Close
        + "Volume" + PRICE_PATTERN + "Day's Range" + PRICE_PATTERN + "-" // Volume, Day Low
        + PRICE_PATTERN + "Bid" + PRICE_PATTERN
        + "Ask" + PRICE_PATTERN + "Open" + PRICE_PATTERN;
    // Each entry is a capture group number of the pattern above, in the order the base class reads
    // them.
    groupIndexes = new int[] { 29, 23, 6, 1, 4, 0, 11, 5, 8, 9, 2, 3, 12, 20 };

    // Must run after pattern is assigned, so the compiled form reflects this pattern.
    compilePattern();
  }

  public String getUrl() {
    return new StringBuffer("http://finance.uk.yahoo.com/q?d=t&s=").append(super
        .joinSymbols(this.exchangeSuffix)).toString();
  }

  /**
   * Replaces tags other than anchors and runs of whitespace, decodes numeric entities, then
   * rewrites newlines.
   */
  public String normalizePage(String page, long exchTimestamp) {
    page = Util.substitute(matcher, AppUtils.nonAnchorTagPattern, AppUtils.spaceSplitter, page, Util.SUBSTITUTE_ALL);
    page = AppUtils.decodeNumericEntities(Util.substitute(matcher, AppUtils.spacePattern,
        AppUtils.spaceSplitter, page, Util.SUBSTITUTE_ALL));
    page = Util.substitute(matcher, AppUtils.newlinePattern, AppUtils.newlineSplitter, page, Util.SUBSTITUTE_ALL);
    return page;
  }
}
