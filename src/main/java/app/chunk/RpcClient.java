package app.chunk;

import com.valrivex.Service.ConnectionHandler;
import com.valrivex.Service.Message;
import com.valrivex.Service.Request;
import com.valrivex.Service.Request.RequestError;
import com.valrivex.Service.Updater;

/**
 * The service's message sender (Updater.messageSender). Built like RequestSender: each request
 * has a kind, its frame is 8 zero bytes, the kind, then the arguments little-endian (FrameBody), and the reply
 * goes to the callback by that kind. Replies reach it through Request.wbHandler.
 */
public class RpcClient {
	public static final int KEEP_ALIVE = 0x52430001;
	public static final int UPDATE = 0x52430002;

	Updater updater;

	public RpcClient(Updater updater){
		this.updater = updater;
	}

	public interface ReplyListener {
		void onReply(Request request);
	}

	public interface DownloadListener {
		void onDownloadComplete(Request request, byte[] data);
		void onDownloadProgress(Request request, RequestError err, Object param);
		void onDownloadError(Request request, RequestError err, Object param);
	}

	public static void dispatchResponse(Request request, int requestKind, Object handler, byte[] payload, Message error){
		switch(requestKind){
		case KEEP_ALIVE: {
			// Any answer, even an error, shows the link is alive.
			((ReplyListener)handler).onReply(request);
			break;
		}
		case UPDATE: {
			DownloadListener h = (DownloadListener)handler;
			if(error != null)
			{
				h.onDownloadError(request, RequestError.Exception, error);
				break;
			}
			h.onDownloadComplete(request, payload);
			break;
		}
		}
	}

	public Request sendKeepAlive(ConnectionHandler conn, Request reuseRequest, ReplyListener handler){
		return new FrameBody(KEEP_ALIVE).send(updater, conn, reuseRequest, handler, null);
	}

	public Request requestUpdate(ConnectionHandler conn, Request reuseRequest, DownloadListener handler){
		Request r = new FrameBody(UPDATE).send(updater, conn, reuseRequest, handler, null);
		if(r == null && handler != null){
			handler.onDownloadError(r, RequestError.NoConnection, null);
		}
		return r;
	}
}
