/*
 * A single-method contract that returns an int rank for a given attribute.
 */
package com.branotia.qg.util;

public interface Rankable {

  public int rank(Object attribute);

}
