package app.chunk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Records the client sends, written by their own toBytes/serialize and read back by parse. */
public class ChunkRoundTripTest {

    @Test
    public void rowValuesSurviveLayerGroupRoundTrip() {
        LayerGroup row = new LayerGroup();
        row.id = 31;
        row.entries = new ChoiceItem[2];
        row.entries[0] = new ChoiceItem();
        row.entries[0].id = 1;
        row.entries[0].resource = new ResourceFile();
        row.entries[0].resource.stringsRecord = new ResourceFile.StringsRecord();
        row.entries[0].resource.stringsRecord.strings = new String[] {"علی"};
        row.entries[1] = new ChoiceItem();
        row.entries[1].id = 2;
        row.entries[1].resource = new ResourceFile();
        row.entries[1].resource.intsRecord = new ResourceFile.IntsRecord();
        row.entries[1].resource.intsRecord.values = new int[] {42};
        row.setDescription("مشتری");
        byte[] bytes = row.toBytes();

        LayerGroup back = new LayerGroup();
        assertEquals(bytes.length, back.parse(bytes, 0));
        assertEquals(31, back.id);
        assertEquals("مشتری", back.description);
        assertEquals(2, back.entries.length);
        assertEquals(1, back.entries[0].id);
        assertEquals("علی", back.entries[0].resource.stringsRecord.strings[0]);
        assertEquals(2, back.entries[1].id);
        assertEquals(42, back.entries[1].resource.intsRecord.values[0]);
    }

    @Test
    public void appDetailsSurviveTrackInfoRoundTrip() {
        TrackInfo info = new TrackInfo();
        info.setPrimary(true);
        info.setSubtitle("خیابان آزادی");
        info.setComment("1234");
        info.name = "فروشگاه کتاب";
        info.labels = new String[] {"09120000000"};
        info.keys = new String[] {"k"};
        info.values = new String[] {"v"};
        info.aliases = new String[0];
        info.tags = new String[] {"کتاب", "نشر"};
        byte[] bytes = info.toBytes();

        TrackInfo back = new TrackInfo();
        assertEquals(bytes.length, back.parse(bytes, 0));
        assertTrue(back.primary);
        assertEquals("خیابان آزادی", back.subtitle);
        assertEquals("1234", back.comment);
        assertEquals("فروشگاه کتاب", back.name);
        assertFalse(back.hasTitle());
        assertArrayEquals(new String[] {"09120000000"}, back.labels);
        assertArrayEquals(new String[] {"k"}, back.keys);
        assertArrayEquals(new String[] {"v"}, back.values);
        assertEquals(0, back.aliases.length);
        assertArrayEquals(new String[] {"کتاب", "نشر"}, back.tags);
    }

    @Test
    public void referenceColumnSpecSurvivesPayloadEnvelopeRoundTrip() {
        PayloadEnvelope spec = new PayloadEnvelope();
        spec.values = new PayloadEnvelope.ValueChunk();
        spec.values.first = 12;
        spec.values.setEnabled(true);
        byte[] bytes = spec.toBytes();

        PayloadEnvelope back = new PayloadEnvelope();
        assertEquals(bytes.length, back.parse(bytes, 0));
        assertNull(back.header);
        assertEquals(12, back.values.first);
        assertTrue(back.values.enabled);
        assertFalse(back.values.hasSecond());

        spec.values.setEnabled(false);   // a switch turned off stays off
        back = new PayloadEnvelope();
        back.parse(spec.toBytes(), 0);
        assertFalse(back.values.enabled);
    }

    @Test
    public void widgetContentSurvivesBindingRoundTripWithTrailer() {
        byte[] bytes = new Wire()
                .i32(0xA8910A23).i32(5)
                // header: FlaggedRecord with firstText and a ContainerBlock
                .i32(0x984CAEEC).i32(0x09).str("فرم")
                .i32(0x89CDAA83).i32(0).i32(4).i16(1)
                .i32(0x89CDAA33).i32(1).i32(2)
                .i32(0x89CCAD33).i16(0)
                // trailer: Bundle2 with WrapperChunk2, DataSection, IntValue, FlagHeader, Attachment
                .i32(0xACD34A01).i32(0x1F)
                .i32(0xACD34A02)
                .i32(0xACD34A03)
                .i32(0x222901D2).i32(0xFF336699)
                .i32(0x45CD2B00).i32(0x01).i8(3)
                .i32(0x222901E1).i32(0x12).i8(6).i8(9)
                .bytes();

        Binding binding = new Binding();
        assertEquals(bytes.length, binding.parse(bytes, 0));
        assertEquals(5, binding.id);
        assertEquals("فرم", binding.header.flaggedRecord.firstText);
        assertEquals(4, binding.header.flaggedRecord.extra.id);
        assertEquals(2, binding.header.flaggedRecord.extra.variants[0].pairA.second);
        assertEquals(0xFF336699, binding.trailer.indexPart.value);
        assertEquals(3, binding.trailer.tablePart.valueA);
        assertTrue(binding.trailer.mapPart.hasLeft());
        assertEquals(6, binding.trailer.mapPart.left);
        assertEquals(9, binding.trailer.mapPart.bottom);
        assertFalse(binding.trailer.mapPart.hasAll());
        assertArrayEquals(bytes, binding.toBytes());
    }
}
