/*
 * Wraps one TCP socket with a buffered input stream and an autoflushing PrintStream. connect first
 * closes any current socket. disconnect closes it and clears all three fields, and isConnected
 * only checks that the socket field is set.
 */
package com.branotia.qg.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;

class SocketClient {

  protected Socket socket;
  public InputStream input;
  public PrintStream output;

  public boolean isConnected() {
    return (socket != null);
  }

  public void connect(String host, int port)
          throws UnknownHostException, IOException {

    if (socket != null) {
      disconnect();
    }

    socket = createSocket(host, port);
    output = new PrintStream(
            new BufferedOutputStream(
                    socket.getOutputStream()), true);
    input = new BufferedInputStream(
            socket.getInputStream());

  }

  /**
   * This overridable factory is what connect calls, so a subclass can supply a different Socket.
   */
  protected Socket createSocket(String host, int port)
          throws UnknownHostException, IOException {
    return new Socket(host, port);
  }

  public void disconnect() throws IOException {

    if (!isConnected()) return;
    socket.close();
    socket = null;
    input = null;
    output = null;
  }

  /**
   * Connects at once; the no-argument constructor leaves the client unconnected until connect is
   * called.
   */
  public SocketClient(String host, int port) throws IOException {
    super();
    connect(host, port);
  }

  public SocketClient() {
    super();
  }

}
