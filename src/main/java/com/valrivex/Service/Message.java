package com.valrivex.Service;

import com.valrivex.Service.messages.Account;
import com.valrivex.Service.messages.Alert;
import com.valrivex.Service.messages.Event;
import com.valrivex.Service.messages.Failure;
import com.valrivex.Service.messages.Notice;
import com.valrivex.Service.messages.Payload;
import com.valrivex.Service.messages.Record;
import com.valrivex.Service.messages.Response;
import com.valrivex.Service.messages.Result;
import com.valrivex.Service.messages.Session;
import com.valrivex.Service.messages.Status;
import com.valrivex.Service.messages.Token;

public class Message {
   public Token dataMessage;

   Status pingMessage;
   Alert sessionMessage;
   Session ackMessage;
   Result resultMessage;
   Failure errorMessage;

   Record lookupMessage;
   Response statusMessage;
   Notice listMessage;

   Account notifyMessage;
   Event updateMessage;

   public Payload nameMessage;
}
