package app.chunk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Replies laid out by hand in the wire layout, read by the client's parsers. */
public class ReplyParseTest {

    private static Wire track(Wire w, int flags, long appId, String title) {
        return w.i32(0x229110AE).i32(flags).i64(appId).str(title).i16(0);
    }

    @Test
    public void signUpStampCarriesNewUserAndSession() {
        byte[] b = new Wire().i32(0xDA903D0B).i64(7001L).i64(9002L).bytes();
        Variant2 v = new Variant2();
        assertEquals(20, v.parse(b, 0));
        assertEquals(7001L, v.stamp.created);
        assertEquals(9002L, v.stamp.modified);
        assertNull(v.tag);
    }

    @Test
    public void signInOptionsCarryFlagsAndAttributes() {
        byte[] b = new Wire().i32(0x0A21ACE9).i32(0x05)
                .i32(0xACAC23A0).i32(0x02).i32(14).str("کاربر").str("").bytes();
        ChunkParser p = new ChunkParser();
        assertEquals(b.length, p.parseChunk(b, 0));
        assertTrue(p.options.compressed);
        assertFalse(p.options.encrypted);
        assertEquals(14, p.options.extension.code);
        assertEquals("کاربر", p.options.extension.label);
        assertTrue(p.options.extension.visible);
    }

    @Test
    public void signInRejectionIsAFlag() {
        byte[] b = new Wire().i32(0xFF2A2D19).i8(1).bytes();
        ChunkParser p = new ChunkParser();
        assertEquals(5, p.parseChunk(b, 0));
        assertTrue(p.flag.enabled);
        assertNull(p.options);
    }

    @Test
    public void appReplyIsContainerFileWithTrack() {
        byte[] key = new byte[16];
        key[15] = 7;
        byte[] b = new Wire().i32(0xAAA90D9A)
                .i32(0x229110AE).i32(4 | 32 | 64 | 256).i64(5001L).str("فروشگاه")
                .i16(2).i32(3).i32(9)
                .i32(0x89091018).i32(5).i32(1).i32(3)
                .raw(key).i32(640).i32(12).str("fa").bytes();
        ContainerFile file = new ContainerFile();
        assertEquals(b.length, file.parse(b, 0));
        Track t = file.body.payload;
        assertEquals(5001L, t.timestamp);
        assertEquals("فروشگاه", t.title);
        assertArrayEquals(new int[] {3, 9}, t.indices);
        assertTrue(t.hasTransform());
        assertEquals(1, t.transform.first);
        assertFalse(t.transform.hasSecond());
        assertEquals(3, t.transform.third);
        assertArrayEquals(key, t.key);
        assertEquals(640, t.width);
        assertEquals(12, t.level);
        assertTrue(t.locked);
        assertFalse(t.visible);
        assertFalse(t.hidden);
        assertEquals("fa", t.language);
    }

    @Test
    public void myAppsReplyIsTrackList() {
        Wire w = new Wire().i32(0x89430CA0).i16(2);
        track(w, 128, 11L, "اول").i32(0).i32(1);
        track(w, 1, 12L, "دوم").i32(0).i32(0);
        byte[] b = w.bytes();
        TrackList list = new TrackList();
        assertEquals(b.length, list.parse(b, 0));
        assertEquals(2, list.tracks.length);
        assertEquals(11L, list.tracks[0].timestamp);
        assertTrue(list.tracks[0].visible);
        assertEquals(1, list.tracks[0].level);
        assertEquals("دوم", list.tracks[1].title);
        assertTrue(list.tracks[1].hidden);
    }

    @Test
    public void tableDefinitionIsFileEntryWithColumns() {
        byte[] b = new Wire().i32(0x3DC8A993).i32(0x10 | 0x08 | 0x20 | 0x40).i32(21).str("مشتریان").i16(2)
                .i32(0x3DC8A9C1).i32(1).str("نام").i32(0x2830A823).i32(0).i32(0xAC89450C).i32(0).i32(1).i32(1)
                .i32(0x3DC8A9C1).i32(2).str("شهر").i32(0x288919A2).i32(2).i32(7).i32(0).i32(3)
                .i32(1700000000).i32(5).i32(99).i16(1).i32(2).bytes();
        FileEntry table = new FileEntry();
        assertEquals(b.length, table.read(b, 0));
        assertEquals(21, table.version);
        assertEquals("مشتریان", table.name);
        assertTrue(table.locked);
        assertFalse(table.archived);
        assertEquals(1700000000L, table.timestamp);
        assertEquals(5, table.length);
        assertEquals(99, table.checksum);
        assertArrayEquals(new int[] {2}, table.indexes);
        ColumnInfo name = table.slots[0];
        assertEquals(1, name.id);
        assertEquals("نام", name.label);
        assertNotNull(name.spec.header);
        assertEquals(1, name.count);
        ColumnInfo city = table.slots[1];
        assertEquals("شهر", city.label);
        assertEquals(7, city.spec.values.first);
        assertTrue(city.spec.values.enabled);
        assertEquals(0, city.count);
        assertEquals(3, city.maxCount);
    }

    @Test
    public void tableRowsAreGroupList2OfLayerGroups() {
        byte[] b = new Wire().i32(0x89210083).i32(1).i16(1)
                .i32(0x448919AD).i32(4).i32(31).i16(2)
                .i32(0x448919C1).i32(0).i32(0x88AACC31).i32(1).str("خلاصه")
                .i32(0x448919C1).i32(1).i32(0x44901101).i16(1).str("علی")
                .str("ردیف")
                .i32(77).bytes();
        GroupList2 rows = new GroupList2();
        assertEquals(b.length, rows.parse(b, 0));
        assertEquals(77, rows.checksum);
        LayerGroup row = rows.blocks[0];
        assertEquals(31, row.id);
        assertEquals("ردیف", row.description);
        assertEquals(0, row.entries[0].id);
        assertEquals("خلاصه", row.entries[0].resource.flagRecord.first);
        assertEquals(1, row.entries[1].id);
        assertEquals("علی", row.entries[1].resource.stringsRecord.strings[0]);
    }

    @Test
    public void placesAreEntryTableOfVersionedRecords() {
        byte[] b = new Wire().i32(0xA8CA0932).i16(2)
                .i32(0x48210939).i32(0).i32(1).str("تهران")
                .i32(0x48210939).i32(1).i32(2).str("اصفهان").str("مرکز").bytes();
        EntryTable places = new EntryTable();
        assertEquals(b.length, places.parse(b, 0));
        assertEquals(1, places.entries[0].version);
        assertEquals("تهران", places.entries[0].name);
        assertNull(places.entries[0].note);
        assertEquals(2, places.entries[1].version);
        assertEquals("مرکز", places.entries[1].note);
    }

    @Test
    public void userTypesAreSlotListOfTaggedRecords() {
        byte[] b = new Wire().i32(0xACCD0910).i16(1)
                .i32(0x0ADECD8A).i32(3).i32(4).str("مشتری").i32(10)
                .i32(0x89091018).i32(2).i32(8).bytes();
        SlotList types = new SlotList();
        assertEquals(b.length, types.parse(b, 0));
        TaggedRecord t = types.slots[0];
        assertEquals(4, t.size);
        assertEquals("مشتری", t.label);
        assertEquals(10, t.weight);
        assertTrue(t.enabled);
        assertEquals(8, t.child.second);
        assertFalse(t.child.hasFirst());
    }

    @Test
    public void pagePaddingMergesAttachmentSides() {
        byte[] app = new Wire().i32(0x222901FC).i32(128).i32(0x222901E1).i32(1 | 4).i8(8).i8(2).bytes();
        byte[] page = new Wire().i32(0x222901FC).i32(128).i32(0x222901E1).i32(2).i8(5).bytes();
        ProductRecord settings = new ProductRecord();
        assertEquals(app.length, settings.parse(app, 0));
        ProductRecord override = new ProductRecord();
        assertEquals(page.length, override.parse(page, 0));
        Attachment a = settings.mergeFrom(override).attachment;
        assertTrue(a.hasAll());
        assertEquals(8, a.all);
        assertEquals(2, a.top);
        assertTrue(a.hasLeft());
        assertEquals(5, a.left);
        assertFalse(a.hasRight());
    }

    @Test
    public void unknownMagicGivesZero() {
        byte[] b = new Wire().i32(0x12345678).i32(0).i32(0).i32(0).i32(0).bytes();
        assertEquals(0, new Variant2().parse(b, 0));
        assertEquals(0, new ChunkParser().parseChunk(b, 0));
        assertEquals(0, new ContainerFile().parse(b, 0));
        assertEquals(0, new FileEntry().read(b, 0));
        assertEquals(0, new ColumnInfo().parse(b, 0));
        assertEquals(0, new ChoiceItem().parse(b, 0));
    }

    @Test
    public void shortOrBrokenRecordGivesZero() {
        assertEquals(0, new Variant2().parse(new Wire().i16(0x3D0B).bytes(), 0));
        assertEquals(0, new GroupList2().parse(new Wire().i32(0x89210083).i32(0).bytes(), 0));
        assertEquals(0, new EntryTable().parse(new Wire().i32(0xA8CA0932).i16(-1).bytes(), 0));
        assertEquals(0, new FileEntry().read(new Wire().i32(0x3DC8A993).i32(0).i32(1).i16(40).raw(new byte[3]).bytes(), 0));
        assertEquals(0, new SlotList().parse(new Wire().i32(0xACCD0910).i16(1).i32(0x0ADECD8A).i32(0).bytes(), 0));
        byte[] badCell = new Wire().i32(0x448919AD).i32(0).i32(1).i16(1)
                .i32(0x448919C1).i32(1).i32(0x12345678).i32(0).bytes();
        assertEquals(0, new LayerGroup().parse(badCell, 0));
        assertEquals(0, new DigestChunk().parse(new Wire().i32(0xA89CAE23).raw(new byte[10]).bytes(), 0));
    }
}
