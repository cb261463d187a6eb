package app.chunk;

import com.valrivex.Service.ConnectionHandler;
import com.valrivex.Service.Message;
import com.valrivex.Service.Request;
import com.valrivex.Service.Request.RequestError;
import com.valrivex.Service.Updater;

/**
 * The service's request sender (Updater.requestSender), built like RpcClient: the frame is 8 zero
 * bytes, the kind, then the arguments little-endian (strings as a 2-byte length and UTF-8 bytes).
 * Replies reach it through Request.rpcClient2Handler.
 */
public class RpcClient2 {
	public static final int SIGN_IN = 0x52320001;
	public static final int SIGN_UP = 0x52320002;
	public static final int SEND_CODE = 0x52320003;
	public static final int SEND_VERIFY_CODE = 0x52320004;
	public static final int SEND_NAMED_RECORD = 0x52320005;
	public static final int MY_PLACES = 0x52320006;
	public static final int PLACE_CATEGORIES = 0x52320007;
	public static final int ADD_PLACE = 0x52320008;
	public static final int REMOVE_PLACE = 0x52320009;
	public static final int USER_TYPES = 0x5232000A;
	public static final int SAVE_USER = 0x5232000B;
	public static final int USER_TYPE = 0x5232000C;

	Updater updater;

	public RpcClient2(Updater updater){
		this.updater = updater;
	}

	public interface SignInCallback {
		void onReply(Request request, ChunkParser result);
		void onError(Request request, RequestError err, Object param);
	}

	public interface SignUpCallback {
		void onReply(Request request, Variant2 result);
		void onError(Request request, RequestError err, Object param);
	}
	public interface SendCodeCallback {
		void onReply(Request request, BlockReader result);
		void onError(Request request, RequestError err, Object param);
	}
	
	public interface VerifyCodeCallback {
		void onVerifyResult(Request request, int result);
		void onVerifyError(Request request, RequestError err, Object param);
	}
	
	public interface ReplyCallback {
		void onReply(Request request, Wrapper result);
		void onError(Request request, RequestError err, Object param);
	}
	
	public interface EmptyReplyCallback {
		void onReply(Request request, EntryTable result);
		void onMyPlacesError(Request request, RequestError err, Object param);
	}
	
	public interface GenericCallback {
		void onReply(Request request, ItemSection result);
		void onPlaceCategoriesError(Request request, RequestError err, Object param);
	}
	
	public interface StatusCallback {
		void onPlaceAdded(Request request);
		void onAddPlaceError(Request request, RequestError err, Object param);
	}
	
	public interface CancelCallback {
		void onComplete(Request request);
		void onError(Request request, RequestError err, Object param);
	}
	
	public interface SlotListCallback {
		void onReply(Request request, SlotList result);
		void onUserTypesError(Request request, RequestError err, Object param);
	}
	
	public interface IntCallback {
		void onIntReply(Request request, int result);
		void onRequestError(Request request, RequestError err, Object param);
	}
	
	public interface EventCallback {
		void onReply(Request request, TaggedRecord result);
		void onError(Request request, RequestError err, Object param);
	}
	
	public static void dispatch(Request request, int requestKind, Object handler, byte[] payload, Message error){
		switch(requestKind){
		case SIGN_IN: {
			SignInCallback h = (SignInCallback)handler;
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
			SignUpCallback h = (SignUpCallback)handler;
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

		case SEND_CODE: {
			SendCodeCallback h = (SendCodeCallback)handler;
			BlockReader resp = new BlockReader();
			if(error != null)
				h.onError(request, RequestError.Exception, error);
			else if(resp.read(payload, 0) == 0)
				h.onError(request, RequestError.ParseFailed, null);
			else
				h.onReply(request, resp);
			break;
		}
		case SEND_VERIFY_CODE: {
			VerifyCodeCallback h = (VerifyCodeCallback)handler;
			if(error != null)
				h.onVerifyError(request, RequestError.Exception, error);
			else if(payload.length < 4)
				h.onVerifyError(request, RequestError.ParseFailed, null);
			else
				h.onVerifyResult(request, FrameBody.readInt(payload));
			break;
		}
		case SEND_NAMED_RECORD: {
			ReplyCallback h = (ReplyCallback)handler;
			Wrapper resp = new Wrapper();
			if(error != null)
				h.onError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onError(request, RequestError.ParseFailed, null);
			else
				h.onReply(request, resp);
			break;
		}
		case MY_PLACES: {
			EmptyReplyCallback h = (EmptyReplyCallback)handler;
			EntryTable resp = new EntryTable();
			if(error != null)
				h.onMyPlacesError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onMyPlacesError(request, RequestError.ParseFailed, null);
			else
				h.onReply(request, resp);
			break;
		}
		case PLACE_CATEGORIES: {
			GenericCallback h = (GenericCallback)handler;
			ItemSection resp = new ItemSection();
			if(error != null)
				h.onPlaceCategoriesError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onPlaceCategoriesError(request, RequestError.ParseFailed, null);
			else
				h.onReply(request, resp);
			break;
		}
		case ADD_PLACE: {
			StatusCallback h = (StatusCallback)handler;
			if(error != null)
				h.onAddPlaceError(request, RequestError.Exception, error);
			else
				h.onPlaceAdded(request);
			break;
		}
		case REMOVE_PLACE: {
			CancelCallback h = (CancelCallback)handler;
			if(error != null)
				h.onError(request, RequestError.Exception, error);
			else
				h.onComplete(request);
			break;
		}
		case USER_TYPES: {
			SlotListCallback h = (SlotListCallback)handler;
			SlotList resp = new SlotList();
			if(error != null)
				h.onUserTypesError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onUserTypesError(request, RequestError.ParseFailed, null);
			else
				h.onReply(request, resp);
			break;
		}
		case SAVE_USER: {
			IntCallback h = (IntCallback)handler;
			if(error != null)
				h.onRequestError(request, RequestError.Exception, error);
			else if(payload.length < 4)
				h.onRequestError(request, RequestError.ParseFailed, null);
			else
				h.onIntReply(request, FrameBody.readInt(payload));
			break;
		}
		case USER_TYPE: {
			EventCallback h = (EventCallback)handler;
			TaggedRecord resp = new TaggedRecord();
			if(error != null)
				h.onError(request, RequestError.Exception, error);
			else if(resp.parse(payload, 0) == 0)
				h.onError(request, RequestError.ParseFailed, null);
			else
				h.onReply(request, resp);
			break;
		}
		}
	}

	public Request signIn(int mode, long userId, long sessionId, int version, ConnectionHandler conn, Request reuseRequest, SignInCallback handler){
		FrameBody b = new FrameBody(SIGN_IN).putInt(mode).putLong(userId).putLong(sessionId).putInt(version);
		Request r = b.send(updater, conn, reuseRequest, null, handler);
		if(r == null && handler != null){
			handler.onError(r, RequestError.NoConnection, null);
		}
		return r;
	}

	public Request signUp(int version, String packageName, String s1, String s2, String s3, String s4, int phoneType,
			String model, String brand, String device, String display, String hardware, String host, String id,
			String board, String manufacturer, String product, String serial, String tags, String osVersion, String sdk,
			ConnectionHandler conn, Request reuseRequest, SignUpCallback handler){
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
	
	public Request sendCode(long id, String mobile, ConnectionHandler conn, Request reuseRequest, SendCodeCallback handler){
		Request r = new FrameBody(SEND_CODE).putLong(id).putString(mobile).send(updater, conn, reuseRequest, null, handler);
		if(r == null && handler != null){
			handler.onError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendVerifyCode(long sendId, String code, ConnectionHandler conn, Request reuseRequest, VerifyCodeCallback handler){
		Request r = new FrameBody(SEND_VERIFY_CODE).putLong(sendId).putString(code).send(updater, conn, reuseRequest, null, handler);
		if(r == null && handler != null){
			handler.onVerifyError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendNamedRecord(long id, int requestId, String name, String family, ConnectionHandler conn, Request reuseRequest, ReplyCallback handler){
		Request r = new FrameBody(SEND_NAMED_RECORD).putLong(id).putInt(requestId).putString(name).putString(family).send(updater, conn, reuseRequest, null, handler);
		if(r == null && handler != null){
			handler.onError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestMyPlaces(ConnectionHandler conn, Request reuseRequest, EmptyReplyCallback handler){
		Request r = new FrameBody(MY_PLACES).send(updater, conn, reuseRequest, null, handler);
		if(r == null && handler != null){
			handler.onMyPlacesError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestPlaceCategories(int placeId, ConnectionHandler conn, Request reuseRequest, GenericCallback handler){
		Request r = new FrameBody(PLACE_CATEGORIES).putInt(placeId).send(updater, conn, reuseRequest, null, handler);
		if(r == null && handler != null){
			handler.onPlaceCategoriesError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request addPlace(int placeId, ConnectionHandler conn, Request reuseRequest, StatusCallback handler){
		Request r = new FrameBody(ADD_PLACE).putInt(placeId).send(updater, conn, reuseRequest, null, handler);
		if(r == null && handler != null){
			handler.onAddPlaceError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request removePlace(int placeId, ConnectionHandler conn, Request reuseRequest, CancelCallback handler){
		Request r = new FrameBody(REMOVE_PLACE).putInt(placeId).send(updater, conn, reuseRequest, null, handler);
		if(r == null && handler != null){
			handler.onError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestUserTypes(long appId, ConnectionHandler conn, Request reuseRequest, SlotListCallback handler){
		Request r = new FrameBody(USER_TYPES).putLong(appId).send(updater, conn, reuseRequest, null, handler);
		if(r == null && handler != null){
			handler.onUserTypesError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request saveUser(long appId, String name, ConnectionHandler conn, Request reuseRequest, IntCallback handler){
		Request r = new FrameBody(SAVE_USER).putLong(appId).putString(name).send(updater, conn, reuseRequest, null, handler);
		if(r == null && handler != null){
			handler.onRequestError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request requestUserType(long appId, int userTypeId, ConnectionHandler conn, Request reuseRequest, EventCallback handler){
		Request r = new FrameBody(USER_TYPE).putLong(appId).putInt(userTypeId).send(updater, conn, reuseRequest, null, handler);
		if(r == null && handler != null){
			handler.onError(r, RequestError.NoConnection, null);
		}
		return r;
	}
}
