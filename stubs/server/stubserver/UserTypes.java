// A part of the stub server (a stand-in for the product's server): each app's user types, the
// kinds of signed-up users that pages are made for. A user type is a user table of the app.
package stubserver;

import app.chunk.RpcClient2;

import java.util.List;

class UserTypes implements StubServer.Part {
	static final int SLOT_LIST = 0xACCD0910;     // SlotList
	static final int TAGGED_RECORD = 0x0ADECD8A; // TaggedRecord

	@Override
	public byte[] handle(StubServer server, StubServer.Conn c, int kind, StubServer.In in){
		switch(kind){
		case RpcClient2.USER_TYPES: {
			long appId = in.readLong();
			List<Tables.Table> types = server.tables.userTables(appId);
			StubServer.Out o = new StubServer.Out().i32(SLOT_LIST).i16(types.size());
			// Flags 2: an enabled type; size is the type's id, its user table's id.
			for(Tables.Table t : types)
				o.i32(TAGGED_RECORD).i32(2).i32(t.id).str(t.name).i32(0);
			return o.bytes();
		}
		case RpcClient2.SAVE_USER: {
			long appId = in.readLong();
			String name = in.readString();
			server.ownedApp(c, appId);
			return new StubServer.Out().i32(server.tables.addTable(appId, name, true)).bytes();
		}
		default:
			return null;
		}
	}
}
