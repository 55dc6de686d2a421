package com.branotia.qg.util;

import java.io.IOException;

/**
 * An HTTP reply, or a stream, that failed with a status code such as 401 or 407.
 */
public class HttpStatusException extends IOException {

  private final int status;

  public HttpStatusException(String message, int status) {
    super(message);
    // Kept as a number, so callers can test the code without parsing the message.
    this.status = status;
  }

  public int getStatusCode() {
    return status;
  }
}
