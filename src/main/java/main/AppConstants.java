package main;

/**
 * application level constants used by the application.
 */
public class AppConstants {

  /** Location where the data sets are saved. */
  static public final String BUFF_DIR       = "buff";
  static public final String TICKER_DAY_KEY = "ticker.day";
  /**
   * This is appended to an indicator's key, and a stored value of "0" means unselected.
   */
  static public final String CHART_SUFFIX   = ".chart";
  /**
   * Stored values are 0 for close only, 1 for bar and 2 for candle stick.
   */
  static public final String PC_STYLE_KEY   = "pcStyle";
  static public final String TIME_LIST_KEY  = "timeList";
  static public final String PERIOD_LIST_KEY= "periodList";
  static public final String INDI_KEY       = "indi";

  /** Initial stock tree file. */
  static public final String STOCK_TREE_INIT_FILE = "StockTreeInit.txt";

  /** Directory where config files are located. */
  static public final String CONFIG_DIR = "config";
  /** The name of the file that saves the application's properties. */
  static public final String PROPERTY_FILE = "property.txt";
}
