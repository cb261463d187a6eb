// A part of the stub server (a stand-in for the product's server): what an app's owner configures
// on its configure screens: the app's name and image, deleting it, the followers list, the
// home-page assignments of pages, chats and channels, and the app's interfaces.
package stubserver;

import app.chunk.RpcClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Configure implements StubServer.Part {
	static final int GROUP_LIST = 0x89200832;      // GroupList
	static final int STRING_RECORD = 0x89321184;   // StringRecord: flags, code, [1 i32][2 title][4 note][8 label]
	static final int FLAG_INDEX_LIST = 0xA891091C; // FlagIndexList: flags (1 primary, 2 secondary), i16 n, i32 × n
	static final int CONTAINER = 0xACA89181;       // Container (its ItemList rereads the magic): i16 n, NamedItem2 × n

	/** Which users are shown as home page: flags 1 signed-in users, 2 guests; types the user-type ids. */
	static final class Index {
		int flags;
		int[] types = new int[0];
	}

	private final Map<String, Index> indexes = new HashMap<>();     // "app/page/chat/channel" → index

	/** Makes a page, chat or channel the home page of the given users (see Index). */
	public synchronized void setIndex(long appId, int pageId, int chatId, int channelId, int flags, int... types){
		Index index = new Index();
		index.flags = flags;
		index.types = types;
		indexes.put(appId + "/" + pageId + "/" + chatId + "/" + channelId, index);
	}


	@Override
	public byte[] handle(StubServer server, StubServer.Conn c, int kind, StubServer.In in){
		switch(kind){
		case RpcClient.RENAME_APP: {
			long appId = in.readLong();
			String name = in.readString();
			if(name.trim().isEmpty())
				throw new StubServer.Fail("empty name");
			synchronized(server){
				server.ownedApp(c, appId).title = name;
			}
			return new byte[0];
		}
		case RpcClient.DELETE_APP: {
			long appId = in.readLong();
			synchronized(server){
				server.ownedApp(c, appId);
				server.apps.remove(appId);
			}
			return new byte[0];
		}
		case RpcClient.UPLOAD_IMAGE: {
			long appId = in.readLong();
			in.readString();   // file name
			byte[] data = in.readBytes();
			synchronized(server){
				server.ownedApp(c, appId).image = server.blobs.put(data);
			}
			return new byte[0];
		}
		case RpcClient.DELETE_IMAGE: {
			long appId = in.readLong();
			synchronized(server){
				StubServer.App a = server.ownedApp(c, appId);
				if(a.image == null)
					throw new StubServer.Fail("no image");
				a.image = null;
			}
			return new byte[0];
		}
		case RpcClient.REQUEST_LIST: {
			long appId = in.readLong();
			int offset = in.readInt();
			int count = in.readInt();
			List<Long> followers;
			synchronized(server){
				followers = new ArrayList<>(server.ownedApp(c, appId).followers);
			}
			followers.sort(null);
			followers = followers.subList(Math.min(offset, followers.size()), Math.min(offset + Math.max(count, 0), followers.size()));
			StubServer.Out o = new StubServer.Out().i32(GROUP_LIST).i16(followers.size());
			synchronized(this){
				for(long userId : followers){
					String[] p = server.accounts.profileOf(userId);
					// A user with a profile shows as name and family (flags 4, 8); else an empty title (flag 2).
					o.i32(STRING_RECORD).i32(p == null ? 2 : 12).i32((int)userId);
					if(p == null)
						o.str("");
					else
						o.str(p[0]).str(p[1]);
				}
			}
			return o.bytes();
		}
		case RpcClient.SEND_INDEX_REQUEST: {
			long appId = in.readLong();
			String key = appId + "/" + in.readInt() + "/" + in.readInt() + "/" + in.readInt();
			synchronized(server){
				server.ownedApp(c, appId);
			}
			synchronized(this){
				Index index = indexes.getOrDefault(key, new Index());
				StubServer.Out o = new StubServer.Out().i32(FLAG_INDEX_LIST).i32(index.flags).i16(index.types.length);
				for(int type : index.types)
					o.i32(type);
				return o.bytes();
			}
		}
		case RpcClient.SEND_INTERFACE_REQUEST: {
			long appId = in.readLong();
			synchronized(server){
				server.ownedApp(c, appId);
			}
			// No interface (SMS line, printer, gateway, POS) can be added yet: the list is empty.
			return new StubServer.Out().i32(CONTAINER).i16(0).bytes();
		}
		default:
			return null;
		}
	}
}
