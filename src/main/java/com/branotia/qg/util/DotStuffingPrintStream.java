package com.branotia.qg.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A data stream that doubles a leading dot on each line and turns a bare LF into CR LF. Closing it
 * ends the data with a lone dot.
 */
class DotStuffingPrintStream extends PrintStream {

  /**
   * Starts as LF so that a dot at the very start counts as the start of a line.
   */
  private int lastByte = '\n';

  private MailWriter session;

  @Override
  public void write(byte[] buf, int offset, int len) {
    try {
      int b = lastByte;
      while (--len >= 0) {
        byte c = buf[offset++];
        if (b == '\n' && c == '.') out.write('.');
        if (c == '\n' && b != '\r') out.write('\r');
        out.write(c);
        b = c;
      }
      lastByte = b;
    } catch (IOException e) {
      // write errors are ignored
    }
  }

  @Override
  public void write(int b) {
    try {
      if (lastByte == '\n' && b == '.') out.write('.');
      if (b == '\n' && lastByte != '\r') out.write('\r');
      out.write(b);
      lastByte = b;
    } catch (IOException e) {
      // write errors are ignored
    }
  }

  @Override
  public void print(String str) {
    int len = str.length();
    for (int i = 0; i < len; i++) {
      write(str.charAt(i));
    }
  }

  @Override
  public void close() {
    if (session == null) return; // This print stream is already closed.
    // Makes sure the final dot sits on its own line.
    if (lastByte != '\n') {
      write('\n');
    }
    try {
      // Expects reply code 250. The session is cleared afterward, so a second close does nothing.
      session.sendCommand(".\r\n", 250);
      session.socket = null;
      out = null;
      session = null;
    } catch (IOException e) {
      // errors while closing are ignored
    }
  }

  DotStuffingPrintStream(OutputStream o, MailWriter session) {
    super(o);
    this.session = session;
  }

}
