package com.branotia.qg.util;

import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads numbered replies in which a three-digit code begins each line. A '-' in the fourth column
 * means more lines follow.
 */
class ReplyClient extends SocketClient {

  protected int replyCode;
  protected Vector lines = new Vector(1);


  static final boolean DEBUG = false;

  public void sendText(String text) {
    super.output.print(text);
  }

  /**
   * This method reads the reply from the server and sets instance
   * vars.
   */
  public int readReply() throws IOException {

    StringBuffer buffer = new StringBuffer(32);
    int ch, intReplyCode = -1, multiLineCode = -1;
    String line;

    lines.setSize(0);

    while (true) {
      // Read until a newline
      while ((ch = super.input.read()) != -1) {
        if (ch == '\r') {
          // A CR is kept only when no LF follows it. The CR LF pair becomes a single LF.
          if ((ch = super.input.read()) != '\n') buffer.append('\r');
        }
        buffer.append((char) ch);
        if (ch == '\n') break;
      }

      line = buffer.toString();
      buffer.setLength(0);

      try {
        intReplyCode = Integer.parseInt(line.substring(0, 3));
      } catch (NumberFormatException NFE) {
        intReplyCode = -1;
      } catch (StringIndexOutOfBoundsException SIOOBE) {
        // A line shorter than three characters is dropped without being added to lines. At end
        // of stream no reply can follow, so the closed connection is reported.
        if (ch == -1) throw new EOFException();
        continue;
      }

      lines.addElement(line);

      if (multiLineCode != -1) {
        // A multi-line reply ends only on a line with the same code that has no '-' after the
        // code.
        if (intReplyCode != multiLineCode ||
            (line.length() >= 4 && line.charAt(3) == '-')) continue;
        multiLineCode = -1;
      } else {
        if (line.length() >= 4 && line.charAt(3) == '-') {
          multiLineCode = intReplyCode;
          continue;
        }
      }
      break;
    }

    replyCode = intReplyCode;
    return intReplyCode;

  }

  public Vector getLines() {
    return lines;
  }

  public String getFirstLine() {
    return (String) lines.elementAt(0);
  }

  public ReplyClient(String host, int port) throws IOException {
    super(host, port);
  }

  public ReplyClient() {
    super();
  }

}
