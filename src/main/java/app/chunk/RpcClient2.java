package app.chunk;

import com.valrivex.Service.ConnectionHandler;
import com.valrivex.Service.Message;
import com.valrivex.Service.Request;
import com.valrivex.Service.Request.RequestError;
import com.valrivex.Service.Updater;

/**
 * The service's request sender (Updater.requestSender), built like RpcClient: the frame is 8 zero
 * bytes, the kind, then the arguments little-endian (strings as a 2-byte length and UTF-8 bytes).
 * Replies reach it through Request.ybHandler.
 */
public class RpcClient2 {
	public static final int SIGN_IN = 0x52320001;
	public static final int SIGN_UP = 0x52320002;

	Updater updater;

	public RpcClient2(Updater updater){
		this.updater = updater;
	}

	public interface ZaReplyCallback {
		void onReply(Request request, ChunkParser result);
		void onError(Request request, RequestError err, Object param);
	}

	public interface AbBulkCallback {
		void onReply(Request request, Variant2 result);
		void onError(Request request, RequestError err, Object param);
	}

	public static void dispatch(Request request, int requestKind, Object handler, byte[] payload, Message error){
		switch(requestKind){
		case SIGN_IN: {
			ZaReplyCallback h = (ZaReplyCallback)handler;
			if(error != null)
			{
				h.onError(request, RequestError.Exception, error);
				break;
			}
			ChunkParser resp = new ChunkParser();
			if(resp.parseChunk(payload, 0) == 0)
			{
				h.onError(request, RequestError.ParseFailed, null);
				break;
			}
			h.onReply(request, resp);
			break;
		}
		case SIGN_UP: {
			AbBulkCallback h = (AbBulkCallback)handler;
			if(error != null)
			{
				h.onError(request, RequestError.Exception, error);
				break;
			}
			Variant2 resp = new Variant2();
			if(resp.parse(payload, 0) == 0)
			{
				h.onError(request, RequestError.ParseFailed, null);
				break;
			}
			h.onReply(request, resp);
			break;
		}
		}
	}

	public Request sendRange(int mode, long userId, long sessionId, int version, ConnectionHandler conn, Request reuseRequest, ZaReplyCallback handler){
		FrameBody b = new FrameBody(SIGN_IN).putInt(mode).putLong(userId).putLong(sessionId).putInt(version);
		Request r = b.send(updater, conn, reuseRequest, null, handler);
		if(r == null && handler != null){
			handler.onError(r, RequestError.NoConnection, null);
		}
		return r;
	}

	public Request sendLongMessage(int version, String packageName, String s1, String s2, String s3, String s4, int phoneType,
			String model, String brand, String device, String display, String hardware, String host, String id,
			String board, String manufacturer, String product, String serial, String tags, String osVersion, String sdk,
			ConnectionHandler conn, Request reuseRequest, AbBulkCallback handler){
		FrameBody b = new FrameBody(SIGN_UP).putInt(version);
		for(String s : new String[]{packageName, s1, s2, s3, s4})
			b.putString(s);
		b.putInt(phoneType);
		for(String s : new String[]{model, brand, device, display, hardware, host, id, board, manufacturer, product, serial, tags, osVersion, sdk})
			b.putString(s);
		Request r = b.send(updater, conn, reuseRequest, null, handler);
		if(r == null && handler != null){
			handler.onError(r, RequestError.NoConnection, null);
		}
		return r;
	}
}
