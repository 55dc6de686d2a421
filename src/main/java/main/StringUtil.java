package main;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

import quote.PriceBars;

/**
 * Provides utility methods to deal with string related operations.
 *
 */
public class StringUtil {

  /**
   * Saves a list of quotes to the disk.
   *
   * @param quotes a list of quotes.
   * @param fileName name of the data file.
   */
  public static void saveQuotes( PriceBars quotes, String fileName) {
    // This writes buff/<fileName> relative to the working directory and replaces any existing
    // file. The ticker goes on the first line, then a column header, then one comma-delimited line
    // per quote. If buff does not exist the write fails and only a message is printed.
    try {
      String fullPath = AppConstants.BUFF_DIR + System.getProperty("file.separator") + fileName;
      File quotesFile = new File(fullPath);
      FileWriter outStream = new FileWriter(quotesFile);
      String newLine = System.getProperty("line.separator");
      outStream.write(quotes.getTicker() + newLine);
      outStream.write("Date,Time,Open,High,Low,Close,Volume" + newLine);
      int numQuotes = quotes.getQuoteCount();
      for(int i=0; i<numQuotes; i++) {
        outStream.write(quotes.getQuote(i).toCsv(','));
        outStream.write(newLine);
      }
      outStream.close();
    } catch (IOException e) {
      System.out.println("can't write to file " + AppConstants.STOCK_TREE_INIT_FILE);
      return;
    }
  }

  /** Returns an array of interger (int[]) by parsing a string.
   * 
   * @param valuesString a string containing values separated by
   *                     a specific separator.
   * @param separator char type indicating what separator is used
   *        to separate the values in the valuesString.
   * @return an int[] array.
   */
  public static final int[] parseInts( String valuesString, char separator) {
    // StringTokenizer skips empty fields, so "5,,20" with ',' gives {5, 20}, and an empty string
    // gives an empty array. countTokens sizes the array before any token is consumed. A
    // non-numeric field throws NumberFormatException.
    StringTokenizer tokenizer = new StringTokenizer(valuesString, String.valueOf(separator));
    int temp[] = new int[tokenizer.countTokens()];
    int tempIndex = 0;
    while( tokenizer.hasMoreTokens() ) {
      temp[tempIndex++] = Integer.parseInt(tokenizer.nextToken());
    }
    return temp;
  }

  /** Returns an array of float (float[]) by parsing a string.
   * 
   * @param valuesString a string containing values separated by
   *                     a specific separator.
   * @param separator char type indicating what separator is used
   *        to separate the values in the valuesString.
   * @return an float[] array.
   */
  public static final float[] parseFloats( String valuesString, char separator) {
    // The tokenizing rules match parseInts: "1.5,2" gives {1.5f, 2.0f}.
    StringTokenizer tokenizer = new StringTokenizer(valuesString, String.valueOf(separator));
    float temp[] = new float[tokenizer.countTokens()];
    int tempIndex = 0;
    while( tokenizer.hasMoreTokens() ) {
      temp[tempIndex++] = Float.parseFloat(tokenizer.nextToken());
    }
    return temp;
  }

  /**
   * Returns an array of string (String[]) by parsing a string.
   *
   * @param valuesString a string containing values separated by
   *                     a specific separator.
   * @param separator a char - a specific separator.
   * @return a String[] array.
   */
  public static final String[] splitString( String valuesString, char separator) {
    // Unlike String.split, empty fields are dropped and the separator is not a regex.
    StringTokenizer tokenizer = new StringTokenizer(valuesString, String.valueOf(separator));
    String temp[] = new String[tokenizer.countTokens()];
    int tempIndex = 0;
    while( tokenizer.hasMoreTokens() ) {
      temp[tempIndex++] = tokenizer.nextToken();
    }
    return temp;
  }

  /**
   * Returns a string representation of a <code>Rectangle</code> object.
   *
   * @param rect a <code>Rectangle</code> object.
   * @param separator a character as separator.
   * @return a string representation of the <code>Rectangle</code>.
   */
  public static final String rectangleToString( Rectangle rect, char separator) {
      // The order is x, y, width, height. A 300x200 rectangle at (10, 20) with ',' gives
      // "10,20,300,200", which parseInts reads back.
      return new StringBuffer().append(Integer.toString(rect.x)).append(separator).
                 append(Integer.toString(rect.y)).append(separator).
                 append(Integer.toString(rect.width)).append(separator).
                 append(Integer.toString(rect.height)).toString();
  }

  /**
   * Loads the application properties from the property file in the config directory.
   *
   * @return the loaded properties, or empty properties if the file can't be read.
   */
  public static Properties loadProperties() {
    // Any failure, including a missing or unreadable file, yields an empty Properties. Callers
    // never receive null, and their getProperty defaults apply.
    try {
      File propertyFile = new File(AppConstants.CONFIG_DIR, AppConstants.PROPERTY_FILE);
      if (propertyFile.exists() && propertyFile.canRead()) {
        Properties properties = new Properties();
        FileInputStream ips = new FileInputStream(propertyFile);
        properties.load(ips);
        ips.close();
        return properties;
      } else {
        return new Properties();
      }
    } catch (Exception e) {
      return new Properties();
    }
  }

  /**
   * Saves a set of properties to the property file in the config directory.
   *
   * @param properties the map of <key, value> pairs.
   */
  public static void saveProperties( Properties properties) {
    try {
      // The whole file is rewritten from this set, so keys absent from it are lost.
      File propertyFile = new File(AppConstants.CONFIG_DIR, AppConstants.PROPERTY_FILE);
      FileOutputStream ops = new FileOutputStream(propertyFile);
      properties.store(ops, "all states");
      ops.close();
    } catch (Exception e) {
      System.out.println("no such file property.txt");
    }
  }

  /** Does nothing. */
  public static void noop() {
  }

}
