// A part of the stub server (a stand-in for the product's server): each app's pages, the widgets
// (content) on them, and the app's drawer menu. Product list and table widgets are answered from
// the Store's and the Tables' state; a changed page is pushed to everyone who may see the app.
package stubserver;

import app.chunk.Binding;
import app.chunk.ChoiceItem;
import app.chunk.ContainerBlock;
import app.chunk.LayerGroup;
import app.chunk.RecordContainer;
import app.chunk.RpcClient;
import app.chunk.RpcClient2;
import app.chunk.SlotList;
import app.chunk.TaggedRecord;
import app.chunk.VariantRecord;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Pages implements StubServer.Part {
	static final int CHUNK_LIST = 0x89201999;    // ChunkList
	static final int HEADER_BLOCK = 0x0AA9CD91;  // HeaderBlock
	static final int HEADER_CHUNK = 0x899010BE;  // ChunkReader.HeaderChunk (a page's info chunk)
	static final int ITEM_SECTION = 0xA891A191;  // SectionParser.ItemSection
	static final int ELEMENT_BODY = 0xAA920A11;  // Element.ElementBody
	static final int NAMED_CONTAINER = 0x2810A023; // Frame.NamedContainer
	static final int SLOT_TABLE = 0xDCAC0924;    // SlotTable
	static final int GROUP_LIST2 = 0x89210083;   // GroupList2
	static final int TAGGED_RECORD = 0x0ADECD8A; // TaggedRecord
	static final int META_RECORD = 0xA389AA28;   // MetaRecord (a product card)
	static final int PAGE_CHANGED = 0xACACA382;  // ChunkDispatcher.LongIntRecordE: app id, page id

	/** One page: its title, the user type it is made for (0 = every user) and its home flags. */
	static final class Page {
		final int id;
		String title;
		final int userType;
		boolean homeUnauth;   // home page of users not signed in (HeaderBlock.readOnly)
		boolean homeAuth;     // home page of signed-in users (HeaderBlock.locked)
		boolean homeOfType;   // home page of its user type (HeaderBlock.forced)
		final List<Integer> inputTables = new ArrayList<>();
		final Map<Integer, byte[]> widgets = new LinkedHashMap<>();   // content id → Binding bytes
		Page(int id, String title, int userType){ this.id = id; this.title = title; this.userType = userType; }
	}

	/** The drawer menu of an app: its element id and its items (id, label, action chunk bytes). */
	static final class Menu {
		final int id;
		final List<Object[]> items = new ArrayList<>();
		Menu(int id){ this.id = id; }
	}

	private final Map<Long, Map<Integer, Page>> pages = new HashMap<>();
	private final Map<Long, Menu> menus = new HashMap<>();
	private int nextPageId = 1;
	private int nextContentId = 1;
	private int nextMenuId = 1;

	/** Adds a page to the app, as its owner would create it, and returns its id. */
	public synchronized int addPage(long appId, String title, int userType){
		int id = nextPageId++;
		pages.computeIfAbsent(appId, k -> new LinkedHashMap<>()).put(id, new Page(id, title, userType));
		return id;
	}

	/** Adds a widget (a Binding's bytes) to the end of a page and returns its content id. */
	public synchronized int addWidget(long appId, int pageId, byte[] binding){
		return insert(page(appId, pageId), binding, Integer.MAX_VALUE);
	}

	/** Adds an item to the app's drawer menu: its label, and its action as a ChunkSet2 chunk's bytes. */
	public synchronized void addMenuItem(long appId, String label, byte[] action){
		Menu m = menus.computeIfAbsent(appId, k -> new Menu(nextMenuId++));
		m.items.add(new Object[]{ m.items.size() + 1, label, action });
	}

	/** The page's title, or null when it does not exist. */
	/** The element id of the app's drawer menu, or 0 when it has none. */
	public synchronized int menuId(long appId){
		Menu m = menus.get(appId);
		return m == null ? 0 : m.id;
	}

	public synchronized String title(long appId, int pageId){
		Page p = pages.getOrDefault(appId, Map.of()).get(pageId);
		return p == null ? null : p.title;
	}

	/** The page ids of the app, in order. */
	public synchronized List<Integer> pageIds(long appId){
		return new ArrayList<>(pages.getOrDefault(appId, Map.of()).keySet());
	}

	/** The content ids on the page, in order. */
	public synchronized List<Integer> widgetIds(long appId, int pageId){
		return new ArrayList<>(page(appId, pageId).widgets.keySet());
	}

	/** The stored bytes of one widget. */
	public synchronized byte[] widget(long appId, int pageId, int contentId){
		return page(appId, pageId).widgets.get(contentId);
	}

	/** The page's input tables. */
	public synchronized List<Integer> inputTables(long appId, int pageId){
		return new ArrayList<>(page(appId, pageId).inputTables);
	}

	private Page page(long appId, int pageId){
		Page p = pages.getOrDefault(appId, Map.of()).get(pageId);
		if(p == null)
			throw new StubServer.Fail("page not found");
		return p;
	}

	/** Stores the binding under a new content id (written into the binding's id field) at index. */
	private int insert(Page p, byte[] binding, int index){
		int id = nextContentId++;
		byte[] stored = withId(binding, id);
		List<Map.Entry<Integer, byte[]>> list = new ArrayList<>(p.widgets.entrySet());
		list.add(Math.max(0, Math.min(index, list.size())), Map.entry(id, stored));
		p.widgets.clear();
		for(Map.Entry<Integer, byte[]> e : list)
			p.widgets.put(e.getKey(), e.getValue());
		return id;
	}

	/** A Binding's bytes with its id (LE int32 after the magic) set. */
	private static byte[] withId(byte[] binding, int id){
		byte[] b = binding.clone();
		if(b.length < 8)
			throw new StubServer.Fail("bad content");
		for(int i = 0; i < 4; i++)
			b[4 + i] = (byte)(id >> (8 * i));
		return b;
	}

	private static byte[] raw(StubServer.In in, int n){
		if(n < 0)
			throw new IllegalArgumentException();
		byte[] b = new byte[n];
		for(int i = 0; i < n; i++)
			b[i] = (byte)in.readByte();
		return b;
	}

	/** The app, which must exist. */
	private static StubServer.App app(StubServer server, long appId){
		StubServer.App a;
		synchronized(server){
			a = server.apps.get(appId);
		}
		if(a == null)
			throw new StubServer.Fail("app not found");
		return a;
	}

	/** A HeaderBlock of the page as the user sees it; the owner may edit and configure it. */
	private void header(StubServer.Out o, Page p, boolean owner, Menu menu){
		int flags = 4   // can be refreshed
				| (menu != null ? 2 : 0)
				| (p.homeAuth ? 16 : 0) | (p.homeUnauth ? 32 : 0)
				| (p.userType != 0 ? 64 : 0) | (p.homeOfType ? 128 : 0)
				| (owner ? 256 | 512 : 0);
		o.i32(HEADER_BLOCK).i32(flags).i32(p.id).i32(HEADER_CHUNK).str(p.title);
		o.i16(p.widgets.size());
		for(byte[] w : p.widgets.values())
			o.raw(w);
		if(menu != null)
			o.i32(menu.id);
		if(p.userType != 0)
			o.i32(p.userType);
		o.i16(p.inputTables.size());
		for(int t : p.inputTables)
			o.i32(t);
	}

	/** The user type's record, from the user types part. */
	private static byte[] userType(StubServer server, StubServer.Conn c, long appId, int typeId){
		byte[] list = server.userTypes.handle(server, c, RpcClient2.USER_TYPES,
				new StubServer.In(new StubServer.Out().i64(appId).bytes()));
		SlotList slots = new SlotList();
		if(slots.parse(list, 0) > 0){
			for(TaggedRecord t : slots.slots){
				if(t.size == typeId)
					return new StubServer.Out().i32(TAGGED_RECORD).i32(2).i32(t.size).str(t.label).i32(t.weight).bytes();
			}
		}
		throw new StubServer.Fail("user type not found");
	}

	/** The widget's Binding, which must exist. */
	private synchronized Binding binding(long appId, int pageId, int contentId){
		byte[] w = page(appId, pageId).widgets.get(contentId);
		Binding b = new Binding();
		if(w == null || b.parse(w, 0) <= 0)
			throw new StubServer.Fail("content not found");
		return b;
	}

	/** Tells everyone who may see the app (its owner and followers) that one of its pages changed. */
	private static void changed(StubServer server, long appId, int pageId){
		Set<Long> users = new HashSet<>();
		synchronized(server){
			StubServer.App a = server.apps.get(appId);
			users.add(a.owner);
			users.addAll(a.followers);
		}
		byte[] body = new StubServer.Out().i32(PAGE_CHANGED).i64(appId).i32(pageId).bytes();
		for(long user : users)
			server.push(user, body);
	}

	/**
	 * A product list widget's products, from the app's shop, as SlotTable cards: all products, the
	 * chosen types' or the chosen products; newest first, most visited first, or in creation order.
	 */
	private static byte[] products(StubServer server, long appId, RecordContainer.NestedRecord list, int offset, int count){
		List<Store.Product> out = new ArrayList<>();
		synchronized(server.store){
			for(Store.Product p : server.store.productsOf(appId)){
				if(list.meta.valueBlock != null && !contains(list.meta.valueBlock.values, p.typeId))
					continue;
				if(list.meta.indexBlock != null && !contains(list.meta.indexBlock.values, p.id))
					continue;
				out.add(p);
			}
			if(list.trailer.startMarker != null)
				out.sort(Comparator.comparingInt((Store.Product p) -> p.id).reversed());
			else if(list.trailer.endMarker != null)
				out.sort(Comparator.comparingInt((Store.Product p) -> p.visits).reversed());
			int end = count <= 0 ? out.size() : Math.min(out.size(), offset + count);
			out = offset >= end ? List.of() : out.subList(Math.max(0, offset), end);
			StubServer.Out o = new StubServer.Out().i32(SLOT_TABLE).i16(out.size());
			// A card: revision is the product id, label its title, name its short description.
			for(Store.Product p : out)
				o.i32(META_RECORD).i32(0).i32(p.id).i32(0).str(p.title).str(p.summary);
			return o.bytes();
		}
	}

	private static boolean contains(int[] values, int v){
		if(values != null)
			for(int x : values)
				if(x == v)
					return true;
		return false;
	}

	/**
	 * A table widget's rows, from the app's table, as the table screen lists them (GroupList2):
	 * only the asking user's own row for "equals the user" (pairB), and only rows whose column
	 * refers to the asking user's row of the user table for "column equals the user" (tripleA).
	 */
	private static byte[] rows(StubServer server, long appId, ContainerBlock form, long userId){
		Tables tables = server.tables;
		synchronized(tables){
			Tables.Table t = tables.table(appId, form.id);
			List<byte[]> out = new ArrayList<>();
			for(Tables.Row r : t.rows.values()){
				if(matches(tables, appId, form, r, userId))
					out.add(tables.shown(t, r));
			}
			StubServer.Out o = new StubServer.Out().i32(GROUP_LIST2).i32(0).i16(out.size());
			for(byte[] g : out)
				o.raw(g);
			return o.bytes();
		}
	}

	private static boolean matches(Tables tables, long appId, ContainerBlock form, Tables.Row r, long userId){
		for(VariantRecord v : form.variants){
			if(v.pairB != null && r.author != userId)
				return false;
			if(v.tripleA != null && v.tripleA.second != 0){
				Integer mine = null;
				for(Tables.Row u : tables.table(appId, v.tripleA.third).rows.values())
					if(u.author == userId)
						mine = u.id;
				LayerGroup g = new LayerGroup();
				g.parse(r.group, 0);
				Integer ref = null;
				for(ChoiceItem item : g.entries)
					if(item.id == v.tripleA.second && item.resource.entriesRecord != null && item.resource.entriesRecord.records.length > 0)
						ref = item.resource.entriesRecord.records[0].value;
				if(mine == null || !mine.equals(ref))
					return false;
			}
		}
		return true;
	}

	@Override
	public byte[] handle(StubServer server, StubServer.Conn c, int kind, StubServer.In in){
		switch(kind){
		case RpcClient.LIST_PAGES: {
			long appId = in.readLong();
			StubServer.App a = server.ownedApp(c, appId);
			synchronized(this){
				Map<Integer, Page> list = pages.getOrDefault(appId, Map.of());
				StubServer.Out o = new StubServer.Out().i32(CHUNK_LIST).i16(list.size());
				for(Page p : list.values())
					header(o, p, a.owner == c.userId, menus.get(appId));
				return o.bytes();
			}
		}
		case RpcClient.CREATE_PAGE: {
			long appId = in.readLong();
			String title = in.readString();
			int userType = in.readInt();
			server.ownedApp(c, appId);
			if(title.trim().isEmpty())
				throw new StubServer.Fail("the page needs a title");
			return new StubServer.Out().i32(addPage(appId, title, userType)).bytes();
		}
		case RpcClient.RENAME_PAGE: {
			long appId = in.readLong();
			int pageId = in.readInt();
			String title = in.readString();
			server.ownedApp(c, appId);
			if(title.trim().isEmpty())
				throw new StubServer.Fail("the page needs a title");
			synchronized(this){
				page(appId, pageId).title = title;
			}
			return new byte[0];
		}
		case RpcClient.DELETE_PAGE: {
			long appId = in.readLong();
			int pageId = in.readInt();
			server.ownedApp(c, appId);
			synchronized(this){
				page(appId, pageId);
				pages.get(appId).remove(pageId);
			}
			return new byte[0];
		}
		case RpcClient.SET_HOME_PAGE: {
			// The page becomes the home page of the audiences whose flag is set (taking it from the
			// app's other pages); a page made for a user type is set or unset as that type's home.
			long appId = in.readLong();
			int pageId = in.readInt();
			in.readInt();                       // chat
			in.readInt();                       // channel
			boolean unauth = in.readByte() != 0;
			boolean auth = in.readByte() != 0;
			int userType = in.readInt();
			boolean ofType = in.readByte() != 0;
			server.ownedApp(c, appId);
			synchronized(this){
				Page p = page(appId, pageId);
				for(Page other : pages.get(appId).values()){
					if(unauth)
						other.homeUnauth = other == p;
					if(auth)
						other.homeAuth = other == p;
					if(ofType && userType != 0 && other.userType == userType)
						other.homeOfType = other == p;
				}
				if(!ofType && userType != 0)
					p.homeOfType = false;
			}
			return new byte[0];
		}
		case RpcClient.FETCH_PAGE: {
			long appId = in.readLong();
			int pageId = in.readInt();
			StubServer.App a = app(server, appId);
			synchronized(this){
				StubServer.Out o = new StubServer.Out().i32(ITEM_SECTION);
				header(o, page(appId, pageId), a.owner == c.userId, menus.get(appId));
				return o.bytes();
			}
		}
		case RpcClient.FETCH_ELEMENT: {
			long appId = in.readLong();
			int elementId = in.readInt();
			app(server, appId);
			synchronized(this){
				Menu m = menus.get(appId);
				if(m == null || m.id != elementId)
					throw new StubServer.Fail("menu not found");
				StubServer.Out o = new StubServer.Out().i32(ELEMENT_BODY).i32(0).i16(m.items.size());
				for(Object[] item : m.items)
					o.i32(NAMED_CONTAINER).i32((Integer)item[0]).str((String)item[1]).raw((byte[])item[2]);
				return o.bytes();
			}
		}
		case RpcClient.SEND_PAGE_INPUT:
		case RpcClient.SEND_REMOVE_TABLE: {
			long appId = in.readLong();
			int pageId = in.readInt();
			Integer tableId = in.readInt();
			server.ownedApp(c, appId);
			synchronized(this){
				List<Integer> tables = page(appId, pageId).inputTables;
				if(kind == RpcClient.SEND_REMOVE_TABLE)
					tables.remove(tableId);
				else if(!tables.contains(tableId))
					tables.add(tableId);
			}
			return new byte[0];
		}
		case RpcClient.SEND_CONTENT_UPDATE: {
			long appId = in.readLong();
			int pageId = in.readInt();
			int contentId = in.readInt();
			app(server, appId);
			synchronized(this){
				byte[] w = page(appId, pageId).widgets.get(contentId);
				if(w == null)
					throw new StubServer.Fail("content not found");
				return w;
			}
		}
		case RpcClient.SEND_CONTENT_SAVE_NEW: {
			long appId = in.readLong();
			int pageId = in.readInt();
			byte[] binding = raw(in, in.remaining() - 4);
			int index = in.readInt();
			server.ownedApp(c, appId);
			int id;
			synchronized(this){
				id = insert(page(appId, pageId), binding, index);
			}
			changed(server, appId, pageId);
			return new StubServer.Out().i32(id).bytes();
		}
		case RpcClient.SEND_CONTENT_SAVE: {
			long appId = in.readLong();
			int pageId = in.readInt();
			int contentId = in.readInt();
			byte[] binding = raw(in, in.remaining());
			server.ownedApp(c, appId);
			synchronized(this){
				Page p = page(appId, pageId);
				if(!p.widgets.containsKey(contentId))
					throw new StubServer.Fail("content not found");
				p.widgets.put(contentId, withId(binding, contentId));
			}
			changed(server, appId, pageId);
			return new byte[0];
		}
		case RpcClient.DELETE_CONTENT: {
			long appId = in.readLong();
			int pageId = in.readInt();
			int contentId = in.readInt();
			server.ownedApp(c, appId);
			synchronized(this){
				if(page(appId, pageId).widgets.remove(contentId) == null)
					throw new StubServer.Fail("content not found");
			}
			changed(server, appId, pageId);
			return new byte[0];
		}
		case RpcClient.REQUEST_WIDGET_PRODUCTS: {
			long appId = in.readLong();
			int pageId = in.readInt();
			int contentId = in.readInt();
			int offset = in.readInt();
			int count = in.readInt();
			app(server, appId);
			RecordContainer.NestedRecord list = binding(appId, pageId, contentId).header.nestedRecord;
			if(list == null)
				throw new StubServer.Fail("not a product list");
			return products(server, appId, list, offset, count);
		}
		case RpcClient.REQUEST_ROWS: {
			long appId = in.readLong();
			int pageId = in.readInt();
			int contentId = in.readInt();
			app(server, appId);
			RecordContainer.FlaggedRecord form = binding(appId, pageId, contentId).header.flaggedRecord;
			if(form == null || form.extra == null)
				throw new StubServer.Fail("not a table widget");
			return rows(server, appId, form.extra, c.userId);
		}
		case RpcClient2.USER_TYPE: {
			long appId = in.readLong();
			int typeId = in.readInt();
			app(server, appId);
			return userType(server, c, appId, typeId);
		}
		default:
			return null;
		}
	}
}
