package com.branotia.qg.util;

import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;

/**
 * Sends one mail over SMTP on port 25: greeting, HELO, MAIL FROM, RCPT TO, DATA with a
 * dot-stuffed body, the lone dot, QUIT. Both callers' method names are offered.
 */
public class MailWriter extends ReplyClient {

  /** Kept here because closing the data stream clears the inherited socket. */
  private final Socket mailSocket;
  private PrintStream data;

  public MailWriter(String host) throws IOException {
    super(host, 25);
    mailSocket = socket;
    // 220 is the server's greeting. Any other code ends the session before HELO.
    if (readReply() != 220) throw new ResponseException(getFirstLine());
    // HELO gives the host name of the socket's local address.
    sendCommand("HELO " + socket.getLocalAddress().getHostName() + "\r\n", 250);
  }

  /** Sends a command that ends in CR LF and expects the given reply code. */
  void sendCommand(String cmd, int expected) throws IOException {
    sendText(cmd);
    if (readReply() != expected) throw new ResponseException(getFirstLine());
  }

  public void setSender(String address) throws IOException {
    sendCommand("MAIL FROM:<" + address + ">\r\n", 250);
  }

  public void addRecipient(String address) throws IOException {
    sendText("RCPT TO:<" + address + ">\r\n");
    int code = readReply();
    // 251 also accepts the recipient and forwards the mail elsewhere.
    if (code != 250 && code != 251) throw new ResponseException(getFirstLine());
  }

  /** Starts the message text; the stream doubles leading dots and ends lines in CR LF. */
  public PrintStream startData() throws IOException {
    sendCommand("DATA\r\n", 354);
    // Kept so that finish can close it.
    return data = new DotStuffingPrintStream(output, this);
  }

  /** Ends the message text, which the server must accept, then quits and closes the socket. */
  public void finish() throws IOException {
    data.close();
    // The stream clears socket only once the server has accepted the message.
    if (socket != null) throw new ResponseException(getFirstLine());
    sendCommand("QUIT\r\n", 221);
    // Closed through the kept reference, since socket is null by this point.
    mailSocket.close();
  }

  /**
   * Another name for setSender, for the other caller.
   */
  public void setFrom(String address) throws IOException {
    setSender(address);
  }

  public void setTo(String address) throws IOException {
    addRecipient(address);
  }

  public PrintStream getStream() throws IOException {
    return startData();
  }

  /**
   * Must follow getStream and the writing of the body, because finish closes the data stream.
   */
  public void send() throws IOException {
    finish();
  }
}
