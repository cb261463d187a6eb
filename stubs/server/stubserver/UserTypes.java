// A part of the stub server (a stand-in for the product's server): each app's user types, the
// kinds of signed-up users that pages and user tables are made for.
package stubserver;

import app.chunk.RpcClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UserTypes implements StubServer.Part {
	static final int SLOT_LIST = 0xACCD0910;     // SlotList
	static final int TAGGED_RECORD = 0x0ADECD8A; // TaggedRecord

	private final Map<Long, List<String>> types = new HashMap<>();   // app id → labels; a type's id is its index + 1

	/** Adds a user type to the app and returns its id. */
	synchronized int add(long appId, String label){
		List<String> labels = types.computeIfAbsent(appId, k -> new ArrayList<>());
		labels.add(label);
		return labels.size();
	}

	@Override
	public byte[] handle(StubServer server, StubServer.Conn c, int kind, StubServer.In in){
		switch(kind){
		case RpcClient2.REQUEST_SLOT_LIST: {
			long appId = in.readLong();
			synchronized(this){
				List<String> labels = types.getOrDefault(appId, List.of());
				StubServer.Out o = new StubServer.Out().i32(SLOT_LIST).i16(labels.size());
				// Flags 2: an enabled type; size is the type's id.
				for(int i = 0; i < labels.size(); i++)
					o.i32(TAGGED_RECORD).i32(2).i32(i + 1).str(labels.get(i)).i32(0);
				return o.bytes();
			}
		}
		case RpcClient2.SAVE_USER: {
			long appId = in.readLong();
			return new StubServer.Out().i32(add(appId, in.readString())).bytes();
		}
		default:
			return null;
		}
	}
}
