/*
 * An IOException subtype carrying only a message string, visible within this package.
 */
package com.branotia.qg.util;

import java.io.IOException;

class ResponseException extends IOException {
  ResponseException(String s) {
    super(s);
  }
}
