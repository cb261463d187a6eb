// A part of the stub server (a stand-in for the product's server): phone verification, which the
// real product does through an SMS sign-in service, the user's first profile, and new apps.
// Nothing is sent: the code for a phone is kept here, where the tests and the start example read it.
package stubserver;

import app.chunk.RpcClient;
import app.chunk.RpcClient2;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Accounts implements StubServer.Part {
	static final int ID_STRING_BLOCK = 0x191109A0;  // BlockReader.IdStringBlock: send id, phone
	static final int NAMED_BLOCK = 0x119011A0;      // BlockReader.NamedBlock: the number is wrong
	static final int WRAPPER = 0xAC892FC1;          // Wrapper: profile saved
	static final int TIMESTAMP_CHUNK = 0xACA03941;  // ChunkParser2.TimestampChunk: the new app's id
	static final int MARKER_CHUNK = 0xACA03942;     // ChunkParser2.MarkerChunk: no more apps allowed

	/** One code sent to a phone for a user; the send id names it in the later steps. */
	static final class Send {
		final int id;
		final long userId;
		final String phone;
		final String code;
		boolean verified;
		Send(int id, long userId, String phone, String code){
			this.id = id; this.userId = userId; this.phone = phone; this.code = code;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<Integer, Send> sends = new HashMap<>();
	private final Map<String, Send> lastSend = new HashMap<>();     // phone → its latest send
	private final Map<Long, String> phones = new HashMap<>();       // user → verified phone
	private final Map<Long, String[]> profiles = new HashMap<>();   // user → first name, last name
	private int nextSendId = 501;
	private int appLimit = Integer.MAX_VALUE;

	/** The code last made for the phone (what the SMS would carry), or null. */
	public synchronized String codeFor(String phone){
		Send s = lastSend.get(phone);
		return s == null ? null : s.code;
	}

	/** The user's verified phone, or null. */
	public synchronized String phoneOf(long userId){
		return phones.get(userId);
	}

	/** Keeps a user's verified phone as if the user had verified it. */
	public synchronized void setPhone(long userId, String phone){
		phones.put(userId, phone);
	}

	/** Keeps a user's first profile as if the user had saved it. */
	public synchronized void setProfile(long userId, String name, String family){
		profiles.put(userId, new String[]{name, family});
	}

	/** The user's first and last name from the first profile, or null. */
	public synchronized String[] profileOf(long userId){
		return profiles.get(userId);
	}

	/** How many apps one user may own; a create past it is answered with the limit marker. */
	public synchronized void setAppLimit(int limit){
		appLimit = limit;
	}

	private static void signedIn(StubServer.Conn c){
		if(c.userId == 0)
			throw new StubServer.Fail("not signed in");
	}

	@Override
	public byte[] handle(StubServer server, StubServer.Conn c, int kind, StubServer.In in){
		switch(kind){
		case RpcClient2.SEND_CODE: {
			in.readLong();   // 0
			String phone = in.readString();
			signedIn(c);
			if(!phone.matches("[0-9]{10,15}"))
				return new StubServer.Out().i32(NAMED_BLOCK).i32(0).bytes();
			Send s;
			synchronized(this){
				s = new Send(nextSendId++, c.userId, phone, String.format("%05d", random.nextInt(100000)));
				sends.put(s.id, s);
				lastSend.put(phone, s);
			}
			return new StubServer.Out().i32(ID_STRING_BLOCK).i32(s.id).str(phone).bytes();
		}
		case RpcClient2.SEND_VERIFY_CODE: {
			long sendId = in.readLong();
			String code = in.readString();
			signedIn(c);
			synchronized(this){
				Send s = sends.get((int)sendId);
				if(s == null || s.userId != c.userId)
					throw new StubServer.Fail("این کد برای شما ارسال نشده است.");
				if(!s.code.equals(code))
					return new StubServer.Out().i32(0).bytes();
				s.verified = true;
				phones.put(c.userId, s.phone);
			}
			server.setRegistered(c.userId, true);
			boolean profileDone;
			synchronized(server){
				profileDone = server.users.get(c.userId).profileDone;
			}
			return new StubServer.Out().i32(profileDone ? 1 : 2).bytes();
		}
		case RpcClient2.SEND_NAMED_RECORD: {
			in.readLong();   // 0
			int sendId = in.readInt();
			String name = in.readString();
			String family = in.readString();
			signedIn(c);
			synchronized(this){
				Send s = sends.get(sendId);
				if(s == null || s.userId != c.userId || !s.verified)
					throw new StubServer.Fail("ابتدا شماره موبایل را تایید کنید.");
				profiles.put(c.userId, new String[]{name, family});
			}
			server.setProfileDone(c.userId, true);
			return new StubServer.Out().i32(WRAPPER).bytes();
		}
		case RpcClient.CREATE_APP: {
			String name = in.readString();
			signedIn(c);
			int limit;
			synchronized(this){
				limit = appLimit;
			}
			synchronized(server){
				long owned = server.apps.values().stream().filter(a -> a.owner == c.userId).count();
				if(owned >= limit)
					return new StubServer.Out().i32(MARKER_CHUNK).bytes();
				return new StubServer.Out().i32(TIMESTAMP_CHUNK).i64(server.addApp(c.userId, name)).bytes();
			}
		}
		default:
			return null;
		}
	}
}
