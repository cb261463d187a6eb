package com.valrivex.Service;

import com.valrivex.Service.ConnectionHandler.ConnectionState;

import java.util.ArrayList;

public class ConnectRetryTask implements Runnable {
   private static ArrayList<ConnectionHandler> pending = new ArrayList<>();
   private int retryCount;
   private ConnectionHandler connection;

   public ConnectRetryTask(ConnectionHandler connection) {
      super();
      this.connection = connection;
      this.retryCount = 0;
   }

   public ConnectRetryTask(ConnectionHandler connection, int retryCount) {
      super();
      this.connection = connection;
      this.retryCount = retryCount;
   }

   public void run() {
      if ((connection.state == ConnectionState.Connected) || (connection
         .state == ConnectionState.WaitingForNetwork)) {
         return;
      }
      if (pending.size() > 0)
         return;
      pending.add(connection);
      connection.state = ConnectionState.ConnectingTimer;
      connection.signInState = ConnectionHandler.SignInState.NotConnected;
      boolean start = true;
      for (int i = retryCount; i > 0; i--) {
         if (connection.forceReconnect) {
            connection.state = ConnectionState.Disconnected;
            connection.forceReconnect = false;
            connection.disconnect("HandleForce");
            pending.remove(connection);
            return;
         }
         if (!connection.isNetworkAvailable()) {
            connection.state = ConnectionState.Disconnected;
            connection.disconnect("ConnectHandler_NoNetwork");
            pending.remove(connection);
            return;
         }
         if (connection.state == ConnectionState.Connected ||
            connection.state == ConnectionState.WaitingForNetwork) {
            pending.remove(connection);
            return;
         }
         if (connection.callbacks != null) {
            start = connection.callbacks.shouldRetry(connection, i);
         }
         if (!start) {
            retryCount = 0;
            pending.remove(connection);
            break;
         }
         try {
            Thread.sleep(1000);
         } catch (InterruptedException ignored) {
            pending.remove(connection);
            return;
         }
      }

      if (connection.forceReconnect) {
         connection.state = ConnectionState.Disconnected;
         connection.forceReconnect = false;
         connection.disconnect("HandleForce");
      } else if (connection.isNetworkAvailable()) {
         connection.retries = retryCount;
         connection.connect();
      } else {
         connection.state = ConnectionState.Disconnected;
         connection.disconnect("ConnectHandler_NoNetwork");
      }
      pending.remove(connection);
   }
}
