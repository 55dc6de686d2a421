package com.branotia.qg.util;

/**
 * The class of the table cells that hold quote values, key of their renderer and editor.
 */
public class ValueTypes {

  public static final Class valueClass = com.branotia.quote.data.Quote.class;

}
