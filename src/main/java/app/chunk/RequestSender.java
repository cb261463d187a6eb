package app.chunk;

import com.valrivex.Service.ConnectionHandler;
import com.valrivex.Service.Message;
import com.valrivex.Service.Request;
import com.valrivex.Service.Request.RequestError;
import com.valrivex.Service.Updater;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RequestSender {
	Updater updater;
	
	public RequestSender(Updater updater){
		this.updater = updater;
	}
	
	/**
	 * With an explicit connection there is exactly one attempt, and a disconnect returns null.
	 * Only a null connection gets the retry loop.
	 */
	private Request sendOnConnection(byte[] data, Object handler, int requestKind, ConnectionHandler conn, Request reuseRequest){
		if(conn == null)
			return sendWithRetry(data, handler, requestKind, reuseRequest);
		else
		{
			Request r;
			if(reuseRequest == null)
				r = conn.newRequest();
			else
			{
				r = reuseRequest;
				// A caller-supplied request is registered with the connection before sending; only
				// newRequest requests come from the connection itself.
				conn.addRequest(r);
			}
			r.requestKind = requestKind;
			r.requestSenderHandler = handler;
			try{
				conn.send(r, data);
				return r;
			}
			catch(ConnectionHandler.DisconnectedException exc){
				return null;
			}
		}
	}
	
	/**
	 * Keeps trying ready connections until one accepts the frame. Returns null only when the
	 * updater has no ready connection left.
	 */
	private Request sendWithRetry(byte[] data, Object handler, int requestKind, Request reuseRequest){
		while(true){
			ConnectionHandler conn = updater.findReadyConnection();
			if(conn == null)
				return null;
			Request r;
			// the request created on the first attempt is reused on later connections
			if(reuseRequest == null)
				r = reuseRequest = conn.newRequest();
			else
			{
				r = reuseRequest;
				conn.addRequest(r);
			}
			r.requestKind = requestKind;
			r.requestSenderHandler = handler;
			try{
				conn.send(r, data);
				return r;
			}
			catch(ConnectionHandler.DisconnectedException exc){
				// connection dropped, try the next ready one
			}
		}
	}
	
	/**
	 * One response produces exactly one call on these callbacks: the result or completion method,
	 * or the error method.
	 */
	public interface ExistsCallback {
		void onResult(Request request, FlaggedTable result);
		void onTablesError(Request request, RequestError err, Object param);
	}
	
	public interface MoveCallback {
		void onResult(Request request, FileEntry result);
		void onTableError(Request request, RequestError err, Object param);
	}
	
	public interface DeleteCallback {
		void onActivated(Request request);
		void onActivateError(Request request, RequestError err, Object param);
	}
	
	public interface CreateCallback {
		void onIndexAdded(Request request);
		void onIndexAddError(Request request, RequestError err, Object param);
	}
	
	public interface WriteCallback {
		void onComplete(Request request);
		void onRowUpdateError(Request request, RequestError err, Object param);
	}
	
	public interface SeekCallback {
		void onRowAdded(Request request, int result);
		void onRowAddError(Request request, RequestError err, Object param);
	}
	
	public interface StatCallback {
		void onResult(Request request, NodeList result);
		void onError(Request request, RequestError err, Object param);
	}
	
	public interface InfoCallback {
		void onResult(Request request, GroupList2 result);
		void onError(Request request, RequestError err, Object param);
	}
	
	public interface DetailCallback {
		void onResult(Request request, GroupList2 result);
		void onError(Request request, RequestError err, Object param);
	}
	
	public interface ListCallback {
		void onResult(Request request, GroupList2 result);
		void onError(Request request, RequestError err, Object param);
	}
	
	public interface ListDirCallback {
		void onComplete(Request request);
		void onError(Request request, RequestError err, Object param);
	}
	
	public interface FlushCallback {
		void onError(Request request, RequestError err, Object param);
		void onComplete(Request request);
	}
	
	public interface OpenCallback {
		void onComplete(Request request);
		void onError(Request request, RequestError err, Object param);
	}
	
	public interface CloseCallback {
		void onComplete(Request request);
		void onError(Request request, RequestError err, Object param);
	}
	
	public interface ReadCallback {
		void onResult(Request request, ExtendedRecord result);
		void onError(Request request, RequestError err, Object param);
	}
	
	public interface ReaderCallback {
		void onResult(Request request, LayerGroup result);
		void onRowError(Request request, RequestError err, Object param);
	}
	
	public interface SizeCallback {
		void onValue(Request request, int result);
		void onError(Request request, RequestError err, Object param);
	}
	
	/**
	 * Routes one response to the callback type matching requestKind, so each send method must pass
	 * the same kind constant it writes into its frame, or the cast here fails. A non-null error is
	 * passed on as the param with RequestError.Exception. A zero from parse or read is reported as
	 * ParseFailed with a null param. An unlisted kind calls nothing.
	 */
	public static void dispatchResponse(Request request, int requestKind, Object handler, byte[] payload, Message error){
		switch(requestKind){
		case -1983009245: {
			CloseCallback h = (CloseCallback)handler;
			if(error != null)
			{
				h.onError(request, RequestError.Exception, error);
				break;
			}
			h.onComplete(request);
			break;
		}
		case -2011050590: {
			CreateCallback h = (CreateCallback)handler;
			if(error != null)
			{
				h.onIndexAddError(request, RequestError.Exception, error);
				break;
			}
			h.onIndexAdded(request);
			break;
		}
		case -1466774253: {
			FlushCallback h = (FlushCallback)handler;
			if(error != null)
			{
				h.onError(request, RequestError.Exception, error);
				break;
			}
			h.onComplete(request);
			break;
		}
		case -1983044479: {
			StatCallback h = (StatCallback)handler;
			if(error != null)
			{
				h.onError(request, RequestError.Exception, error);
				break;
			}
			NodeList resp = new NodeList();
			int errCode = resp.parse(payload, 0);
			if(errCode == 0)
			{
				h.onError(request, RequestError.ParseFailed, null);
				break;
			}
			h.onResult(request, resp);
			break;
		}
		case -1994095597: {
			DeleteCallback h = (DeleteCallback)handler;
			if(error != null)
			{
				h.onActivateError(request, RequestError.Exception, error);
				break;
			}
			h.onActivated(request);
			break;
		}
		case -1983009246: {
			WriteCallback h = (WriteCallback)handler;
			if(error != null)
			{
				h.onRowUpdateError(request, RequestError.Exception, error);
				break;
			}
			h.onComplete(request);
			break;
		}
		case -1994124909: {
			InfoCallback h = (InfoCallback)handler;
			if(error != null)
			{
				h.onError(request, RequestError.Exception, error);
				break;
			}
			GroupList2 resp = new GroupList2();
			int errCode = resp.parse(payload, 0);
			if(errCode == 0)
			{
				h.onError(request, RequestError.ParseFailed, null);
				break;
			}
			h.onResult(request, resp);
			break;
		}
		case -1993816009: {
			DetailCallback h = (DetailCallback)handler;
			if(error != null)
			{
				h.onError(request, RequestError.Exception, error);
				break;
			}
			GroupList2 resp = new GroupList2();
			int errCode = resp.parse(payload, 0);
			if(errCode == 0)
			{
				h.onError(request, RequestError.ParseFailed, null);
				break;
			}
			h.onResult(request, resp);
			break;
		}
		case -1993816008: {
			ListCallback h = (ListCallback)handler;
			if(error != null)
			{
				h.onError(request, RequestError.Exception, error);
				break;
			}
			GroupList2 resp = new GroupList2();
			int errCode = resp.parse(payload, 0);
			if(errCode == 0)
			{
				h.onError(request, RequestError.ParseFailed, null);
				break;
			}
			h.onResult(request, resp);
			break;
		}
		case -1994194925: {
			OpenCallback h = (OpenCallback)handler;
			if(error != null)
			{
				h.onError(request, RequestError.Exception, error);
				break;
			}
			h.onComplete(request);
			break;
		}
		case -559410547: {
			MoveCallback h = (MoveCallback)handler;
			if(error != null)
			{
				h.onTableError(request, RequestError.Exception, error);
				break;
			}
			FileEntry resp = new FileEntry();
			int errCode = resp.read(payload, 0);
			if(errCode == 0)
			{
				h.onTableError(request, RequestError.ParseFailed, null);
				break;
			}
			h.onResult(request, resp);
			break;
		}
		case -1993816010: {
			ReadCallback h = (ReadCallback)handler;
			if(error != null)
			{
				h.onError(request, RequestError.Exception, error);
				break;
			}
			ExtendedRecord resp = new ExtendedRecord();
			int errCode = resp.parse(payload, 0);
			if(errCode == 0)
			{
				h.onError(request, RequestError.ParseFailed, null);
				break;
			}
			h.onResult(request, resp);
			break;
		}
		case -1983023344: {
			SizeCallback h = (SizeCallback)handler;
			if(error != null)
			{
				h.onError(request, RequestError.Exception, error);
				break;
			}
			// A result needs at least 4 bytes; any bytes after the first four are ignored.
			if(payload.length < 4)
			{
				h.onError(request, RequestError.ParseFailed, null);
				break;
			}
			// Reads the first four bytes as a little-endian int; bytes 10 00 00 00 give 16.
			ByteBuffer bb = ByteBuffer.wrap(payload, 0, 4);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			int result = bb.getInt();
			h.onValue(request, result);
			break;
		}
		case -1993816012: {
			ReaderCallback h = (ReaderCallback)handler;
			if(error != null)
			{
				h.onRowError(request, RequestError.Exception, error);
				break;
			}
			LayerGroup resp = new LayerGroup();
			int errCode = resp.parse(payload, 0);
			if(errCode == 0)
			{
				h.onRowError(request, RequestError.ParseFailed, null);
				break;
			}
			h.onResult(request, resp);
			break;
		}
		case -1995890051: {
			ListDirCallback h = (ListDirCallback)handler;
			if(error != null)
			{
				h.onError(request, RequestError.Exception, error);
				break;
			}
			h.onComplete(request);
			break;
		}
		case -1400298735: {
			ExistsCallback h = (ExistsCallback)handler;
			if(error != null)
			{
				h.onTablesError(request, RequestError.Exception, error);
				break;
			}
			FlaggedTable resp = new FlaggedTable();
			int errCode = resp.parse(payload, 0);
			if(errCode == 0)
			{
				h.onTablesError(request, RequestError.ParseFailed, null);
				break;
			}
			h.onResult(request, resp);
			break;
		}
		case -1983009247: {
			SeekCallback h = (SeekCallback)handler;
			if(error != null)
			{
				h.onRowAddError(request, RequestError.Exception, error);
				break;
			}
			// Same 4-byte little-endian decoding as the size response.
			if(payload.length < 4)
			{
				h.onRowAddError(request, RequestError.ParseFailed, null);
				break;
			}
			ByteBuffer bb = ByteBuffer.wrap(payload, 0, 4);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			int result = bb.getInt();
			h.onRowAdded(request, result);
			break;
		}
		}
	}
	
	public Request sendPageLoad(long magic, int index, int section, int channel, ConnectionHandler conn, Request reuseRequest, InfoCallback handler){
		// Frame layout, little-endian: 8 zero bytes, 4-byte kind, 8-byte magic, then three 4-byte
		// ints. 8+4+8+4+4+4 = 32 bytes.
		ByteBuffer bb = ByteBuffer.allocate(32);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putLong(0L);
		bb.putInt(-1994124909);
		bb.putLong(magic);
		bb.putInt(index);
		bb.putInt(section);
		bb.putInt(channel);
		byte[] data = bb.array();
		Request r = sendOnConnection(data, handler, -1994124909, conn, reuseRequest);
		// When no connection took the frame, the error goes to the handler before returning, and
		// its request argument is null. The same pattern appears in every send method below.
		if(r == null && handler != null){
			handler.onError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendPageStat(long magic, int index, int section, int channel, ConnectionHandler conn, Request reuseRequest, StatCallback handler){
		ByteBuffer bb = ByteBuffer.allocate(32);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putLong(0L);
		bb.putInt(-1983044479);
		bb.putLong(magic);
		bb.putInt(index);
		bb.putInt(section);
		bb.putInt(channel);
		byte[] data = bb.array();
		Request r = sendOnConnection(data, handler, -1983044479, conn, reuseRequest);
		if(r == null && handler != null){
			handler.onError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendWriteChunk(long magic, int offset, int length, LayerGroup data, ConnectionHandler conn, Request reuseRequest, WriteCallback handler){
		byte[] dataBytes = data.toBytes();
		// 28 bytes of fixed header (8+4+8+4+4) followed by the encoded LayerGroup with no length
		// prefix. A 100-byte group gives a 128-byte frame.
		ByteBuffer bb = ByteBuffer.allocate(28+dataBytes.length);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putLong(0L);
		bb.putInt(-1983009246);
		bb.putLong(magic);
		bb.putInt(offset);
		bb.putInt(length);
		bb.put(dataBytes);
		byte[] data2 = bb.array();
		Request r = sendOnConnection(data2, handler, -1983009246, conn, reuseRequest);
		if(r == null && handler != null){
			handler.onRowUpdateError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendCreate(long handle, int sectionIndex, int channel, ConnectionHandler conn, Request reuseRequest, CreateCallback handler){
		// 8+4+8+4+4 = 28 bytes: header, handle, section index, channel.
		ByteBuffer bb = ByteBuffer.allocate(28);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putLong(0L);
		bb.putInt(-2011050590);
		bb.putLong(handle);
		bb.putInt(sectionIndex);
		bb.putInt(channel);
		byte[] data = bb.array();
		Request r = sendOnConnection(data, handler, -2011050590, conn, reuseRequest);
		if(r == null && handler != null){
			handler.onIndexAddError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendReadBlock(long handle, int entryIndex, int channel, ConnectionHandler conn, Request reuseRequest, ReaderCallback handler){
		// Same 28-byte layout as sendCreate with the entry index in place of the section index.
		ByteBuffer bb = ByteBuffer.allocate(28);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putLong(0L);
		bb.putInt(-1993816012);
		bb.putLong(handle);
		bb.putInt(entryIndex);
		bb.putInt(channel);
		byte[] data = bb.array();
		Request r = sendOnConnection(data, handler, -1993816012, conn, reuseRequest);
		if(r == null && handler != null){
			handler.onRowError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendListDirPlaceholder(long dir, int extIndex, int channel, ConnectionHandler conn, Request reuseRequest, FlushCallback handler){
		// Same 28-byte layout; its kind is dispatched to FlushCallback.
		ByteBuffer bb = ByteBuffer.allocate(28);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putLong(0L);
		bb.putInt(-1466774253);
		bb.putLong(dir);
		bb.putInt(extIndex);
		bb.putInt(channel);
		byte[] data = bb.array();
		Request r = sendOnConnection(data, handler, -1466774253, conn, reuseRequest);
		if(r == null && handler != null){
			handler.onError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendDelete(long magic, int table, ConnectionHandler conn, Request reuseRequest, DeleteCallback handler){
		// 8+4+8+4 = 24 bytes. The remaining three-field senders use this same size.
		ByteBuffer bb = ByteBuffer.allocate(24);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putLong(0L);
		bb.putInt(-1994095597);
		bb.putLong(magic);
		bb.putInt(table);
		byte[] data = bb.array();
		Request r = sendOnConnection(data, handler, -1994095597, conn, reuseRequest);
		if(r == null && handler != null){
			handler.onActivateError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendListDir(long handle, int mode, ConnectionHandler conn, Request reuseRequest, ListDirCallback handler){
		ByteBuffer bb = ByteBuffer.allocate(24);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putLong(0L);
		bb.putInt(-1995890051);
		bb.putLong(handle);
		bb.putInt(mode);
		byte[] data = bb.array();
		Request r = sendOnConnection(data, handler, -1995890051, conn, reuseRequest);
		if(r == null && handler != null){
			handler.onError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendMove(long file, int pageCount, ConnectionHandler conn, Request reuseRequest, MoveCallback handler){
		ByteBuffer bb = ByteBuffer.allocate(24);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putLong(0L);
		bb.putInt(-559410547);
		bb.putLong(file);
		bb.putInt(pageCount);
		byte[] data = bb.array();
		Request r = sendOnConnection(data, handler, -559410547, conn, reuseRequest);
		if(r == null && handler != null){
			handler.onTableError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendReadPage(long handle, int offset, ConnectionHandler conn, Request reuseRequest, ReadCallback handler){
		ByteBuffer bb = ByteBuffer.allocate(24);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putLong(0L);
		bb.putInt(-1993816010);
		bb.putLong(handle);
		bb.putInt(offset);
		byte[] data = bb.array();
		Request r = sendOnConnection(data, handler, -1993816010, conn, reuseRequest);
		if(r == null && handler != null){
			handler.onError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	/**
	 * Layout: 8 zero bytes, kind, handle, offsetHi, 2-byte name length, name bytes, encoded
	 * payload, offsetLo, length. Fixed parts are 8+4+8+4+2+4+4 = 34 bytes.
	 */
	public Request sendWriteFile(long handle, int offsetHi, String name, PayloadEnvelope payload, int offsetLo, int length, ConnectionHandler conn, Request reuseRequest, SizeCallback handler){
		byte[] utf8;
		// A null name is sent as a zero-length string. getBytes uses the platform default charset.
		if(name == null) utf8 = new byte[0]; else utf8 = name.getBytes();
		byte[] encoded = payload.toBytes();
		ByteBuffer bb = ByteBuffer.allocate(34+utf8.length+encoded.length);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putLong(0L);
		bb.putInt(-1983023344);
		bb.putLong(handle);
		bb.putInt(offsetHi);
		// The length field keeps only the low 16 bits of the byte count, so names longer than
		// 65535 bytes do not round-trip.
		bb.putShort((short)utf8.length);
		bb.put(utf8);
		bb.put(encoded);
		bb.putInt(offsetLo);
		bb.putInt(length);
		byte[] data = bb.array();
		Request r = sendOnConnection(data, handler, -1983023344, conn, reuseRequest);
		if(r == null && handler != null){
			handler.onError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	/**
	 * Fixed parts are 8+4+8+4 plus three 2-byte counts = 30 bytes. Each name adds 2 plus its byte
	 * length. names, each of its elements and overrides must be non-null.
	 */
	public Request sendBatchOp(long dir, int entryCount, String prefix, String ext, String[] names, LayerGroup overrides, ConnectionHandler conn, Request reuseRequest, SeekCallback handler){
		byte[] prefixUtf8;
		if(prefix == null) prefixUtf8 = new byte[0]; else prefixUtf8 = prefix.getBytes();
		byte[] extUtf8;
		if(ext == null) extUtf8 = new byte[0]; else extUtf8 = ext.getBytes();
		byte[][] namesUtf8 = new byte[names.length][];
		int namesTotalLen = 0;
		{
			int i = 0;
			for(String s : names)
			{
				namesUtf8[i] = s.getBytes();
				// Counts the 2-byte length prefix written before each name; "ab" and "cde" give 4
				// + 5 = 9.
				namesTotalLen += 2 + namesUtf8[i].length;
				i++;
			}
		}
		byte[] overridesEncoded = overrides.toBytes();
		ByteBuffer bb = ByteBuffer.allocate(30+prefixUtf8.length+extUtf8.length+namesTotalLen+overridesEncoded.length);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putLong(0L);
		bb.putInt(-1983009247);
		bb.putLong(dir);
		bb.putInt(entryCount);
		bb.putShort((short)prefixUtf8.length);
		bb.put(prefixUtf8);
		bb.putShort((short)extUtf8.length);
		bb.put(extUtf8);
		// The name count is also cut to 16 bits.
		bb.putShort((short)names.length);
		for(int i=0; i<names.length; i++)
		{
			bb.putShort((short)namesUtf8[i].length);
			bb.put(namesUtf8[i]);
		}
		bb.put(overridesEncoded);
		byte[] data = bb.array();
		Request r = sendOnConnection(data, handler, -1983009247, conn, reuseRequest);
		if(r == null && handler != null){
			handler.onRowAddError(r, RequestError.NoConnection, null);
		}
		return r;
	}
	
	public Request sendExistsCheck(long magic, boolean isFolder, ConnectionHandler conn, Request reuseRequest, ExistsCallback handler){
		// 8+4+8 header bytes plus one flag byte = 21 bytes.
		ByteBuffer bb = ByteBuffer.allocate(21);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putLong(0L);
		bb.putInt(-1400298735);
		bb.putLong(magic);
		// Encodes the flag as a single byte, 1 for true and 0 for false.
		bb.put(isFolder ? (byte)1 : (byte)0);
		byte[] data = bb.array();
		Request r = sendOnConnection(data, handler, -1400298735, conn, reuseRequest);
		if(r == null && handler != null){
			handler.onTablesError(r, RequestError.NoConnection, null);
		}
		return r;
	}
}
