package com.valrivex.Service;

import java.io.IOException;
import java.util.Arrays;

public class ReceiveLoop implements Runnable {
   ConnectionHandler connection;

   public ReceiveLoop(ConnectionHandler connection) {
      super();
      this.connection = connection;
   }

   int headerRead;
   byte[] header;
   int messageLength;
   byte[] body = null;
   int bytesRead;
   int bodyRead;
   public void run() {
      try {
         messageLength = 0;
         header = new byte[8];
         headerRead = 0;
         bodyRead = 0;
         while (true) {
            connection.receiveState = ConnectionHandler.ReceiveState.RecvIdle;
            bytesRead = connection.input.read(header, headerRead, 8 - headerRead);
            connection.receiveState = ConnectionHandler.ReceiveState.Receiving;
            if (connection.socket == null || connection.socket.isClosed()
               || (bytesRead < 0)) {
               if (connection.socket == null || (bytesRead < 0))
                  break;
               continue;
            }
            headerRead += bytesRead;
            if (headerRead < 8) {
               continue;
            }
            messageLength = (int) (header[5] & 0xff);
            messageLength <<= 8;
            messageLength += (int) (header[4] & 0xff);
            messageLength <<= 8;
            messageLength += (int) (header[3] & 0xff);
            messageLength <<= 8;
            messageLength += (int) (header[2] & 0xff);
            int id = (int) (header[7] & 0xff);
            id += ((int) (header[6] & 0xff)) * 256;
            if (connection.nextRequestId - id > 100) {
               android.util.Log.d("Receive" + this.toString(), "XX");
            }
            if ((messageLength > 2000) && ((id == 0) || (id == 1))) {
               android.util.Log.d("Receive" + this.toString(), "XX");
            }
            if (header[0] != 1) { // only protocol version 1 is accepted
               connection.disconnect("RecvCloseVerMismatch");
               return;
            }
            if (messageLength < 0) {
               connection.disconnect("RecvCloseBadLength");
               return;
            }
            Request pending = connection.requests.get(id);
            // the buffer grows with the bytes actually received
            body = new byte[Math.min(messageLength, 8192)];
            bodyRead = 0;
            android.util.Log.d("Receive" + this.toString(), "Start reading req" +
               Integer.valueOf(id).toString() + " [" + Integer.valueOf
               (messageLength).toString() + " bytes]");
            while (bodyRead < messageLength) {
               if (bodyRead >= body.length) {
                  body = Arrays.copyOf(body,
                     (int) Math.min((long) messageLength, 2L * body.length));
               }
               bytesRead = connection.input.read(body, bodyRead,
                  body.length - bodyRead);
               if (connection.socket == null || connection.socket.isClosed()
                  || (bytesRead < 0))
                  break;
               bodyRead += ((bytesRead == 0) ? messageLength : bytesRead);
            }
            if (bytesRead < 0 || bodyRead < messageLength) {
               if (connection.state != ConnectionHandler.ConnectionState.Disconnected) {
                  connection.disconnect("RecvClose2");
               }
               return;
            }
            if (body.length < messageLength) {
               body = Arrays.copyOf(body, messageLength);
            }
            connection.receiveState = ConnectionHandler.ReceiveState.RecvIdle;
            if (pending == null) {
               Request.dispatch(connection, body);
            }
            else {
               android.util.Log.d("Receive" + this.toString(), "Response passed to request");
               pending.parseAndDispatch(body);
            }
            headerRead = 0;
         }
         // Reading -1 or socket is gone
         if (connection.state != ConnectionHandler.ConnectionState.Disconnected) {
            connection.disconnect("RecvClose1");
         }
      } catch (IOException io) {
         android.util.Log.d("DisconnectDebug", "Recv close");
         if (connection.state != ConnectionHandler.ConnectionState.Disconnected)
            connection.disconnect("RecvClose-" + io.getMessage());
      }
   }
}
