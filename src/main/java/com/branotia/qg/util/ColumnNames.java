package com.branotia.qg.util;

import java.awt.Color;
import java.awt.Font;

/**
 * Constants shared by the quote data and the windows: markets, value columns, HTTP headers,
 * colours and fonts.
 */
public interface ColumnNames {

  /**
   * Lower-case suffix of each market, indexed by market number: 0 Australia ... 11 USA, 12
   * currencies, 13 US mutual funds. One table under every name its users know it by.
   */
  String[] MARKET_SUFFIXES = {"au", "ca", "ch", "de", "es", "fr", "it", "no", "nz", "se", "uk",
                              "us", "fx", "ux"};
  /**
   * Interface fields are static and final, but the arrays stay writable. All these names share one
   * array, so a change through any of them shows under all.
   */
  String[] exchangeSuffixes = MARKET_SUFFIXES;
  String[] marketSuffixes = MARKET_SUFFIXES;
  String[] suffixes = MARKET_SUFFIXES;

  /** Market display names by market number, one word each: they are part of global.dat's keys. */
  String[] names = {"Australia", "Canada", "Switzerland", "Germany", "Spain", "France", "Italy",
                    "Norway", "NewZealand", "Sweden", "UK", "USA", "Currencies", "USFunds"};
  /**
   * The same array as names.
   */
  String[] markets = names;

  /**
   * Value columns by value index (see SecurityItem). [1] is the "Last" property name and [28] the
   * "Comment" column; both are compared by identity.
   */
  String[] COLUMN_NAMES = {"Var_%", "Last", "Bid", "Ask", "Var.", "Volume", "Time", "Avg_Volume",
                           "Low", "High", "Bid_x_Ask", "Prev_Close", "Open", "52w_High",
                           "52w_Low", "EPS", "P/E", "Mkt_Cap", "Dividend", "Yield", "Ex-Div",
                           "Unused", "Date", "Symbol", "Shares", "Avg_Cost", "Mkt_Value",
                           "Total_Gain", "Comment", "Company"};
  /**
   * Both aliases share COLUMN_NAMES, so the identity comparisons hold under any of the names.
   */
  String[] columnNames = COLUMN_NAMES;
  String[] columnLabels = COLUMN_NAMES;

  /**
   * Currency columns of the forex table (values 0..8 of a market 12 item), then the row label
   * (value 9).
   */
  String[] FUTURES_COLUMN_NAMES = {"USD", "CAD", "EUR", "GBP", "JPY", "CHF", "AUD", "NZD", "SEK",
                                   "Currency"};
  /**
   * The same array as FUTURES_COLUMN_NAMES.
   */
  String[] ROW_LABELS = FUTURES_COLUMN_NAMES;
  /** Row labels of the forex page, parallel to FUTURES_COLUMN_NAMES. */
  String[] rateCodes = {"U.S. $", "Canada $", "Euro", "U.K. Pound", "Yen", "Swiss Franc", "Aus. $",
                        "N.Z. $", "Swed. Krona"};

  /** The default list of a first run: rows of symbol[, name]. */
  String[][] techColumns = {{"IBM"}, {"MSFT"}};

  /** Extra HTTP request headers, as {name, value} rows. */
  String[][] headers = {{"Accept", "*/*"}};
  /**
   * Both sources send the same headers through the shared array.
   */
  String[][] DATEK_SOURCE = headers;
  String[][] QUICKEN_SOURCE = headers;

  Color UP_COLOR = new Color(0, 128, 0);
  Color DOWN_COLOR = new Color(192, 0, 0);
  Color HEADER_BACKGROUND = new Color(204, 204, 230);
  Color headerBackground = HEADER_BACKGROUND;
  Color cornerTextColor = new Color(0, 0, 128);
  Color cornerAccentColor = new Color(255, 255, 204);
  Color mainTitle = new Color(0, 0, 128);
  Color limitTitle = new Color(128, 0, 0);
  Color headerFormat = new Color(0, 64, 128);
  Color actionTitle = new Color(64, 64, 64);
  Color columnTitle = new Color(224, 224, 224);

  /**
   * "Dialog" is a logical font present on every Java platform.
   */
  Font STATUS_FONT = new Font("Dialog", Font.PLAIN, 11);
  Font labelFont = new Font("Dialog", Font.PLAIN, 10);
}
