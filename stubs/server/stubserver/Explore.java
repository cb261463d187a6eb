// A part of the stub server (a stand-in for the product's server): explore. A small fixed
// geography (country, provinces, cities) and app categories with their groups as seed data; each
// user's chosen places; each app's listing rows (place and group) set by its owner; the apps
// listed in a place, answered from those rows; and the category and group names users suggest.
package stubserver;

import app.chunk.RpcClient;
import app.chunk.RpcClient2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Explore implements StubServer.Part {
	static final int ENTRY_TABLE = 0xA8CA0932;      // EntryTable
	static final int VERSIONED_RECORD = 0x48210939; // VersionedRecord
	static final int ITEM_SECTION = 0xAC803209;     // ItemSection
	static final int SECTION = 0xAC09CDA2;          // Section
	static final int NAMED_ENTRY = 0xAC09CDA3;      // NamedEntry
	static final int FRAME_LIST = 0xA8982211;       // FrameList
	static final int MARKER_TABLE = 0xA8902289;     // MarkerTable
	static final int ITEM_TABLE = 0xA8420921;       // ItemTable
	static final int ITEM_RECORD = 0xA8903921;      // ItemRecord

	/** The most places one user may keep. */
	static final int MAX_PLACES = 5;
	/** Listing rows every app has: the first is free, the second is paid for a month. */
	static final int ROWS_PER_APP = 2;
	static final long MONTH = 30L * 24 * 3600;

	/** A country, province or city; parent 0 for the country. */
	static final class Place {
		final int id, parent;
		final String name;
		Place(int id, int parent, String name){ this.id = id; this.parent = parent; this.name = name; }
	}
	/** A category (parent 0) or a group inside a category. Categories and groups share one id space. */
	static final class Group {
		final int id, parent;
		final String name;
		Group(int id, int parent, String name){ this.id = id; this.parent = parent; this.name = name; }
	}
	/** One listing row of an app: where (place) and under what (group) the app shows in explore. */
	static final class Row {
		final int code;
		final long appId;
		final boolean free;
		final long expiry;   // seconds, 0 = none
		int placeId, groupId;
		long listedAt;       // order of listing, newest last
		Row(int code, long appId, boolean free, long expiry){ this.code = code; this.appId = appId; this.free = free; this.expiry = expiry; }
	}
	/** A name a user suggested: a category (parent 0) or a group of a category. */
	static final class Suggestion {
		final long userId, appId;
		final int parent;
		final String name;
		Suggestion(long userId, long appId, int parent, String name){ this.userId = userId; this.appId = appId; this.parent = parent; this.name = name; }
	}

	private final Map<Integer, Place> places = new LinkedHashMap<>();
	private final Map<Integer, Group> groups = new LinkedHashMap<>();
	private final Map<Long, Set<Integer>> chosen = new HashMap<>();   // user → place ids, in the order added
	private final Map<Long, List<Row>> rows = new HashMap<>();        // app → its rows
	private final List<Suggestion> suggestions = new ArrayList<>();
	private int nextRow = 5001;
	private long listings;

	Explore(){
		place(1, 0, "ایران");
		place(10, 1, "تهران");
		place(11, 10, "تهران");
		place(12, 10, "شمیرانات");
		place(13, 10, "ری");
		place(20, 1, "اصفهان");
		place(21, 20, "اصفهان");
		place(22, 20, "کاشان");
		place(23, 20, "نجف آباد");
		place(30, 1, "فارس");
		place(31, 30, "شیراز");
		place(32, 30, "مرودشت");
		group(1, 0, "خوراک");
		group(101, 1, "رستوران");
		group(102, 1, "کافه");
		group(103, 1, "نانوایی");
		group(2, 0, "فروشگاه");
		group(201, 2, "کتاب فروشی");
		group(202, 2, "پوشاک");
		group(3, 0, "خدمات");
		group(301, 3, "آموزشگاه");
		group(302, 3, "آرایشگاه");
	}

	private void place(int id, int parent, String name){ places.put(id, new Place(id, parent, name)); }
	private void group(int id, int parent, String name){ groups.put(id, new Group(id, parent, name)); }

	// --- state that tests may seed or read ---

	/** Adds a place to the user's places, as PlaceManage does. */
	public synchronized void addPlace(long userId, int placeId){
		Set<Integer> mine = chosen.computeIfAbsent(userId, k -> new LinkedHashSet<>());
		if(!places.containsKey(placeId))
			throw new StubServer.Fail("محدوده نامعتبر است");
		if(!mine.contains(placeId) && mine.size() >= MAX_PLACES)
			throw new StubServer.Fail("حداکثر " + MAX_PLACES + " محدوده");
		mine.add(placeId);
	}

	/** Removes a place from the user's places, as PlaceManage does. */
	public synchronized void removePlace(long userId, int placeId){
		Set<Integer> mine = chosen.get(userId);
		if(mine == null || !mine.remove(placeId))
			throw new StubServer.Fail("این محدوده در لیست شما نیست");
	}

	/** The user's place ids, in the order added. */
	public synchronized List<Integer> placesOf(long userId){
		return new ArrayList<>(chosen.getOrDefault(userId, Set.of()));
	}

	/** Lists the app in the place under the group through its first free row, as its owner does in ConfigureExplore. */
	public synchronized void list(long appId, int placeId, int groupId){
		Row r = rowsOf(appId).get(0);
		set(r, placeId, groupId);
	}

	/** The app's rows as (code, place, group) triples. */
	public synchronized List<int[]> rowsOfApp(long appId){
		List<int[]> out = new ArrayList<>();
		for(Row r : rowsOf(appId))
			out.add(new int[]{r.code, r.placeId, r.groupId});
		return out;
	}

	/** The names users suggested, as "parent:name" (parent 0 for a category). */
	public synchronized List<String> suggestions(){
		List<String> out = new ArrayList<>();
		for(Suggestion s : suggestions)
			out.add(s.parent + ":" + s.name);
		return out;
	}

	private List<Row> rowsOf(long appId){
		return rows.computeIfAbsent(appId, id -> {
			List<Row> list = new ArrayList<>();
			long now = System.currentTimeMillis() / 1000;
			for(int i = 0; i < ROWS_PER_APP; i++)
				list.add(new Row(nextRow++, id, i == 0, i == 0 ? 0 : now + MONTH));
			return list;
		});
	}

	private void set(Row r, int placeId, int groupId){
		if(placeId != 0 && !places.containsKey(placeId))
			throw new StubServer.Fail("محدوده نامعتبر است");
		if(groupId != 0 && (!groups.containsKey(groupId) || groups.get(groupId).parent == 0))
			throw new StubServer.Fail("گروه نامعتبر است");
		r.placeId = placeId;
		r.groupId = groupId;
		r.listedAt = ++listings;
	}

	/** True when place a is b or lies inside it. */
	private boolean within(int a, int b){
		for(Place p = places.get(a); p != null; p = places.get(p.parent)){
			if(p.id == b)
				return true;
		}
		return false;
	}

	/** The live rows shown when browsing place: listed in it, in a place inside it, or in a place it lies in. */
	private List<Row> listedIn(int placeId){
		long now = System.currentTimeMillis() / 1000;
		List<Row> out = new ArrayList<>();
		for(List<Row> list : rows.values()){
			for(Row r : list){
				if(r.placeId != 0 && r.groupId != 0 && (r.expiry == 0 || r.expiry > now)
						&& (within(r.placeId, placeId) || within(placeId, r.placeId)))
					out.add(r);
			}
		}
		out.sort(Comparator.comparingLong((Row r) -> r.listedAt).reversed());
		return out;
	}

	/** The distinct apps of the rows, in row order. */
	private List<StubServer.App> apps(StubServer server, List<Row> list){
		Set<Long> seen = new LinkedHashSet<>();
		List<StubServer.App> out = new ArrayList<>();
		for(Row r : list){
			StubServer.App a = server.apps.get(r.appId);
			if(a != null && seen.add(a.id))
				out.add(a);
		}
		return out;
	}

	private static StubServer.Out tracks(StubServer.Out o, List<StubServer.App> apps, long userId){
		o.i16(apps.size());
		for(StubServer.App a : apps)
			StubServer.track(o, a, userId);
		return o;
	}

	private static StubServer.Out versioned(StubServer.Out o, Place p){
		return o.i32(VERSIONED_RECORD).i32(0).i32(p.id).str(p.name);
	}

	/** A NamedEntry for a category or group: its id, name, parent id and parent name. */
	private StubServer.Out named(StubServer.Out o, Group g){
		Group parent = groups.get(g.parent);
		return o.i32(NAMED_ENTRY).i32(g.id).str(g.name).i32(g.parent).str(parent == null ? "" : parent.name).i32(0);
	}

	/** A Section: the category with the given groups and a total (apps in it). */
	private StubServer.Out section(StubServer.Out o, Group category, List<Group> members, int total){
		o.i32(SECTION).i32(category.id).str(category.name).i16(members.size());
		for(Group g : members)
			named(o, g);
		return o.i32(total);
	}

	private List<Group> groupsOf(int categoryId){
		List<Group> out = new ArrayList<>();
		for(Group g : groups.values()){
			if(g.parent == categoryId && categoryId != 0)
				out.add(g);
		}
		return out;
	}

	@Override
	public byte[] handle(StubServer server, StubServer.Conn c, int kind, StubServer.In in){
		switch(kind){
		case RpcClient.FETCH_TABLE: {
			int parent = in.readInt();
			synchronized(this){
				if(!places.containsKey(parent))
					throw new StubServer.Fail("محدوده نامعتبر است");
				List<Place> children = new ArrayList<>();
				for(Place p : places.values()){
					if(p.parent == parent)
						children.add(p);
				}
				StubServer.Out o = new StubServer.Out().i32(ENTRY_TABLE).i16(children.size());
				for(Place p : children)
					versioned(o, p);
				return o.bytes();
			}
		}
		case RpcClient2.MY_PLACES:
			synchronized(this){
				List<Integer> mine = placesOf(c.userId);
				StubServer.Out o = new StubServer.Out().i32(ENTRY_TABLE).i16(mine.size());
				for(int id : mine)
					versioned(o, places.get(id));
				return o.bytes();
			}
		case RpcClient2.ADD_PLACE:
			addPlace(c.userId, in.readInt());
			return new byte[0];
		case RpcClient2.REMOVE_PLACE:
			removePlace(c.userId, in.readInt());
			return new byte[0];
		case RpcClient2.PLACE_CATEGORIES: {
			int placeId = in.readInt();
			synchronized(server){
				synchronized(this){
					if(!places.containsKey(placeId))
						throw new StubServer.Fail("محدوده نامعتبر است");
					List<Row> listed = listedIn(placeId);
					StubServer.Out o = new StubServer.Out().i32(ITEM_SECTION);
					// Categories with apps here, each with its groups that have apps here.
					List<Group> categories = new ArrayList<>();
					for(Group g : groups.values()){
						if(g.parent == 0 && listed.stream().anyMatch(r -> groups.get(r.groupId).parent == g.id))
							categories.add(g);
					}
					o.i16(categories.size());
					for(Group cat : categories){
						List<Group> members = new ArrayList<>();
						for(Group g : groupsOf(cat.id)){
							if(listed.stream().anyMatch(r -> r.groupId == g.id))
								members.add(g);
						}
						int total = apps(server, listed.stream().filter(r -> groups.get(r.groupId).parent == cat.id).toList()).size();
						section(o, cat, members, total);
					}
					// Newest listings first, then the most followed.
					List<StubServer.App> newest = apps(server, listed);
					List<StubServer.App> growing = new ArrayList<>(newest);
					growing.removeIf(a -> a.followers.isEmpty());
					growing.sort(Comparator.comparingInt((StubServer.App a) -> a.followers.size()).reversed());
					tracks(o, newest, c.userId);
					tracks(o, growing, c.userId);
					return o.i16(0).bytes();
				}
			}
		}
		case RpcClient.REQUEST_PLACE: {
			int placeId = in.readInt();
			synchronized(this){
				Place p = places.get(placeId);
				if(p == null)
					throw new StubServer.Fail("محدوده نامعتبر است");
				return versioned(new StubServer.Out(), p).bytes();
			}
		}
		case RpcClient.REQUEST_GROUP: {
			int id = in.readInt();
			synchronized(this){
				Group g = groups.get(id);
				if(g == null)
					throw new StubServer.Fail("دسته نامعتبر است");
				return named(new StubServer.Out(), g).bytes();
			}
		}
		case RpcClient.SEND_COMMAND_WITH_CODE: {
			int placeId = in.readInt();
			int id = in.readInt();
			int offset = in.readInt();
			int count = in.readInt();
			synchronized(server){
				synchronized(this){
					if(!places.containsKey(placeId) || !groups.containsKey(id))
						throw new StubServer.Fail("محدوده یا دسته نامعتبر است");
					// A group's apps, or for a category the apps of all its groups.
					List<Row> listed = listedIn(placeId);
					listed.removeIf(r -> r.groupId != id && groups.get(r.groupId).parent != id);
					List<StubServer.App> all = apps(server, listed);
					List<StubServer.App> page = all.subList(Math.min(Math.max(offset, 0), all.size()), Math.min(Math.max(offset, 0) + Math.max(count, 0), all.size()));
					return tracks(new StubServer.Out().i32(MARKER_TABLE), page, c.userId).bytes();
				}
			}
		}
		case RpcClient.SEND_EMPTY_REQUEST:
			synchronized(this){
				List<Group> categories = new ArrayList<>();
				for(Group g : groups.values()){
					if(g.parent == 0)
						categories.add(g);
				}
				StubServer.Out o = new StubServer.Out().i32(FRAME_LIST).i16(categories.size());
				for(Group cat : categories)
					section(o, cat, groupsOf(cat.id), 0);
				return o.bytes();
			}
		case RpcClient.SUGGEST_CATEGORY: {
			in.readInt();   // the listing row the suggestion is made from
			String name = in.readString().trim();
			if(name.isEmpty())
				throw new StubServer.Fail("نام خالی است");
			synchronized(this){
				suggestions.add(new Suggestion(c.userId, 0, 0, name));
			}
			return new byte[0];
		}
		case RpcClient.SUGGEST_GROUP: {
			long appId = in.readLong();
			int categoryId = in.readInt();
			String name = in.readString().trim();
			synchronized(this){
				Group cat = groups.get(categoryId);
				if(cat == null || cat.parent != 0)
					throw new StubServer.Fail("دسته نامعتبر است");
				if(name.isEmpty())
					throw new StubServer.Fail("نام خالی است");
				suggestions.add(new Suggestion(c.userId, appId, categoryId, name));
			}
			return new byte[0];
		}
		case RpcClient.REQUEST_EXPLORE_ITEMS: {
			long appId = in.readLong();
			synchronized(server){
				server.ownedApp(c, appId);
				synchronized(this){
					List<Row> list = rowsOf(appId);
					StubServer.Out o = new StubServer.Out().i32(ITEM_TABLE).i16(list.size());
					// Flags: 1 place, 2 group name (title), 4 category name (note), 8 group id (limit),
					// 0x10 expiry (offset), 0x20 free.
					for(Row r : list){
						Group g = groups.get(r.groupId);
						int flags = (r.placeId != 0 ? 1 : 0) | (g != null ? 2 | 4 | 8 : 0) | (r.expiry != 0 ? 0x10 : 0) | (r.free ? 0x20 : 0);
						o.i32(ITEM_RECORD).i32(flags).i32(r.code);
						if(r.placeId != 0)
							versioned(o, places.get(r.placeId));
						if(g != null)
							o.str(g.name).str(groups.get(g.parent).name).i32(g.id);
						if(r.expiry != 0)
							o.i32((int)r.expiry);
					}
					return o.bytes();
				}
			}
		}
		case RpcClient.SAVE_EXPLORE_ITEM: {
			long appId = in.readLong();
			int code = in.readInt();
			int placeId = in.readInt();
			int groupId = in.readInt();
			synchronized(server){
				server.ownedApp(c, appId);
				synchronized(this){
					Row row = null;
					for(Row r : rowsOf(appId)){
						if(r.code == code)
							row = r;
					}
					if(row == null)
						throw new StubServer.Fail("ردیف نامعتبر است");
					set(row, placeId, groupId);
				}
			}
			return new byte[0];
		}
		default:
			return null;
		}
	}
}
