// A part of the stub server (a stand-in for the product's server): each app's tables, their
// columns, index columns and rows, as the client's RequestSender (dataSender) and createTable ask.
package stubserver;

import app.chunk.ChoiceItem;
import app.chunk.LayerGroup;
import app.chunk.PayloadEnvelope;
import app.chunk.ResourceFile;
import app.chunk.RpcClient;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tables implements StubServer.Part {
	// Request kinds, as RequestSender writes them.
	static final int PAGE_LOAD = 0x89241193;       // rows → GroupList2
	static final int PAGE_STAT = 0x89CD2481;       // row labels → NodeList
	static final int WRITE_CHUNK = 0x89CDAE22;     // replace a row
	static final int CREATE = 0x8821CDA2;          // add an index column
	static final int READ_BLOCK = 0x8928C834;      // one row → LayerGroup
	static final int LIST_DIR_PLACEHOLDER = 0xA892CD13; // remove an index column
	static final int DELETE = 0x89248413;          // activate for 5 minutes
	static final int LIST_DIR = 0x8909227D;        // delete the table
	static final int MOVE = 0xDEA8128D;            // table definition → FileEntry
	static final int READ_PAGE = 0x8928C836;       // the asking user's row → ExtendedRecord
	static final int WRITE_FILE = 0x89CD7710;      // add a column → i32 id
	static final int BATCH_OP = 0x89CDAE21;        // add a row → i32 id
	static final int EXISTS_CHECK = 0xAC892311;    // the app's tables → FlaggedTable

	// Record magics, as the client's parsers check them.
	static final int FILE_ENTRY = 0x3DC8A993;
	static final int COLUMN_INFO = 0x3DC8A9C1;
	static final int FLAGGED_TABLE = 0xACA20912;
	static final int GROUP_LIST2 = 0x89210083;
	static final int CHOICE_ITEM = 0x448919C1;
	static final int FLAG_RECORD = 0x88AACC31;
	static final int EXTENDED_RECORD = 0x8930CDA3;
	static final int NODE_LIST = 0x8942CD89;
	static final int NAMED_VALUE = 0x892CD313;
	static final int ENTRIES_RECORD = 0x44901200;
	static final int RECORD = 0x88AC98E3;

	/** How long an activation keeps a table active. */
	static final long ACTIVE_MILLIS = 5 * 60 * 1000;

	static final class Column {
		final int id;
		final String name;
		final byte[] spec;   // the PayloadEnvelope as the client sent it
		final int min, max;
		Column(int id, String name, byte[] spec, int min, int max){ this.id = id; this.name = name; this.spec = spec; this.min = min; this.max = max; }
	}

	static final class Row {
		final int id;
		final long author;
		byte[] group;        // the LayerGroup as the client sent it
		final String name, family;
		final List<String> mobiles;
		Row(int id, long author, byte[] group, String name, String family, List<String> mobiles){
			this.id = id; this.author = author; this.group = group; this.name = name; this.family = family; this.mobiles = mobiles;
		}
	}

	static final class Table {
		final int id;
		final long appId;
		final String name;
		final boolean users;   // a user table: rows carry name, family and mobile
		long activeUntil;
		final List<Column> columns = new ArrayList<>();
		final List<Integer> indexes = new ArrayList<>();
		final Map<Integer, Row> rows = new LinkedHashMap<>();
		int nextColumnId = 1, nextRowId = 1;
		Table(int id, long appId, String name, boolean users){ this.id = id; this.appId = appId; this.name = name; this.users = users; }
		boolean active(){ return System.currentTimeMillis() < activeUntil; }
		Column column(int id){
			for(Column c : columns)
				if(c.id == id)
					return c;
			return null;
		}
	}

	private final Map<Integer, Table> tables = new LinkedHashMap<>();
	private int nextTableId = 1;

	/** Adds a table to the app, as its owner's createTable does, and returns its id. */
	public synchronized int addTable(long appId, String name, boolean users){
		int id = nextTableId++;
		tables.put(id, new Table(id, appId, name, users));
		return id;
	}

	/** Activates the table for 5 minutes, as its owner's "activate" button does. */
	public synchronized void activate(int tableId){
		tables.get(tableId).activeUntil = System.currentTimeMillis() + ACTIVE_MILLIS;
	}

	/**
	 * Adds a column, as the owner's column form does, and returns its id: a text column when
	 * refTable is 0, a number column when it is -1, else a reference to that table.
	 */
	public synchronized int addColumn(int tableId, String name, int refTable){
		StubServer.Out spec = new StubServer.Out();
		if(refTable == 0)
			spec.i32(0x2830A823).i32(0).i32(0xAC89450C).i32(0);       // HeaderChunk + SettingsChunk
		else if(refTable == -1)
			spec.i32(0x28923841).i32(0).i32(0xAC89450D).i32(0);       // NestedChunk + FlagsChunk
		else
			spec.i32(0x288919A2).i32(0).i32(refTable);                // ValueChunk: the table it refers to
		Table t = tables.get(tableId);
		Column col = new Column(t.nextColumnId++, name, spec.bytes(), 0, 1);
		t.columns.add(col);
		return col.id;
	}

	/** Adds an index column, as the owner's "add" popup does. */
	public synchronized void addIndex(int tableId, int columnId){
		tables.get(tableId).indexes.add(columnId);
	}

	/** Adds a row of texts, one per given column, as a user's form does, and returns its id. */
	public synchronized int addRow(int tableId, long author, int[] columns, String[] texts){
		StubServer.Out g = new StubServer.Out().i32(0x448919AD).i32(0).i32(0).i16(columns.length);
		for(int i = 0; i < columns.length; i++)
			g.i32(CHOICE_ITEM).i32(columns[i]).i32(0x44901101).i16(1).str(texts[i]);   // StringsRecord
		Table t = tables.get(tableId);
		int id = t.nextRowId++;
		t.rows.put(id, new Row(id, author, g.bytes(), "", "", List.of()));
		return id;
	}

	public synchronized String tableName(int tableId){
		Table t = tables.get(tableId);
		return t == null ? null : t.name;
	}

	public synchronized List<String> columnNames(int tableId){
		List<String> out = new ArrayList<>();
		for(Column c : tables.get(tableId).columns)
			out.add(c.name);
		return out;
	}

	public synchronized List<Integer> indexes(int tableId){
		return new ArrayList<>(tables.get(tableId).indexes);
	}

	public synchronized boolean isActive(int tableId){
		return tables.get(tableId).active();
	}

	public synchronized int rowCount(int tableId){
		return tables.get(tableId).rows.size();
	}

	/** The texts and numbers of one row, in the order the client sent them. */
	public synchronized List<String> rowValues(int tableId, int rowId){
		List<String> out = new ArrayList<>();
		LayerGroup g = new LayerGroup();
		g.parse(tables.get(tableId).rows.get(rowId).group, 0);
		for(ChoiceItem item : g.entries)
			out.add(value(item));
		return out;
	}

	/** The ids of the table's rows, in creation order. */
	public synchronized List<Integer> rowIds(int tableId){
		return new ArrayList<>(tables.get(tableId).rows.keySet());
	}

	/** The app's user tables, which are its user types, in creation order. */
	synchronized List<Table> userTables(long appId){
		List<Table> out = new ArrayList<>();
		for(Table t : tables.values())
			if(t.appId == appId && t.users)
				out.add(t);
		return out;
	}

	/** The ids of the app's user types that have a row with this mobile. */
	synchronized int[] userTypesOf(long appId, String mobile){
		return userTables(appId).stream()
				.filter(t -> mobile != null && t.rows.values().stream().anyMatch(r -> r.mobiles.contains(mobile)))
				.mapToInt(t -> t.id).toArray();
	}

	@Override
	public byte[] handle(StubServer server, StubServer.Conn c, int kind, StubServer.In in){
		switch(kind){
		case RpcClient.CREATE_TABLE: {
			long appId = in.readLong();
			String name = in.readString();
			server.ownedApp(c, appId);
			if(name.trim().isEmpty())
				throw new StubServer.Fail("table name required");
			return new StubServer.Out().i32(addTable(appId, name, false)).bytes();
		}
		case EXISTS_CHECK: {
			long appId = in.readLong();
			in.readByte();
			boolean owner = isOwner(server, c, appId);
			synchronized(this){
				List<Table> list = new ArrayList<>();
				for(Table t : tables.values())
					if(t.appId == appId)
						list.add(t);
				StubServer.Out o = new StubServer.Out().i32(FLAGGED_TABLE).i32(0).i16(list.size());
				for(Table t : list)
					fileEntry(o, t, owner);
				return o.bytes();
			}
		}
		case MOVE: {
			long appId = in.readLong();
			int tableId = in.readInt();
			boolean owner = isOwner(server, c, appId);
			synchronized(this){
				return fileEntry(new StubServer.Out(), table(appId, tableId), owner).bytes();
			}
		}
		case DELETE: {
			long appId = in.readLong();
			int tableId = in.readInt();
			server.ownedApp(c, appId);
			synchronized(this){
				table(appId, tableId).activeUntil = System.currentTimeMillis() + ACTIVE_MILLIS;
			}
			return new byte[0];
		}
		case LIST_DIR: {
			long appId = in.readLong();
			int tableId = in.readInt();
			server.ownedApp(c, appId);
			synchronized(this){
				table(appId, tableId);
				tables.remove(tableId);
			}
			return new byte[0];
		}
		case CREATE:
		case LIST_DIR_PLACEHOLDER: {
			long appId = in.readLong();
			int tableId = in.readInt();
			int columnId = in.readInt();
			server.ownedApp(c, appId);
			synchronized(this){
				Table t = table(appId, tableId);
				if(t.column(columnId) == null)
					throw new StubServer.Fail("column not found");
				t.indexes.remove((Integer)columnId);
				if(kind == CREATE)
					t.indexes.add(columnId);
			}
			return new byte[0];
		}
		case WRITE_FILE: {
			long appId = in.readLong();
			int tableId = in.readInt();
			String name = in.readString();
			byte[] spec = rest(in, in.remaining() - 8);
			int min = in.readInt();
			int max = in.readInt();
			server.ownedApp(c, appId);
			if(name.trim().isEmpty())
				throw new StubServer.Fail("نام ستون را وارد کنید.");
			if(new app.chunk.PayloadEnvelope().parse(spec, 0) != spec.length)
				throw new StubServer.Fail("bad column type");
			synchronized(this){
				Table t = active(table(appId, tableId));
				Column col = new Column(t.nextColumnId++, name, spec, min, max);
				t.columns.add(col);
				return new StubServer.Out().i32(col.id).bytes();
			}
		}
		case BATCH_OP: {
			long appId = in.readLong();
			int tableId = in.readInt();
			String name = in.readString();
			String family = in.readString();
			int n = i16(in);
			List<String> mobiles = new ArrayList<>();
			for(int i = 0; i < n; i++)
				mobiles.add(in.readString());
			byte[] group = group(rest(in, in.remaining()));
			server.ownedApp(c, appId);
			synchronized(this){
				Table t = active(table(appId, tableId));
				if(t.users && (name.trim().isEmpty() || family.trim().isEmpty() || mobiles.isEmpty() || mobiles.get(0).trim().isEmpty()))
					throw new StubServer.Fail("نام، نام خانوادگی و شماره موبایل لازم است.");
				int id = t.nextRowId++;
				t.rows.put(id, new Row(id, c.userId, group, name, family, mobiles));
				return new StubServer.Out().i32(id).bytes();
			}
		}
		case WRITE_CHUNK: {
			long appId = in.readLong();
			int tableId = in.readInt();
			int rowId = in.readInt();
			byte[] group = group(rest(in, in.remaining()));
			server.ownedApp(c, appId);
			synchronized(this){
				row(table(appId, tableId), rowId).group = group;
			}
			return new byte[0];
		}
		case READ_BLOCK: {
			long appId = in.readLong();
			int tableId = in.readInt();
			int rowId = in.readInt();
			synchronized(this){
				Table t = table(appId, tableId);
				Row r = row(t, rowId);
				return withReferences(t, withId(r.group, r.id));
			}
		}
		case PAGE_LOAD: {
			long appId = in.readLong();
			int tableId = in.readInt();
			int offset = in.readInt();
			int count = in.readInt();
			synchronized(this){
				Table t = table(appId, tableId);
				List<Row> rows = new ArrayList<>(t.rows.values());
				// A count of 0 asks for every row from offset on.
				int end = count <= 0 ? rows.size() : Math.min(rows.size(), offset + count);
				List<Row> page = offset >= end ? List.of() : rows.subList(Math.max(0, offset), end);
				StubServer.Out o = new StubServer.Out().i32(GROUP_LIST2).i32(0).i16(page.size());
				for(Row r : page)
					o.raw(shown(t, r));
				return o.bytes();
			}
		}
		case PAGE_STAT: {
			long appId = in.readLong();
			int tableId = in.readInt();
			in.readInt();
			in.readInt();
			synchronized(this){
				Table t = table(appId, tableId);
				StubServer.Out o = new StubServer.Out().i32(NODE_LIST).i16(t.rows.size());
				for(Row r : t.rows.values())
					o.i32(NAMED_VALUE).i32(r.id).str(label(t, r));
				return o.bytes();
			}
		}
		case READ_PAGE: {
			long appId = in.readLong();
			int tableId = in.readInt();
			synchronized(this){
				Table t = table(appId, tableId);
				Row mine = null;
				for(Row r : t.rows.values())
					if(r.author == c.userId)
						mine = r;
				if(mine == null)
					throw new StubServer.Fail("row not found");
				return new StubServer.Out().i32(EXTENDED_RECORD).i32(1).raw(withId(mine.group, mine.id)).str(t.name).bytes();
			}
		}
		default:
			return null;
		}
	}

	// --- state checks ---

	private static boolean isOwner(StubServer server, StubServer.Conn c, long appId){
		synchronized(server){
			StubServer.App a = server.apps.get(appId);
			if(a == null)
				throw new StubServer.Fail("app not found");
			return a.owner == c.userId;
		}
	}

	Table table(long appId, int tableId){
		Table t = tables.get(tableId);
		if(t == null || t.appId != appId)
			throw new StubServer.Fail("table not found");
		return t;
	}

	private static Table active(Table t){
		if(!t.active())
			throw new StubServer.Fail("جدول فعال نیست.");
		return t;
	}

	private static Row row(Table t, int rowId){
		Row r = t.rows.get(rowId);
		if(r == null)
			throw new StubServer.Fail("row not found");
		return r;
	}

	// --- encoding ---

	/** FileEntry: flags (1 user table, 4 access = owner, 0x10 active), id, name, columns, index ids. */
	private static StubServer.Out fileEntry(StubServer.Out o, Table t, boolean owner){
		int flags = (t.users ? 1 : 0) | (owner ? 4 : 0) | (t.active() ? 0x10 : 0);
		o.i32(FILE_ENTRY).i32(flags).i32(t.id).str(t.name).i16(t.columns.size());
		for(Column col : t.columns)
			o.i32(COLUMN_INFO).i32(col.id).str(col.name).raw(col.spec).i32(col.min).i32(col.max);
		o.i16(t.indexes.size());
		for(int id : t.indexes)
			o.i32(id);
		return o;
	}

	/** A row's label: its index columns' texts and numbers (all columns when it has no index), after the user's name. */
	static String label(Table t, Row r){
		LayerGroup g = new LayerGroup();
		g.parse(r.group, 0);
		StringBuilder sb = new StringBuilder();
		if(t.users)
			sb.append(r.name).append(' ').append(r.family);
		for(ChoiceItem item : g.entries){
			if(!t.indexes.isEmpty() && !t.indexes.contains(item.id))
				continue;
			String v = value(item);
			if(!v.isEmpty())
				sb.append(sb.length() > 0 ? " " : "").append(v);
		}
		return sb.toString().trim();
	}

	private static String value(ChoiceItem item){
		if(item.resource.stringsRecord != null && item.resource.stringsRecord.strings.length > 0)
			return item.resource.stringsRecord.strings[0];
		if(item.resource.intsRecord != null && item.resource.intsRecord.values.length > 0)
			return String.valueOf(item.resource.intsRecord.values[0]);
		if(item.resource.entriesRecord != null && item.resource.entriesRecord.records.length > 0)
			return String.valueOf(item.resource.entriesRecord.records[0].value);
		return "";
	}

	/** The row's LayerGroup with its id set to the row id. */
	private static byte[] withId(byte[] group, int id){
		byte[] out = group.clone();
		ByteBuffer.wrap(out, 8, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(id);
		return out;
	}

	/** The row as the table screens list it: with its id, its label and its references' labels. */
	byte[] shown(Table t, Row r){
		return withSummary(withReferences(t, withId(r.group, r.id)), label(t, r));
	}

	/** The LayerGroup with, first, one more item, id 0, whose FlagRecord carries the row's label. */
	private static byte[] withSummary(byte[] g, String label){
		int count = ByteBuffer.wrap(g, 12, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
		StubServer.Out o = new StubServer.Out().raw(java.util.Arrays.copyOfRange(g, 0, 12)).i16(count + 1);
		o.i32(CHOICE_ITEM).i32(0).i32(FLAG_RECORD).i32(1).str(label);
		return o.raw(java.util.Arrays.copyOfRange(g, 14, g.length)).bytes();
	}

	/** The LayerGroup with each reference's records labelled and named by the rows they refer to. */
	private byte[] withReferences(Table t, byte[] g){
		int count = ByteBuffer.wrap(g, 12, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
		StubServer.Out o = new StubServer.Out().raw(Arrays.copyOfRange(g, 0, 14));
		int at = 14;
		for(int i = 0; i < count; i++){
			ChoiceItem item = new ChoiceItem();
			int end = item.parse(g, at);
			Column col = t.column(item.id);
			PayloadEnvelope spec = new PayloadEnvelope();
			ResourceFile.EntriesRecord refs = item.resource.entriesRecord;
			if(refs == null || col == null || spec.parse(col.spec, 0) <= 0 || spec.values == null){
				o.raw(Arrays.copyOfRange(g, at, end));
			} else {
				Table target = tables.get(spec.values.first);
				String[] names = new String[refs.records.length];
				o.i32(CHOICE_ITEM).i32(item.id).i32(ENTRIES_RECORD).i16(names.length);
				for(int k = 0; k < names.length; k++){
					Row row = target == null ? null : target.rows.get(refs.records[k].value);
					names[k] = row == null ? "" : label(target, row);
					// Flags 1: the record carries a label.
					o.i32(RECORD).i32(1).i32(refs.records[k].value).str(names[k]);
				}
				o.i16(names.length);
				for(String name : names)
					o.str(name);
			}
			at = end;
		}
		return o.raw(Arrays.copyOfRange(g, at, g.length)).bytes();
	}

	// --- request reading ---

	private static byte[] rest(StubServer.In in, int n){
		if(n < 0)
			throw new IllegalArgumentException();
		byte[] b = new byte[n];
		for(int i = 0; i < n; i++)
			b[i] = (byte)in.readByte();
		return b;
	}

	private static int i16(StubServer.In in){
		return (short)(in.readByte() | (in.readByte() << 8));
	}

	/** A LayerGroup as the client sent it; anything else is refused. */
	private static byte[] group(byte[] bytes){
		if(new LayerGroup().parse(bytes, 0) != bytes.length)
			throw new StubServer.Fail("bad row");
		return bytes;
	}
}
