package app.chunk;

import com.valrivex.Service.ConnectionHandler;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** A request frame of RpcClient and RpcClient2: 8 zero bytes for the header, the kind, then the arguments. */
class FrameBody extends ByteArrayOutputStream {
	final int kind;

	FrameBody(int kind){
		this.kind = kind;
		write(new byte[8], 0, 8);
		putInt(kind);
	}
	FrameBody putInt(int v){
		write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array(), 0, 4);
		return this;
	}
	FrameBody putLong(long v){
		write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(v).array(), 0, 8);
		return this;
	}
	FrameBody putString(String s){
		byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
		write(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short)b.length).array(), 0, 2);
		write(b, 0, b.length);
		return this;
	}
	FrameBody putBool(boolean v){
		write(v ? 1 : 0);
		return this;
	}
	FrameBody putShort(int v){
		write(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short)v).array(), 0, 2);
		return this;
	}
	/** A byte array (an image, a key) as an int32 length and the bytes; null is sent as empty. */
	FrameBody putBytes(byte[] b){
		if(b == null) b = new byte[0];
		putInt(b.length);
		write(b, 0, b.length);
		return this;
	}
	/** A record's own encoding, with no length prefix. */
	FrameBody putRecord(byte[] record){
		write(record, 0, record.length);
		return this;
	}

	/** The little-endian int32 at the start of a reply. */
	static int readInt(byte[] payload){
		return ByteBuffer.wrap(payload, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	/**
	 * Sends the frame on the given connection, or on a ready one, with the reply routed to
	 * RpcClient (rpcHandler) or RpcClient2 (rpc2Handler). Returns null when no connection took it.
	 */
	Request send(Updater updater, ConnectionHandler conn, Request reuseRequest, Object rpcHandler, Object rpc2Handler){
		if(conn == null)
			conn = updater.findReadyConnection();
		if(conn == null)
			return null;
		Request r;
		if(reuseRequest == null)
			r = conn.newRequest();
		else
		{
			r = reuseRequest;
			conn.addRequest(r);
		}
		r.requestKind = kind;
		r.rpcClientHandler = rpcHandler;
		r.rpcClient2Handler = rpc2Handler;
		try{
			conn.send(r, toByteArray());
			return r;
		}
		catch(ConnectionHandler.DisconnectedException exc){
			return null;
		}
	}
}
