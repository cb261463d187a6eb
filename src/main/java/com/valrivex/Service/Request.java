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

import app.chunk.ChunkDispatcher;
import app.chunk.Container2;
import app.chunk.RequestSender;
import app.chunk.RpcClient;
import app.chunk.RpcClient2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class Request {

	public enum RequestError {
		NoConnection,
		ParseFailed,
		Exception
	}

	private Object[] slots;

	public ConnectionHandler connection;
	public int requestId;
	public int requestKind;



	public Object requestSenderHandler;
	public Object rpcClient2Handler;
	public Object rpcClientHandler;

	public Request() {
		super();
	}

	Request(ConnectionHandler connection, int requestId) {
		super();
		bind(connection, requestId);
	}

	public static void dispatch(ConnectionHandler client, byte[] body) {
		if (body == null)
			return;
		if (body.length < 4)
			return;
		ChunkDispatcher frame = new ChunkDispatcher();
		if (frame.parseAny(body, 0) != 0) {
			client.listener.onFrame(client, frame);
			return;
		}
		Container2 letter = new Container2();
		if (letter.parse(body, 0) != 0) {
			client.listener.onRecord(client, letter);
		}
	}

	public Object getSlot(int offset) {
		if (slots == null)
			return null;
		if (offset >= slots.length)
			return null;
		return slots[offset];
	}

	public void setSlot(int offset, Object dataHandler2) {
		if (slots == null)
			slots = new Object[Math.max(2, offset + 1)];
		else if (offset >= slots.length) {
			slots = Arrays.copyOf(slots, offset+1);
		}
		slots[offset] = dataHandler2;
	}

	public void bind(ConnectionHandler connection, int requestId) {
		this.connection = connection;
		this.requestId = requestId;

	}

	public void parseAndDispatch(byte[] body) {
		Message message = null;
		if ((body != null) && (body.length >= 4)) {
			int id = ByteBuffer.wrap(body, 0, 4)
				.order(ByteOrder.LITTLE_ENDIAN)
				.getInt();

			if ((id & 0x1100) != 0) {
				switch (id) {
					case 4372: {
						message = new Message();
						message.lookupMessage = new Record();
						break;
					}
					case 4528: {
						message = new Message();
						message.statusMessage = new Response();
						break;

					}
					case 4529: {
						message = new Message();
						message.listMessage = new Notice();
						break;

					}
					case 4357: {
						message = new Message();
						message.ackMessage = new Session();
						break;
					}
					case 4370: {
						message = new Message();
						message.errorMessage = new Failure();
						break;
					}
					case 4354: {
						message = new Message();
						message.sessionMessage = new Alert();
						break;
					}
					case 4367: {
						message = new Message();
						message.nameMessage = new Payload();
						// optional text: 16-bit little-endian length followed by the bytes
						if (body.length >= 6) {
							int l = ByteBuffer.wrap(body, 4, 2)
								.order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
							if (l <= body.length - 6) {
								byte[] bf = new byte[l];
								ByteBuffer.wrap(body, 6, l).get(bf, 0, l);
								message.nameMessage.text = new String(bf);
							}
						}
						break;
					}
					case 4353: {
						message = new Message();
						message.pingMessage = new Status();
						break;
					}
					case 4371: {
						message = new Message();
						message.dataMessage = new Token();
						break;
					}
					case 4355: {
						message = new Message();
						message.notifyMessage = new Account();
						break;
					}
					case 4359: {
						message = new Message();
						message.updateMessage = new Event();
						break;
					}
					case 4512: {
						message = new Message();
						message.resultMessage = new Result();
						break;
					}
				}
			}
		}
		if (rpcClientHandler != null) {
			RpcClient.dispatchResponse(this, requestKind, rpcClientHandler, body, message);
		}
		else if (rpcClient2Handler != null) {
			RpcClient2.dispatch(this, requestKind, rpcClient2Handler, body, message);
		}
		else if (requestSenderHandler != null) {
			RequestSender.dispatchResponse(this, requestKind, requestSenderHandler, body, message);
		}
		this.connection.removeRequest(requestId);
	}
}
