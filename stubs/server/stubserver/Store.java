// A part of the stub server (a stand-in for the product's server): each app's shop, its product
// types, products and every user's cart.
package stubserver;

import app.chunk.RpcClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store implements StubServer.Part {
	static final int SECTION = 0xE230129A;        // Section2 (a product type)
	static final int SECTION_TABLE = 0xCA90AD32;  // ChunkTable
	static final int SLOT_SET = 0xAA891441;       // SlotSet / SlotTable
	static final int META_RECORD = 0xA389AA28;    // MetaRecord (a product card)
	static final int RECORD_HEADER = 0xA389AA29;  // RecordHeader (a product)
	static final int SCALED_RECORD = 0xA892A024;  // ScaledRecord (a variant)
	static final int ENTRY_RECORD = 0x8911AA01;   // EntryRecord
	static final int MARKER_A = 0x3321A331;       // TaggedBlock: no quantity
	static final int MARKER_B = 0x3321A335;       // TaggedBlock: sold by quantity
	static final int PREFIX_MARKER = 0xACA90912;  // MarkerBlock
	static final int PART_TABLE = 0xADCAA810;     // PartTable (the cart)
	static final int SHAPE = 0xA89109A2;          // Shape (a cart line)

	static final class Variant {
		final int id;
		final String name;
		final Double price;   // null: the product's price
		final boolean inStock;
		Variant(int id, String name, Double price, boolean inStock){ this.id = id; this.name = name; this.price = price; this.inStock = inStock; }
	}

	static final class Product {
		final int id;
		final int typeId;
		String title;
		String summary = "";       // short description
		String description = "";   // full description
		Double price;              // null: not priced
		int fee;
		byte[] digest;             // image, kept in Blobs
		final List<Variant> variants = new ArrayList<>();
		int visits;
		int viewers;
		Product(int id, int typeId, String title){ this.id = id; this.typeId = typeId; this.title = title; }
	}

	static final class Line {
		final int typeId, productId, subId;
		int count;
		Line(int typeId, int productId, int subId){ this.typeId = typeId; this.productId = productId; this.subId = subId; }
	}

	static final class Shop {
		final Map<Integer, String> types = new LinkedHashMap<>();
		final Map<Integer, Product> products = new LinkedHashMap<>();
		final Map<Long, List<Line>> carts = new HashMap<>();
		int nextTypeId = 1;
		int nextProductId = 1;
	}

	private final Map<Long, Shop> shops = new HashMap<>();

	private Shop shop(long appId){
		return shops.computeIfAbsent(appId, k -> new Shop());
	}

	private Product product(long appId, int productId){
		Product p = shop(appId).products.get(productId);
		if(p == null)
			throw new StubServer.Fail("product not found");
		return p;
	}

	// --- state that users of other areas would create, for tests and the start example ---

	/** Adds a product type and returns its id. */
	public synchronized int addType(long appId, String title){
		Shop s = shop(appId);
		int id = s.nextTypeId++;
		s.types.put(id, title);
		return id;
	}

	/** Adds a product of the type and returns its id. */
	public synchronized int addProduct(long appId, int typeId, String title, Double price){
		Shop s = shop(appId);
		Product p = new Product(s.nextProductId++, typeId, title);
		p.price = price;
		s.products.put(p.id, p);
		return p.id;
	}

	/** Sets a product's short and full description and its flat fee. */
	public synchronized void describe(long appId, int productId, String summary, String description, int fee){
		Product p = product(appId, productId);
		p.summary = summary;
		p.description = description;
		p.fee = fee;
	}

	/** Adds a variant (price null: the product's price) and returns its id. */
	public synchronized int addVariant(long appId, int productId, String name, Double price, boolean inStock){
		Product p = product(appId, productId);
		int id = p.variants.size() + 1;
		p.variants.add(new Variant(id, name, price, inStock));
		return id;
	}

	/** Puts count of the product (variant subId) in the user's cart. */
	public synchronized void addToCart(long appId, long userId, int typeId, int productId, int subId, int count){
		product(appId, productId);
		List<Line> cart = shop(appId).carts.computeIfAbsent(userId, k -> new ArrayList<>());
		Line line = null;
		for(Line l : cart)
			if(l.productId == productId && l.subId == subId)
				line = l;
		if(line == null)
			cart.add(line = new Line(typeId, productId, subId));
		line.count += count;
	}

	public synchronized String title(long appId, int productId){ return product(appId, productId).title; }
	public synchronized String summary(long appId, int productId){ return product(appId, productId).summary; }
	public synchronized Double price(long appId, int productId){ return product(appId, productId).price; }
	public synchronized byte[] image(long appId, int productId){ return product(appId, productId).digest; }
	public synchronized int visits(long appId, int productId){ return product(appId, productId).visits; }
	public synchronized int viewers(long appId, int productId){ return product(appId, productId).viewers; }
	public synchronized List<String> products(long appId){
		List<String> out = new ArrayList<>();
		for(Product p : shop(appId).products.values())
			out.add(p.title);
		return out;
	}
	/** The app's products, for Pages' product list widgets (read them holding this). */
	synchronized List<Product> productsOf(long appId){ return new ArrayList<>(shop(appId).products.values()); }
	public synchronized List<String> types(long appId){ return new ArrayList<>(shop(appId).types.values()); }

	/** The user's cart as "productId/subId x count" lines. */
	public synchronized List<String> cart(long appId, long userId){
		List<String> out = new ArrayList<>();
		for(Line l : shop(appId).carts.getOrDefault(userId, List.of()))
			out.add(l.productId + "/" + l.subId + " x" + l.count);
		return out;
	}

	// --- records ---

	private static StubServer.Out section(StubServer.Out o, int id, String title){
		// Flags 0: no envelope, no items; no indices; the header is a plain marker.
		return o.i32(SECTION).i32(0).i32(id).str(title).i16(0).i32(MARKER_A);
	}

	/** A unit price for the line, as the product page reckons it: the variant's own or the product's. */
	private static double unitPrice(Product p, int subId){
		for(Variant v : p.variants)
			if(v.id == subId && v.price != null)
				return v.price;
		return p.price == null ? 0 : p.price;
	}

	private static byte[] recordHeader(Product p, boolean editable){
		int flags = (p.digest != null ? 1 | 1024 : 0) | (p.price != null ? 2 : 0) | (p.fee != 0 ? 32 : 0)
				| (editable ? 256 : 0);
		StubServer.Out o = new StubServer.Out().i32(RECORD_HEADER).i32(flags).i32(p.typeId).i32(p.id).str(p.title);
		if(p.digest != null)
			o.i16(1).raw(p.digest);
		o.str(p.summary).str(p.description);
		if(p.price != null)
			o.raw(doubleLE(p.price));
		o.i16(p.variants.size());
		for(Variant v : p.variants){
			// Bit 1: own price (minValue); bit 16: in stock. One entry carries the name.
			o.i32(SCALED_RECORD).i32((v.price != null ? 1 : 0) | (v.inStock ? 16 : 0)).i32(v.id).i16(1)
					.i32(ENTRY_RECORD).i32(1).str(v.name);
			if(v.price != null)
				o.raw(doubleLE(v.price));
		}
		if(p.fee != 0)
			o.i32(p.fee);
		o.i32(0);                    // checksum
		o.i32(MARKER_B);             // sold by quantity
		o.i32(PREFIX_MARKER);        // body block
		o.i16(0);                    // no ranges
		if(p.digest != null)
			o.raw(p.digest);
		return o.bytes();
	}

	private static byte[] doubleLE(double d){
		return new StubServer.Out().i64(Double.doubleToLongBits(d)).bytes();
	}

	@Override
	public byte[] handle(StubServer server, StubServer.Conn c, int kind, StubServer.In in){
		switch(kind){
		case RpcClient.SEND_TYPE_LIST_REQUEST: {
			long appId = in.readLong();
			synchronized(this){
				Map<Integer, String> types = shop(appId).types;
				StubServer.Out o = new StubServer.Out().i32(SECTION_TABLE).i16(types.size());
				for(Map.Entry<Integer, String> t : types.entrySet())
					section(o, t.getKey(), t.getValue());
				return o.bytes();
			}
		}
		case RpcClient.SEND_CATEGORY_LOAD_REQUEST: {
			long appId = in.readLong();
			int typeId = in.readInt();
			synchronized(this){
				String title = shop(appId).types.get(typeId);
				if(title == null)
					throw new StubServer.Fail("product type not found");
				return section(new StubServer.Out(), typeId, title).bytes();
			}
		}
		case RpcClient.SEND_CATEGORY_REQUEST: {
			long appId = in.readLong();
			int typeId = in.readInt();
			synchronized(this){
				List<Product> list = new ArrayList<>();
				for(Product p : shop(appId).products.values())
					if(typeId == 0 || p.typeId == typeId)
						list.add(p);
				StubServer.Out o = new StubServer.Out().i32(SLOT_SET).i16(list.size());
				// A card: revision is the product id, label its title, name its short description.
				for(Product p : list)
					o.i32(META_RECORD).i32(0).i32(p.id).i32(0).str(p.title).str(p.summary);
				return o.bytes();
			}
		}
		case RpcClient.CREATE_PRODUCT: {
			long appId = in.readLong();
			int typeId = in.readInt();
			String title = in.readString();
			server.ownedApp(c, appId);
			synchronized(this){
				if(!shop(appId).types.containsKey(typeId))
					throw new StubServer.Fail("product type not found");
				return new StubServer.Out().i32(addProduct(appId, typeId, title, null)).bytes();
			}
		}
		case RpcClient.CREATE_PRODUCT_TYPE: {
			long appId = in.readLong();
			String name = in.readString();
			in.readInt();   // parent type
			server.ownedApp(c, appId);
			if(name.trim().isEmpty())
				throw new StubServer.Fail("empty name");
			return new StubServer.Out().i32(addType(appId, name)).bytes();
		}
		case RpcClient.REQUEST_PRODUCT: {
			long appId = in.readLong();
			in.readInt();   // type id, 0 when the caller does not know it
			int productId = in.readInt();
			boolean editable;
			synchronized(server){
				StubServer.App a = server.apps.get(appId);
				editable = a != null && a.owner == c.userId;
			}
			synchronized(this){
				return recordHeader(product(appId, productId), editable);
			}
		}
		case RpcClient.REQUEST_PRODUCT_STATUS:
		case RpcClient.REQUEST_PAUSE: {
			long appId = in.readLong();
			int productId = in.readInt();
			in.readInt();   // flags
			synchronized(this){
				Product p = product(appId, productId);
				if(kind == RpcClient.REQUEST_PRODUCT_STATUS){
					p.visits++;
					p.viewers++;
				}
				else if(p.viewers > 0)
					p.viewers--;
			}
			return new byte[0];
		}
		case RpcClient.UPLOAD_PRODUCT_IMAGE: {
			long appId = in.readLong();
			int productId = in.readInt();
			in.readString();   // file name
			byte[] data = in.readBytes();
			server.ownedApp(c, appId);
			synchronized(this){
				product(appId, productId).digest = server.blobs.put(data);
			}
			return new byte[0];
		}
		case RpcClient.SEND_NAMED_RECORD: {
			// The name, and either the short description or, when it is a number, the price.
			long appId = in.readLong();
			int productId = in.readInt();
			String name = in.readString();
			String value = in.readString();
			server.ownedApp(c, appId);
			synchronized(this){
				Product p = product(appId, productId);
				if(!name.trim().isEmpty())
					p.title = name;
				try {
					p.price = Double.valueOf(value.trim());
				} catch(NumberFormatException e){
					p.summary = value;
				}
			}
			return new byte[0];
		}
		case RpcClient.REQUEST_ADD_TO_CART: {
			long appId = in.readLong();
			int typeId = in.readInt();
			int productId = in.readInt();
			int subId = in.readInt();
			int count = in.readInt();
			if(c.userId == 0)
				throw new StubServer.Fail("not signed in");
			if(count <= 0)
				throw new StubServer.Fail("bad count");
			addToCart(appId, c.userId, typeId, productId, subId, count);
			return new byte[0];
		}
		case RpcClient.REQUEST_CART_CONTENT: {
			long appId = in.readLong();
			synchronized(this){
				Shop s = shop(appId);
				List<Line> cart = s.carts.getOrDefault(c.userId, List.of());
				StubServer.Out o = new StubServer.Out().i32(PART_TABLE).i16(cart.size());
				double total = 0;
				// A line: x type, y product, width variant, height count; scaleX the count and
				// scaleY the line's price, as the cart rows show them.
				for(Line l : cart){
					Product p = s.products.get(l.productId);
					double price = p == null ? 0 : unitPrice(p, l.subId) * l.count + p.fee;
					total += price;
					o.i32(SHAPE).i32(0).i32(l.typeId).i32(l.productId).i32(l.subId).i32(l.count)
							.raw(doubleLE(l.count)).raw(doubleLE(price));
				}
				return o.i32((int) Math.round(total)).bytes();
			}
		}
		default:
			return null;
		}
	}
}
