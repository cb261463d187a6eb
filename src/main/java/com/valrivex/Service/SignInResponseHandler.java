package com.valrivex.Service;

import app.chunk.RpcClient2;
import app.chunk.Variant2;

class SignInResponseHandler implements RpcClient2.SignUpCallback {
   final Updater owner;

   SignInResponseHandler(Updater owner) {
      this.owner = owner;
   }

   @Override
   public void onError(Request requestInfo, Request.RequestError
      requestErrorCode, Object dataSource) {
   }

   @Override
   public void onReply(Request requestInfo, Variant2 resultMessage) {
      if (resultMessage == null)
         return;
      if (resultMessage.stamp != null) {
         owner.saveSession(resultMessage.stamp.created, resultMessage.stamp
            .modified);
         owner.state = Updater.ServiceState.SignedIn;
         requestInfo.connection.signInState = ConnectionHandler
            .SignInState.SignedIn;
         android.util.Log.d("ConnectionHandler", requestInfo.connection
            .toString
               () + " signed in");
         owner.pendingFlag = false;
         // The sign-up is over, so a later one (after a refused session) may run.
         owner.signupRunning = false;
         owner.notifyStatusListeners();
      }
   }
}
