package com.valrivex.Service;

import android.support.v4.app.NotificationCompat;

import app.chunk.ChunkParser;
import app.chunk.RpcClient2;

class UpdateResponseHandler implements RpcClient2.SignInCallback {
   final Updater updater;
   final ConnectionHandler connection;

   UpdateResponseHandler(Updater updater, ConnectionHandler connection) {
      super();
      this.updater = updater;
      this.connection = connection;
   }

   @Override
   public void onError(Request requestInfo, Request.RequestError code, Object
      dataSource) {

   }

   @Override
   public void onReply(Request requestInfo, ChunkParser flag) {
      if (flag.flag != null) {
         if (flag.flag.enabled) {
            // Forget the stored session
            android.content.SharedPreferences.Editor editor =
               this.updater
                  .preferences.edit();
            editor.remove("userId");
            editor.remove("sessionId");
            this.updater.userId = 0;
            this.updater.sessionId = 0;
            editor.apply();
         }
         this.connection.disconnect("SignInFailed");

      } else if (flag.options != null) {
         this.updater.state = Updater.ServiceState.SignedIn;
         requestInfo.connection.signInState = ConnectionHandler
            .SignInState.SignedIn;
         android.util.Log.d("ConnectionHandler", requestInfo.connection
            .toString
               () + " signed in");
         this.updater.pendingFlag = flag.options.compressed;
         if (flag.options.encrypted) {
            this.updater.dispatchScreenEvent(Updater.ScreenEvent
               .SignInDoneUpdateProfile);
         } else {
            this.updater.notifyStatusListeners();
         }
      } else {

         if (flag.label != null) {
            this.updater.starting = true;
            if (flag.label.visible) {
               this.updater.notificationBuilder = new NotificationCompat.Builder(this.updater,
                  "main");
               NotificationCompat.Builder builder = this.updater.notificationBuilder;
               builder.setContentTitle("بروزرسانی");
               builder.setProgress(100, 10, true);
               builder.setAutoCancel(false);
               builder.setPriority(NotificationCompat.PRIORITY_LOW);
               builder.setSmallIcon(android.R.drawable.stat_sys_download);
               if (android.os.Build.VERSION.SDK_INT >= android.os.Build
                  .VERSION_CODES.O) {
                  android.app.NotificationChannel channel = new android.app
                     .NotificationChannel("main",
                     "Update", android.app.NotificationManager.IMPORTANCE_DEFAULT);
                  this.updater.notificationManager.createNotificationChannel
                     (channel);
               }
               this.updater.notificationManager.notify(8713,
                  this.updater.notificationBuilder.build());
               this.updater.messageSender.requestUpdate(this.connection, null, this.updater);

            }
            this.updater.setState(Updater.ServiceState.UpdateRequired);
         }
      }
   }
}
