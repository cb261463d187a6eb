// A part of the stub server (a stand-in for the product's server): each app's group chats and
// channels, their members and messages (a channel's messages are its posts), and who reads a post.
package stubserver;

import app.chunk.Binding;
import app.chunk.RpcClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Chats implements StubServer.Part {
	static final int RECORD_LIST = 0x89109810;    // RecordList (FileEntry2[])
	static final int FILE_ENTRY = 0x89320919;     // FileEntry2
	static final int BLOCK_TABLE = 0x2891089C;    // BlockTable (NamedRecord[])
	static final int NAMED_RECORD = 0x89310910;   // NamedRecord
	static final int INDEX_RECORD = 0x89109011;   // IndexRecord
	static final int TABLE_HEADER = 0x8910991A;   // TableHeader (NamedBlock[])
	static final int ITEM_SECTION = 0xA891A191;   // SectionParser.ItemSection
	static final int HEADER_BLOCK = 0x0AA9CD91;   // HeaderBlock
	static final int HEADER_CHUNK = 0x899010BE;   // ChunkReader.HeaderChunk
	static final int TIMESTAMP = 0xACA03941;      // ChunkParser2.TimestampChunk

	/** One message: the bindings as the sender sent them. */
	static final class Message {
		final int id;
		final long sender;
		final long time;
		final String text;
		final int count;
		final byte[] bindings;
		Message(int id, long sender, long time, String text, int count, byte[] bindings){
			this.id = id; this.sender = sender; this.time = time; this.text = text; this.count = count; this.bindings = bindings;
		}
	}

	/** A group chat, a channel or a conversation with one user; page is the conversation page's id. */
	static final class Room {
		final int id;
		final int page;
		final String title;
		final Set<Long> members = new LinkedHashSet<>();
		final List<Message> messages = new ArrayList<>();
		Room(int id, int page, String title){ this.id = id; this.page = page; this.title = title; }
	}

	/** A post (a channel's message): how often it was opened and who is reading it now. */
	static final class PostState {
		int visits;
		final Set<Long> readers = new HashSet<>();
	}

	/** An app's chats, channels, conversations with users and conversation pages. */
	static final class AppChats {
		final Map<Integer, Room> chats = new LinkedHashMap<>();
		final Map<Integer, Room> channels = new LinkedHashMap<>();
		final Map<String, Room> users = new HashMap<>();    // "asker:other" → conversation
		final Map<Integer, Room> pages = new HashMap<>();
		final Map<Integer, PostState> posts = new HashMap<>();
		int nextId = 1;
	}

	private final Map<Long, AppChats> apps = new HashMap<>();

	private AppChats of(long appId){
		return apps.computeIfAbsent(appId, k -> new AppChats());
	}

	private static Room room(Map<Integer, Room> rooms, int id, String what){
		Room r = rooms.get(id);
		if(r == null)
			throw new StubServer.Fail(what + " not found");
		return r;
	}

	private Room add(AppChats a, Map<Integer, Room> rooms, String title, long creator){
		if(title == null || title.trim().isEmpty())
			throw new StubServer.Fail("name is empty");
		Room r = new Room(a.nextId++, a.nextId++, title);
		r.members.add(creator);
		rooms.put(r.id, r);
		a.pages.put(r.page, r);
		return r;
	}

	private static void exists(StubServer server, long appId){
		synchronized(server){
			if(!server.apps.containsKey(appId))
				throw new StubServer.Fail("app not found");
		}
	}

	// --- for tests and the start example: state that users create ---

	/** Adds a group chat to the app, with its creator as first member; returns its id. */
	public synchronized int addChat(long appId, long creator, String title){
		return add(of(appId), of(appId).chats, title, creator).id;
	}

	/** Adds a channel to the app, with its creator as first member; returns its id. */
	public synchronized int addChannel(long appId, long creator, String title){
		return add(of(appId), of(appId).channels, title, creator).id;
	}

	/** Makes the user a member of the app's chat. */
	public synchronized void join(long appId, int chatId, long userId){
		room(of(appId).chats, chatId, "chat").members.add(userId);
	}

	/** A text message from sender in the app's chat, pushed to its other members; returns its id. */
	public int say(StubServer server, long appId, int chatId, long sender, String text){
		byte[] binding = text(text);
		return send(server, appId, chatId, sender, "", 1, binding);
	}

	/** A text post in the app's channel; returns its id. */
	public synchronized int post(long appId, int channelId, long sender, String text){
		AppChats a = of(appId);
		Room r = room(a.channels, channelId, "channel");
		Message m = new Message(a.nextId++, sender, System.currentTimeMillis(), "", 1, text(text));
		r.messages.add(m);
		a.posts.put(m.id, new PostState());
		return m.id;
	}

	public synchronized List<String> chatTitles(long appId){
		List<String> out = new ArrayList<>();
		for(Room r : of(appId).chats.values())
			out.add(r.title);
		return out;
	}

	public synchronized List<String> channelTitles(long appId){
		List<String> out = new ArrayList<>();
		for(Room r : of(appId).channels.values())
			out.add(r.title);
		return out;
	}

	public synchronized Set<Long> members(long appId, int chatId){
		return new HashSet<>(room(of(appId).chats, chatId, "chat").members);
	}

	/** The texts of the chat's messages, oldest first (an image message shows as "image"). */
	public synchronized List<String> texts(long appId, int chatId){
		List<String> out = new ArrayList<>();
		for(Message m : room(of(appId).chats, chatId, "chat").messages){
			Binding b = new Binding();
			b.parse(m.bindings, 0);
			out.add(b.header.listRecord != null ? b.header.listRecord.name : b.header.idRecord != null ? "image" : "?");
		}
		return out;
	}

	/** Who owns the app (a channel or group is an app of its own). */
	public static long owner(StubServer server, long appId){
		synchronized(server){
			return server.apps.get(appId).owner;
		}
	}

	public synchronized int visits(long appId, int postId){
		return of(appId).posts.get(postId).visits;
	}

	public synchronized Set<Long> readers(long appId, int postId){
		return new HashSet<>(of(appId).posts.get(postId).readers);
	}

	/** A Binding holding a text (RecordContainer.ListRecord with no items, empty Bundle2). */
	static byte[] text(String text){
		return new StubServer.Out().i32(0xA8910A23).i32(0).i32(0xAA891A01).str(text).i16(0)
				.i32(0xACD34A01).i32(0).bytes();
	}

	// --- requests ---

	private int send(StubServer server, long appId, int chatId, long sender, String text, int count, byte[] bindings){
		Message m;
		List<Long> others = new ArrayList<>();
		synchronized(this){
			AppChats a = of(appId);
			Room r = room(a.chats, chatId, "chat");
			if(!r.members.contains(sender))
				throw new StubServer.Fail("join the group first");
			m = new Message(a.nextId++, sender, System.currentTimeMillis(), text, count, bindings);
			r.messages.add(m);
			for(long member : r.members){
				if(member != sender)
					others.add(member);
			}
		}
		for(long member : others)
			server.pushPacket(member, m.time, block(m));
		return m.id;
	}

	/** A message as the client's NamedBlock: id, label (the text sent beside the bindings), bindings. */
	static byte[] block(Message m){
		return new StubServer.Out().i32(StubServer.NAMED_BLOCK).i32(m.id).str(m.text).i16(m.count).raw(m.bindings).bytes();
	}

	/** Newest first, from offset, at most count. */
	private static byte[] messages(Room r, int offset, int count){
		List<byte[]> blocks = new ArrayList<>();
		for(int i = r.messages.size() - 1 - Math.max(offset, 0); i >= 0 && blocks.size() < count; i--)
			blocks.add(block(r.messages.get(i)));
		StubServer.Out o = new StubServer.Out().i32(TABLE_HEADER).i16(blocks.size());
		for(byte[] b : blocks)
			o.raw(b);
		return o.bytes();
	}

	/** A chat or conversation as FileEntry2: flags 2 (the user is a member) and 4 (page), member count as offset. */
	private static StubServer.Out fileEntry(StubServer.Out o, Room r, long userId){
		int flags = 4 | (r.members.contains(userId) ? 2 : 0);
		return o.i32(FILE_ENTRY).i32(flags).i32(r.id).str(r.title).i32(r.members.size()).i32(r.messages.size())
				.i32(INDEX_RECORD).i32(0).i32(r.messages.size()).i32(r.page);
	}

	/** A channel as NamedRecord: flag 2 when the user is a member; members and posts as offsets. */
	private static StubServer.Out namedRecord(StubServer.Out o, Room r, long userId){
		int flags = r.members.contains(userId) ? 2 : 0;
		return o.i32(NAMED_RECORD).i32(flags).i32(r.id).str(r.title).i32(r.members.size()).i32(r.messages.size())
				.i32(INDEX_RECORD).i32(0).i32(r.messages.size());
	}

	@Override
	public byte[] handle(StubServer server, StubServer.Conn c, int kind, StubServer.In in){
		long user = c.userId;
		if(kind == RpcClient.SEND_CHAT_INFO || kind == RpcClient.SEND_USER_INFO || kind == RpcClient.SEND_SEQUENCE_REQUEST){
			// The client chains its next request from this reply's callback, on a connection
			// that has finished receiving; a network's latency lets the connection that carried
			// the previous reply get there first, so loopback answers after as long.
			try { Thread.sleep(50); } catch(InterruptedException e){ Thread.currentThread().interrupt(); }
		}
		switch(kind){
		case RpcClient.LOAD_CHATS: {
			long appId = in.readLong();
			server.ownedApp(c, appId);
			synchronized(this){
				Map<Integer, Room> chats = of(appId).chats;
				StubServer.Out o = new StubServer.Out().i32(RECORD_LIST).i16(chats.size());
				for(Room r : chats.values())
					fileEntry(o, r, user);
				return o.bytes();
			}
		}
		case RpcClient.CREATE_CHAT: {
			long appId = in.readLong();
			String name = in.readString();
			server.ownedApp(c, appId);
			return new StubServer.Out().i32(addChat(appId, user, name)).bytes();
		}
		case RpcClient.DELETE_CHAT: {
			long appId = in.readLong();
			int chatId = in.readInt();
			server.ownedApp(c, appId);
			synchronized(this){
				room(of(appId).chats, chatId, "chat");
				of(appId).pages.remove(of(appId).chats.remove(chatId).page);
			}
			return new byte[0];
		}
		case RpcClient.LOAD_CHANNELS: {
			long appId = in.readLong();
			server.ownedApp(c, appId);
			synchronized(this){
				Map<Integer, Room> channels = of(appId).channels;
				StubServer.Out o = new StubServer.Out().i32(BLOCK_TABLE).i16(channels.size());
				for(Room r : channels.values())
					namedRecord(o, r, user);
				return o.bytes();
			}
		}
		case RpcClient.CREATE_CHANNEL:
		case RpcClient.SEND_CREATE_CHANNEL_IN_APP: {
			long appId = in.readLong();
			String name = in.readString();
			server.ownedApp(c, appId);
			return new StubServer.Out().i32(addChannel(appId, user, name)).bytes();
		}
		case RpcClient.DELETE_CHANNEL: {
			long appId = in.readLong();
			int channelId = in.readInt();
			server.ownedApp(c, appId);
			synchronized(this){
				room(of(appId).channels, channelId, "channel");
				of(appId).pages.remove(of(appId).channels.remove(channelId).page);
			}
			return new byte[0];
		}
		case RpcClient.SEND_CREATE_CHANNEL:
		case RpcClient.CREATE_GROUP: {
			// A channel or group is an app of its own, owned by its creator.
			String name = in.readString();
			if(name.trim().isEmpty())
				throw new StubServer.Fail("name is empty");
			return new StubServer.Out().i32(TIMESTAMP).i64(server.addApp(user, name)).bytes();
		}
		case RpcClient.SEND_CHANNEL_INFO: {
			long appId = in.readLong();
			int channelId = in.readInt();
			exists(server, appId);
			synchronized(this){
				return namedRecord(new StubServer.Out(), room(of(appId).channels, channelId, "channel"), user).bytes();
			}
		}
		case RpcClient.SEND_CHAT_INFO: {
			long appId = in.readLong();
			int chatId = in.readInt();
			exists(server, appId);
			synchronized(this){
				return fileEntry(new StubServer.Out(), room(of(appId).chats, chatId, "chat"), user).bytes();
			}
		}
		case RpcClient.SEND_USER_INFO: {
			long appId = in.readLong();
			int other = in.readInt();
			exists(server, appId);
			synchronized(server){
				if(!server.users.containsKey((long)other))
					throw new StubServer.Fail("user not found");
			}
			synchronized(this){
				return fileEntry(new StubServer.Out(), conversation(appId, user, other), user).bytes();
			}
		}
		case RpcClient.SEND_SEQUENCE_REQUEST: {
			long appId = in.readLong();
			int page = in.readInt();
			synchronized(this){
				Room r = of(appId).pages.get(page);
				if(r == null)
					throw new StubServer.Fail("page not found");
				// The conversation's page: its title, no widgets, flag 2 with the app's drawer menu element (0: none).
				return new StubServer.Out().i32(ITEM_SECTION).i32(HEADER_BLOCK).i32(2).i32(page).i32(HEADER_CHUNK)
						.str(r.title).i16(0).i32(server.pages.menuId(appId)).i16(0).bytes();
			}
		}
		case RpcClient.REQUEST_CHANNEL_CONTENT:
		case RpcClient.SEND_MESSAGE_LIST_REQUEST: {
			long appId = in.readLong();
			int channelId = in.readInt();
			int chatId = in.readInt();
			int other = in.readInt();
			int offset = in.readInt();
			int count = in.readInt();
			exists(server, appId);
			synchronized(this){
				AppChats a = of(appId);
				Room r = channelId != 0 ? room(a.channels, channelId, "channel") : chatId != 0 ? room(a.chats, chatId, "chat")
						: conversation(appId, user, other);
				return messages(r, offset, count);
			}
		}
		case RpcClient.SEND_CHAT_MESSAGE: {
			long appId = in.readLong();
			int chatId = in.readInt();
			String text = in.readString();
			int count = (short)(in.readByte() | in.readByte() << 8);
			byte[] bindings = new byte[in.remaining()];
			for(int i = 0; i < bindings.length; i++)
				bindings[i] = (byte)in.readByte();
			int end = 0;
			for(int i = 0; i < count && (i == 0 || end > 0); i++)
				end = new Binding().parse(bindings, end);
			if(count < 1 || end <= 0 || end != bindings.length)
				throw new StubServer.Fail("bad message");
			return new StubServer.Out().i32(send(server, appId, chatId, user, text, count, bindings)).bytes();
		}
		case RpcClient.SEND_CHAT_REQUEST:
		case RpcClient.SEND_LEAVE_CHAT: {
			long appId = in.readLong();
			int chatId = in.readInt();
			synchronized(this){
				Room r = room(of(appId).chats, chatId, "chat");
				if(kind == RpcClient.SEND_CHAT_REQUEST)
					r.members.add(user);
				else if(!r.members.remove(user))
					throw new StubServer.Fail("you are not a member of this group");
			}
			return new byte[0];
		}
		case RpcClient.SEND_POST_VISIT:
		case RpcClient.SEND_POST_LEAVE: {
			long appId = in.readLong();
			int postId = in.readInt();
			in.readInt();     // flags
			synchronized(this){
				PostState p = of(appId).posts.get(postId);
				if(p == null)
					throw new StubServer.Fail("post not found");
				if(kind == RpcClient.SEND_POST_VISIT){
					p.visits++;
					p.readers.add(user);
				}
				else
					p.readers.remove(user);
			}
			return new byte[0];
		}
		default:
			return null;
		}
	}

	/** The asker's conversation with another user in the app; both are its members. */
	private Room conversation(long appId, long user, long other){
		AppChats a = of(appId);
		String key = Math.min(user, other) + ":" + Math.max(user, other);
		Room r = a.users.get(key);
		if(r == null){
			r = new Room(a.nextId++, a.nextId++, "کاربر " + other);
			r.members.addAll(Arrays.asList(user, other));
			a.users.put(key, r);
			a.pages.put(r.page, r);
		}
		return r;
	}
}
