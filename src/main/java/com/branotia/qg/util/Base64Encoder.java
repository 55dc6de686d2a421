package com.branotia.qg.util;

import java.util.Base64;

/**
 * Base64 text of bytes, as the Basic authorization headers need it.
 */
public class Base64Encoder {

  public static String encode(byte[] b) {
    // Standard alphabet with padding and no line breaks.
    return Base64.getEncoder().encodeToString(b);
  }
}
