// A part of the stub server (a stand-in for the product's server): an app's page: the details its
// owner saves (the TrackInfo record, kept as sent), its followers and its visits.
package stubserver;

import app.chunk.RpcClient;
import app.chunk.TrackInfo;

import java.util.HashMap;
import java.util.Map;

public class Apps implements StubServer.Part {
	private final Map<Long, byte[]> details = new HashMap<>();   // app id → TrackInfo bytes
	private final Map<Long, Integer> visits = new HashMap<>();

	/**
	 * Saves the app's details as its owner would: description, one phone, address and postal code
	 * (null = none); an address turns on the in-person visit.
	 */
	public synchronized void setDetails(long appId, String description, String phone, String address, String postalCode){
		int flags = (address != null ? 1 | 2 : 0) | (postalCode != null ? 16 : 0);
		StubServer.Out o = new StubServer.Out().i32(StubServer.TRACK_INFO).i32(flags).i32(0).str(description);
		if(address != null)
			o.str(address);
		if(postalCode != null)
			o.str(postalCode);
		if(phone != null)
			o.i16(1).str(phone);
		else
			o.i16(0);
		details.put(appId, o.i16(0).i16(0).i16(0).i16(0).bytes());
	}

	/** The app's saved details, as the client reads them; null when none were saved. */
	public synchronized TrackInfo details(long appId){
		byte[] saved = details.get(appId);
		if(saved == null)
			return null;
		TrackInfo info = new TrackInfo();
		info.parse(saved, 0);
		return info;
	}

	public synchronized int visits(long appId){
		return visits.getOrDefault(appId, 0);
	}

	public boolean isFollower(StubServer server, long appId, long userId){
		synchronized(server){
			return server.apps.get(appId).followers.contains(userId);
		}
	}

	/** The app, which must exist; follow and unfollow also need the user's phone verified. */
	private static StubServer.App app(StubServer server, long appId, long userId, boolean verified){
		synchronized(server){
			StubServer.App a = server.apps.get(appId);
			if(a == null)
				throw new StubServer.Fail("app not found");
			StubServer.User u = server.users.get(userId);
			if(verified && (u == null || !u.registered))
				throw new StubServer.Fail("mobile number not verified");
			return a;
		}
	}

	@Override
	public byte[] handle(StubServer server, StubServer.Conn c, int kind, StubServer.In in){
		switch(kind){
		case RpcClient.REQUEST_DETAILS: {
			long appId = in.readLong();
			app(server, appId, c.userId, false);
			synchronized(this){
				byte[] saved = details.get(appId);
				if(saved != null)
					return saved;
			}
			// Nothing saved yet: an empty description and empty lists.
			return new StubServer.Out().i32(StubServer.TRACK_INFO).i32(0).i32(0).str("")
					.i16(0).i16(0).i16(0).i16(0).i16(0).bytes();
		}
		case RpcClient.VISIT_APP: {
			long appId = in.readLong();
			app(server, appId, c.userId, false);
			synchronized(this){
				visits.merge(appId, 1, Integer::sum);
			}
			return new byte[0];
		}
		case RpcClient.FOLLOW_APP:
		case RpcClient.UNFOLLOW_APP: {
			StubServer.App a = app(server, in.readLong(), c.userId, true);
			synchronized(server){
				if(kind == RpcClient.FOLLOW_APP)
					a.followers.add(c.userId);
				else
					a.followers.remove(c.userId);
			}
			return new byte[0];
		}
		case RpcClient.SAVE_TRACK: {
			long appId = in.readLong();
			StubServer.App a = app(server, appId, c.userId, false);
			if(a.owner != c.userId)
				throw new StubServer.Fail("only the app's owner can change it");
			byte[] record = new byte[in.remaining()];
			for(int i = 0; i < record.length; i++)
				record[i] = (byte)in.readByte();
			if(new TrackInfo().parse(record, 0) != record.length)
				throw new StubServer.Fail("bad app details");
			synchronized(this){
				details.put(appId, record);
			}
			return new byte[0];
		}
		default:
			return null;
		}
	}
}
