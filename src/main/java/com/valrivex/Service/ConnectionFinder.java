package com.valrivex.Service;

import android.util.Log;

import com.valrivex.Service.ConnectionHandler.ConnectionState;

class ConnectionFinder implements Runnable {
   final Updater owner;

   ConnectionFinder(Updater updater) {
      owner = updater;
   }

   @Override
   public void run() {
      boolean newConnectionReq = true;
      synchronized (owner.connections) {
         for (ConnectionHandler connection : owner.connections) {
            if (connection == null)
               continue;
            if (connection.state == ConnectionState.ConnectingTimer)
               Log
                  .d("ConnectionHandler", connection.toString() +
                     " is connecting timer");
            if (connection.state == ConnectionState.Connecting)
               Log
                  .d("ConnectionHandler", connection.toString() +
                     " is connecting");
            if (connection.state == ConnectionState.Connected)
               Log
                  .d("ConnectionHandler", connection.toString() +
                     " is connected");
            if (connection.state != ConnectionState.ConnectingTimer &&
               connection.state != ConnectionState.Connecting &&
               connection.state != ConnectionState.Connected) {
               Log
                  .d("ConnectionHandler", connection.toString() +
                     " trying to connect");
               connection.connect();
               newConnectionReq = false;
               break;
            } else
               Log
                  .d("ConnectionHandler", connection.toString() +
                     " is not available");


         }
      }
      if (newConnectionReq) {
         int i;
         ConnectionHandler newConnection;
         newConnection = new ConnectionHandler(this.owner, this.owner);
         synchronized (owner.connections) {
            i = owner.connections.size();
            owner.connections.add(newConnection);
         }
         Log.d("ConnectionHandler", newConnection.toString() + " trying to " +
            "connect on new connection");
         Thread newThread;
         if (i > 0) {
            newThread = new Thread(newConnection);
         } else {
            newThread = new Thread(new ConnectRetryTask(newConnection));
         }
         newThread.start();
      }
   }
}
