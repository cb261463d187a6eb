// A small stand-in for the product's server (not available here): real in-memory state, the client's wire format, on loopback.
package stubserver;

import app.chunk.RpcClient;
import app.chunk.RpcClient2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small stand-in for the product's server: it speaks the client's wire protocol and keeps real
 * in-memory state, for the tests and the start example; runs on loopback.
 *
 * Frames are: byte 1, byte 0, LE int32 body length, BE uint16 request id, body. A request body
 * starts with its LE int32 kind (the constants of RpcClient and RpcClient2). A reply echoes the
 * request id and its body is exactly the record the client parses; pushes use id 0xFFFF.
 * Each connection is read on its own daemon thread and its requests are answered in order, once each.
 * To add a request kind: add a case to {@link #handle}, read the body with {@link In} and build
 * the reply with {@link Out}; throw {@link Fail} to answer with a 4367 text error.
 */
public class StubServer {
	/** Id used for server pushes; the client never has it pending. */
	public static final int PUSH_ID = 0xFFFF;
	/** Error reply code whose text the client shows (Request.parseAndDispatch). */
	public static final int ERROR_TEXT = 4367;

	// Record magics, as the client's parsers check them.
	static final int STAMP = -628081397;        // Variant2.Stamp 0xDA903D0B
	static final int OPTIONS = 169979113;       // ChunkParser.Options 0x0A21ACE9
	static final int FLAG = -14013159;          // ChunkParser.Flag 0xFF2A2D19
	static final int NAMED_RECORD = -1440633634;   // ChunkDispatcher.NamedRecord 0xAA21ACDE
	static final int WRAPPED_RECORD = -1994289954; // ChunkDispatcher.WrappedRecord 0x89218CDE
	static final int TRACK_INFO = -1466129719;  // TrackInfo 0xA89CA2C9
	static final int LABEL = 0xA8902298;        // ChunkParser.Label
	static final int TRACK = 0x229110AE;        // Track
	static final int TRACK_LIST = 0x89430CA0;   // TrackList
	static final int CONTAINER_FILE = 0xAAA90D9A; // ContainerFile
	static final int EXTENDED_HEADER = 0xACAC8923; // Container2.ExtendedHeader
	static final int NAMED_BLOCK = 0x3901ADCE;  // NamedBlock

	/**
	 * The requests of one area (account, tables, store, ...), with that area's own state. handle
	 * answers a kind it serves with the reply body, and returns null for any other kind.
	 */
	interface Part {
		byte[] handle(StubServer server, Conn c, int kind, In in);
	}
	final Blobs blobs = new Blobs();
	final UserTypes userTypes = new UserTypes();
	public final Accounts accounts = new Accounts();
	public final Apps appInfo = new Apps();
	public final Explore explore = new Explore();
	public final Configure configure = new Configure();
	public final Pages pages = new Pages();
	public final Tables tables = new Tables();
	public final Chats chats = new Chats();
	public final Store store = new Store();
	private final List<Part> parts = List.of(blobs, userTypes, accounts, appInfo, explore, configure, pages, tables, chats, store);

	/** Kind of the last request handled, for routing tests. */
	public volatile int lastKind;

	private ServerSocket serverSocket;
	private final List<Conn> conns = new CopyOnWriteArrayList<>();

	// --- state, guarded by this ---
	static final class User {
		final long sessionId;
		boolean registered;   // phone verified
		boolean profileDone;
		User(long sessionId){ this.sessionId = sessionId; }
	}
	final Map<Long, User> users = new HashMap<>();
	private long nextUserId = 100_001;
	private long nextSessionId = 7_000_000_001L;
	private byte[] update;   // a published app version, or null

	/** An app that a user built; others may follow (join) it. */
	static final class App {
		final long id;
		final long owner;
		String title;
		byte[] image;   // digest of the app's image in blobs (the Track's key), or null
		final Set<Long> followers = new HashSet<>();
		App(long id, long owner, String title){ this.id = id; this.owner = owner; this.title = title; }
	}
	final Map<Long, App> apps = new LinkedHashMap<>();
	private long nextAppId = 0x101;   // links show app ids as 7 hex digits

	/** One open client connection and the user it is signed in as (0 = none). */
	static final class Conn {
		final Socket socket;
		final OutputStream out;
		volatile long userId;
		Conn(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}
		void close(){
			try { socket.close(); } catch(IOException ignored){ }
		}
	}

	/** A request that fails with a text error (reply 4367). */
	public static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public Fail(String text){ super(text); }
	}

	public StubServer(){ }

	/** Binds 127.0.0.1 on an ephemeral port, starts accepting, returns the port. */
	public synchronized int start() throws IOException {
		if(serverSocket != null)
			return serverSocket.getLocalPort();
		serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		ServerSocket ss = serverSocket;
		Thread t = new Thread(() -> acceptLoop(ss), "stub-server-accept");
		t.setDaemon(true);
		t.start();
		return ss.getLocalPort();
	}

	public synchronized int port(){
		return serverSocket == null ? -1 : serverSocket.getLocalPort();
	}

	/** Closes the server socket and every client connection. */
	public void stop(){
		ServerSocket ss;
		synchronized(this){
			ss = serverSocket;
			serverSocket = null;
		}
		if(ss != null){
			try { ss.close(); } catch(IOException ignored){ }
		}
		dropConnections();
	}

	/** Closes every open client connection; the server keeps running and keeps its state. */
	public void dropConnections(){
		for(Conn c : conns){
			c.close();
			conns.remove(c);
		}
	}

	public int connectionCount(){
		return conns.size();
	}

	public synchronized boolean isKnown(long userId, long sessionId){
		User u = users.get(userId);
		return u != null && u.sessionId == sessionId;
	}

	public synchronized int userCount(){
		return users.size();
	}

	/** Marks the user's phone as verified (Options bit 0 on sign-in). */
	public synchronized void setRegistered(long userId, boolean registered){
		User u = users.get(userId);
		if(u != null)
			u.registered = registered;
	}

	/** Marks the user's first profile as saved (clears Options bit 1 on sign-in). */
	public synchronized void setProfileDone(long userId, boolean done){
		User u = users.get(userId);
		if(u != null)
			u.profileDone = done;
	}

	static String hex(byte[] bytes){
		StringBuilder sb = new StringBuilder();
		for(byte b : bytes)
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	/** The app, which must exist and be owned by the asking user; else an error reply. */
	synchronized App ownedApp(Conn c, long appId){
		App a = apps.get(appId);
		if(a == null)
			throw new Fail("app not found");
		if(a.owner != c.userId)
			throw new Fail("only the app's owner may do this");
		return a;
	}

	/** Adds an app built by owner and returns its id. */
	public synchronized long addApp(long owner, String title){
		long id = nextAppId++;
		apps.put(id, new App(id, owner, title));
		return id;
	}

	/** Makes userId a follower (member) of the app. */
	public synchronized void follow(long userId, long appId){
		apps.get(appId).followers.add(userId);
	}

	/**
	 * A Track as user sees it: locked when the user owns it, visible when the user follows it,
	 * with the app's user types that the user belongs to.
	 */
	static Out track(Out o, App a, long userId, int... userTypes){
		int flags = (a.owner == userId ? 64 : 0) | (a.followers.contains(userId) ? 128 : 0) | (a.image != null ? 32 : 0);
		o.i32(TRACK).i32(flags).i64(a.id).str(a.title).i16(userTypes.length);
		for(int t : userTypes)
			o.i32(t);
		if(a.image != null)
			o.raw(a.image);
		return o.i32(0).i32(a.followers.size());
	}

	/** A new app version: from now on sign-ins answer "update required" and the update request gets these bytes. */
	public synchronized void publishUpdate(byte[] apk){
		update = apk;
	}

	/** Pushes a Container2 packet (extended header with a NamedBlock holding the text) to the user. */
	public void pushPacket(long userId, int id, String text){
		byte[] block = new Out().i32(NAMED_BLOCK).i32(id).str(text).i16(0).bytes();
		push(userId, new Out().i32(EXTENDED_HEADER).i64(System.currentTimeMillis()).i32(block.length).i32(Arrays.hashCode(block)).raw(block).bytes());
	}

	/** Pushes a Container2 packet (extended header with the given NamedBlock, sent at time) to the user. */
	void pushPacket(long userId, long time, byte[] block){
		push(userId, new Out().i32(EXTENDED_HEADER).i64(time).i32(block.length).i32(Arrays.hashCode(block)).raw(block).bytes());
	}

	/** Pushes a ChunkDispatcher.NamedRecord with the title as its label to the user. */
	public void pushNotice(long userId, String title){
		byte[] body = new Out().i32(NAMED_RECORD).i32(2).i64(System.currentTimeMillis()).i32(0)
				.str(title).bytes();
		push(userId, body);
	}

	/** Pushes a ChunkDispatcher.WrappedRecord (app id + TrackInfo with the title) to the user. */
	public void pushUserMessage(long userId, long appId, String title){
		Out o = new Out().i32(WRAPPED_RECORD).i64(appId);
		// Smallest TrackInfo with a title: flags 32 (title and note), version, title, name, note, five empty lists.
		o.i32(TRACK_INFO).i32(32).i32(0).str(title).str("").str("");
		for(int i = 0; i < 5; i++)
			o.i16(0);
		push(userId, o.bytes());
	}

	void push(long userId, byte[] body){
		// Once per user: on the first of the user's connections.
		for(Conn c : conns){
			if(c.userId == userId && userId != 0){
				send(c, PUSH_ID, body);
				return;
			}
		}
	}

	// --- request handling ---

	/** Handles one request on connection c and returns the reply body. */
	private byte[] handle(Conn c, int kind, In in){
		switch(kind){
		case RpcClient.KEEP_ALIVE:
			return new byte[0];
		case RpcClient2.SIGN_UP: {
			in.readInt();                       // protocol version
			for(int i = 0; i < 5; i++) in.readString();   // package name and 4 strings
			in.readInt();                       // phone type
			for(int i = 0; i < 14; i++) in.readString();  // device fields
			long userId, sessionId;
			synchronized(this){
				userId = nextUserId++;
				sessionId = nextSessionId;
				nextSessionId += 7919;
				users.put(userId, new User(sessionId));
			}
			c.userId = userId;
			return new Out().i32(STAMP).i64(userId).i64(sessionId).bytes();
		}
		case RpcClient2.SIGN_IN: {
			in.readInt();                       // mode
			long userId = in.readLong();
			long sessionId = in.readLong();
			in.readInt();                       // protocol version
			int flags;
			synchronized(this){
				User u = users.get(userId);
				if(u == null || u.sessionId != sessionId){
					c.userId = 0;
					return new Out().i32(FLAG).u8(1).bytes();   // unknown: client forgets its session
				}
				flags = (u.registered ? 1 : 0) | (u.registered && !u.profileDone ? 2 : 0);
				if(update != null)
					return new Out().i32(LABEL).i32(3).str("نسخه جدید").bytes();   // text, and download it
			}
			c.userId = userId;
			return new Out().i32(OPTIONS).i32(flags).bytes();
		}
		case RpcClient.REQUEST_APP_LIST:
			synchronized(this){
				List<App> mine = new ArrayList<>();
				for(App a : apps.values()){
					if(a.owner == c.userId || a.followers.contains(c.userId))
						mine.add(a);
				}
				Out o = new Out().i32(TRACK_LIST).i16(mine.size());
				for(App a : mine)
					track(o, a, c.userId);
				return o.bytes();
			}
		case RpcClient.REQUEST_SESSION: {
			long appId = in.readLong();
			// The user belongs to a user type when a row of its table holds the user's verified phone.
			int[] userTypes = tables.userTypesOf(appId, accounts.phoneOf(c.userId));
			synchronized(this){
				App a = apps.get(appId);
				if(a == null)
					throw new Fail("app not found");
				// After the record: 1 when the user may edit the app.
				return track(new Out().i32(CONTAINER_FILE), a, c.userId, userTypes).u8(a.owner == c.userId ? 1 : 0).bytes();
			}
		}
		case RpcClient.UPDATE:
			synchronized(this){
				if(update == null)
					throw new Fail("no update");
				return update;
			}
		default:
			for(Part part : parts){
				byte[] reply = part.handle(this, c, kind, in);
				if(reply != null)
					return reply;
			}
			throw new Fail("unknown request 0x" + Integer.toHexString(kind));
		}
	}

	private void acceptLoop(ServerSocket ss){
		while(!ss.isClosed()){
			Socket s;
			try {
				s = ss.accept();
			}
			catch(IOException e){
				return;
			}
			try {
				s.setTcpNoDelay(true);
				Conn c = new Conn(s);
				conns.add(c);
				Thread t = new Thread(() -> readLoop(c), "stub-server-conn");
				t.setDaemon(true);
				t.start();
			}
			catch(IOException e){
				try { s.close(); } catch(IOException ignored){ }
			}
		}
	}

	private void readLoop(Conn c){
		try {
			DataInputStream in = new DataInputStream(c.socket.getInputStream());
			byte[] header = new byte[8];
			while(true){
				in.readFully(header);
				int length = ByteBuffer.wrap(header, 2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				int id = ((header[6] & 0xFF) << 8) | (header[7] & 0xFF);
				if(header[0] != 1 || length < 0 || length > (64 << 20))
					break;
				byte[] body = new byte[length];
				in.readFully(body);
				send(c, id, reply(c, body));
			}
		}
		catch(IOException e){
			// connection closed
		}
		finally {
			c.close();
			conns.remove(c);
		}
	}

	private byte[] reply(Conn c, byte[] body){
		if(body.length < 4)
			return error("empty request");
		In in = new In(body);
		int kind = in.readInt();
		lastKind = kind;
		try {
			return handle(c, kind, in);
		}
		catch(Fail f){
			return error(f.getMessage());
		}
		catch(BufferUnderflowException | IllegalArgumentException e){
			return error("bad request 0x" + Integer.toHexString(kind));
		}
	}

	/** A 4367 error body: LE int32 4367, LE uint16 length, UTF-8 text. */
	static byte[] error(String text){
		return new Out().i32(ERROR_TEXT).str(text).bytes();
	}

	private void send(Conn c, int id, byte[] body){
		byte[] frame = ByteBuffer.allocate(8 + body.length).order(ByteOrder.LITTLE_ENDIAN)
				.put((byte)1).put((byte)0).putInt(body.length)
				.put((byte)(id >> 8)).put((byte)id).put(body).array();
		try {
			synchronized(c){
				c.out.write(frame);
				c.out.flush();
			}
		}
		catch(IOException e){
			c.close();
			conns.remove(c);
		}
	}

	// --- body reader and writer (little-endian) ---

	/** Reads a request body: LE ints/longs, strings as LE uint16 length + UTF-8, byte arrays as LE int32 length + bytes. */
	public static final class In {
		private final ByteBuffer b;
		public In(byte[] body){ b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN); }
		public int readInt(){ return b.getInt(); }
		public long readLong(){ return b.getLong(); }
		public int readByte(){ return b.get() & 0xFF; }
		public String readString(){
			byte[] s = new byte[b.getShort() & 0xFFFF];
			b.get(s);
			return new String(s, StandardCharsets.UTF_8);
		}
		public byte[] readBytes(){
			int n = b.getInt();
			if(n < 0 || n > b.remaining())
				throw new BufferUnderflowException();
			byte[] s = new byte[n];
			b.get(s);
			return s;
		}
		public int remaining(){ return b.remaining(); }
	}

	/** Builds a reply body little-endian; strings as LE int16 length + UTF-8. */
	public static final class Out {
		private final ByteArrayOutputStream o = new ByteArrayOutputStream();
		public Out u8(int v){ o.write(v); return this; }
		public Out i16(int v){ o.write(v); o.write(v >> 8); return this; }
		public Out i32(int v){ i16(v); return i16(v >> 16); }
		public Out i64(long v){ i32((int)v); return i32((int)(v >> 32)); }
		public Out str(String s){
			byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
			i16(b.length);
			return raw(b);
		}
		public Out raw(byte[] b){ o.write(b, 0, b.length); return this; }
		public byte[] bytes(){ return o.toByteArray(); }
	}
}
