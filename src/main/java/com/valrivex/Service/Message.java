package com.valrivex.Service;

import com.valrivex.Service.model.Account;
import com.valrivex.Service.model.Alert;
import com.valrivex.Service.model.Event;
import com.valrivex.Service.model.Failure;
import com.valrivex.Service.model.Notice;
import com.valrivex.Service.model.Payload;
import com.valrivex.Service.model.Record;
import com.valrivex.Service.model.Response;
import com.valrivex.Service.model.Result;
import com.valrivex.Service.model.Session;
import com.valrivex.Service.model.Status;
import com.valrivex.Service.model.Token;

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
