/*
 * Reads and writes a little-endian track record: magic, a flags word, a version, optional and
 * required length-prefixed strings, two optional floats, then five counted string lists. The flags
 * word decides which optional fields are present, in parse and in toBytes alike, and the setters
 * keep it in step with the fields they set. parse fills the public fields in stream order and
 * stops at the first field that does not fit, returning the offset reached; toBytes writes the
 * same layout from the current field values.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TrackInfo {

    public int version;
    public String title;
    public String name;
    public String subtitle;
    public float scoreA;
    public float scoreB;
    public String comment;
    public String note;
    public String[] labels;
    public int labelCount;
    public String[] keys;
    public int keyCount;
    public String[] values;
    public int valueCount;
    public String[] aliases;
    public int aliasCount;
    public String[] tags;
    public int tagCount;
    public boolean primary;
    /**
     * Bits as used here: 1 primary, 2 subtitle, 4 scoreA, 8 scoreB, 16 comment, 32 title and note
     * together. parse overwrites it whole; the setters change single bits.
     */
    private int flags = 0;

    /**
     * Returns 0 only when the magic differs or the first 12 bytes are missing; a later shortfall
     * returns the offset reached so far, and fields past that point keep their earlier values.
     */
    public int parse(byte[] data, int position) {
        if (data == null || data.length - position < 4) return 0;

        // magic
        int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (magic != -1466129719) return 0;
        position += 4;
        // Checks flags and version together, 8 bytes, so both reads below are covered.
        if (data.length - position < 8) return 0;

        // flags
        flags = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        position += 4;

        // version
        version = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        position += 4;

        // title
        if ((flags & 32) != 0) {
            if (data.length - position < 2) return position;
            // Strings are a signed 16-bit little-endian length then that many bytes, decoded with
            // the platform default charset; a negative or too large length stops parsing at the
            // offset just after the length field.
            short titleLength = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            position += 2;
            if (titleLength < 0 || (data.length < position + titleLength)) return position;
            byte[] titleBuffer = new byte[titleLength];
            ByteBuffer.wrap(data, position, titleLength).get(titleBuffer, 0, titleBuffer.length);
            title = new String(titleBuffer);
            position += titleLength;
        }

        // primary
        primary = (flags & 1) != 0;

        // name
        if (data.length - position < 2) return position;
        // primary comes from bit 1 alone and takes no bytes; name has no flag and is read whatever
        // the flags are.
        short nameLength = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        position += 2;
        if (nameLength < 0 || (data.length < position + nameLength)) return position;
        byte[] nameBuffer = new byte[nameLength];
        ByteBuffer.wrap(data, position, nameLength).get(nameBuffer, 0, nameBuffer.length);
        name = new String(nameBuffer);
        position += nameLength;

        // subtitle
        if ((flags & 2) != 0) {
            if (data.length - position < 2) return position;
            short subtitleLength = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            position += 2;
            if (subtitleLength < 0 || (data.length < position + subtitleLength)) return position;
            byte[] subtitleBuffer = new byte[subtitleLength];
            ByteBuffer.wrap(data, position, subtitleLength).get(subtitleBuffer, 0, subtitleBuffer.length);
            subtitle = new String(subtitleBuffer);
            position += subtitleLength;
        }

        // scoreA
        if ((flags & 4) != 0) {
            if (data.length - position < 4) return position;
            scoreA = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
            position += 4;
        }

        // scoreB
        if ((flags & 8) != 0) {
            if (data.length - position < 4) return position;
            scoreB = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
            position += 4;
        }

        // comment
        if ((flags & 16) != 0) {
            if (data.length - position < 2) return position;
            short commentLength = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            position += 2;
            if (commentLength < 0 || (data.length < position + commentLength)) return position;
            byte[] commentBuffer = new byte[commentLength];
            ByteBuffer.wrap(data, position, commentLength).get(commentBuffer, 0, commentBuffer.length);
            comment = new String(commentBuffer);
            position += commentLength;
        }

        // note
        if ((flags & 32) != 0) {
            if (data.length - position < 2) return position;
            short noteLength = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            position += 2;
            if (noteLength < 0 || (data.length < position + noteLength)) return position;
            byte[] noteBuffer = new byte[noteLength];
            ByteBuffer.wrap(data, position, noteLength).get(noteBuffer, 0, noteBuffer.length);
            note = new String(noteBuffer);
            position += noteLength;
        }

        // labels
        if (data.length - position < 2) return position;
        // Each list is a signed 16-bit count followed by that many length-prefixed strings. A
        // negative count returns before the count field is consumed, leaving the earlier array in
        // place while the count field holds the negative value; a count of 0 consumes 2 bytes and
        // installs an empty array.
        labelCount = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        if (labelCount < 0) return position;
        labels = new String[labelCount];
        position += 2;
        // A short or negative string inside the list stops parsing there; the array is already
        // allocated, so slots not yet filled stay null.
        for (int i = 0; i < labelCount; i++) {
            if (data.length - position < 2) return position;
            short size = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            position += 2;
            if (size < 0 || (data.length < position + size)) return position;
            byte[] buffer = new byte[size];
            ByteBuffer.wrap(data, position, size).get(buffer, 0, buffer.length);
            labels[i] = new String(buffer);
            position += size;
        }

        // keys
        if (data.length - position < 2) return position;
        // keys, values, aliases and tags repeat the labels layout and stopping rules, in that
        // order.
        keyCount = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        if (keyCount < 0) return position;
        position += 2;
        keys = new String[keyCount];
        for (int i = 0; i < keyCount; i++) {
            if (data.length - position < 2) return position;
            short size = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            position += 2;
            if (size < 0 || (data.length < position + size)) return position;
            byte[] buffer = new byte[size];
            ByteBuffer.wrap(data, position, size).get(buffer, 0, buffer.length);
            keys[i] = new String(buffer);
            position += size;
        }

        // values
        if (data.length - position < 2) return position;
        valueCount = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        if (valueCount < 0) return position;
        position += 2;
        values = new String[valueCount];
        for (int i = 0; i < valueCount; i++) {
            if (data.length - position < 2) return position;
            short size = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            position += 2;
            if (size < 0 || (data.length < position + size)) return position;
            byte[] buffer = new byte[size];
            ByteBuffer.wrap(data, position, size).get(buffer, 0, buffer.length);
            values[i] = new String(buffer);
            position += size;
        }

        // aliases
        if (data.length - position < 2) return position;
        aliasCount = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        if (aliasCount < 0) return position;
        position += 2;
        aliases = new String[aliasCount];
        for (int i = 0; i < aliasCount; i++) {
            if (data.length - position < 2) return position;
            short size = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            position += 2;
            if (size < 0 || (data.length < position + size)) return position;
            byte[] buffer = new byte[size];
            ByteBuffer.wrap(data, position, size).get(buffer, 0, buffer.length);
            aliases[i] = new String(buffer);
            position += size;
        }

        // tags
        if (data.length - position < 2) return position;
        tagCount = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        if (tagCount < 0) return position;
        position += 2;
        tags = new String[tagCount];
        for (int i = 0; i < tagCount; i++) {
            if (data.length - position < 2) return position;
            short size = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            position += 2;
            if (size < 0 || (data.length < position + size)) return position;
            byte[] buffer = new byte[size];
            ByteBuffer.wrap(data, position, size).get(buffer, 0, buffer.length);
            tags[i] = new String(buffer);
            position += size;
        }
        
        return position;
    }

    /**
     * Turns on bit 2 so toBytes writes the subtitle; nothing here clears the bit, so a later null
     * subtitle is written as a zero-length string.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        flags |= 2;
    }

    public boolean hasSubtitle() {
        return (flags & 2) != 0;
    }

    /**
     * Unlike the other setters this one clears its bit as well as setting it, keeping bit 1 equal
     * to primary.
     */
    public void setPrimary(boolean primary) {
        this.primary = primary;
        flags = primary ? flags | 1 : flags & ~1;
    }

    /**
     * Turns on bit 16; as with subtitle, nothing here clears it.
     */
    public void setComment(String comment) {
        this.comment = comment;
        flags |= 16;
    }

    public boolean hasComment() {
        return (flags & 16) != 0;
    }

    /**
     * Bit 32 reports title and note together, since both are stored under it.
     */
    public boolean hasTitle() {
        return (flags & 32) != 0;
    }

    /**
     * Builds the byte form that parse reads. title, name, subtitle, comment and note may be null
     * and are then written as zero-length strings, but labels, keys, values, aliases and tags must
     * be non-null arrays of non-null strings, since their lengths and elements are read directly.
     * Strings use the platform default charset and lengths are cast to short.
     */
    byte[] toBytes() {
        byte[] titleBytes = title == null ? new byte[0] : title.getBytes();
        byte[] nameBytes = name == null ? new byte[0] : name.getBytes();
        byte[] subtitleBytes = subtitle == null ? new byte[0] : subtitle.getBytes();
        byte[] commentBytes = comment == null ? new byte[0] : comment.getBytes();
        byte[] noteBytes = note == null ? new byte[0] : note.getBytes();
        // Each list string costs its 2-byte length prefix plus its encoded bytes; labels {"ab",
        // "c"} add 4 + 3 = 7 bytes. The count fields are counted in the fixed 24 below.
        byte[][] labelsBytes = new byte[labels.length][];
        int labelsSize = 0;
        for (int i = 0; i < labels.length; i++) {
            labelsBytes[i] = labels[i].getBytes();
            labelsSize += 2 + labelsBytes[i].length;
        }
        byte[][] keysBytes = new byte[keys.length][];
        int keysSize = 0;
        for (int i = 0; i < keys.length; i++) {
            keysBytes[i] = keys[i].getBytes();
            keysSize += 2 + keysBytes[i].length;
        }
        byte[][] valuesBytes = new byte[values.length][];
        int valuesSize = 0;
        for (int i = 0; i < values.length; i++) {
            valuesBytes[i] = values[i].getBytes();
            valuesSize += 2 + valuesBytes[i].length;
        }
        byte[][] aliasesBytes = new byte[aliases.length][];
        int aliasesSize = 0;
        for (int i = 0; i < aliases.length; i++) {
            aliasesBytes[i] = aliases[i].getBytes();
            aliasesSize += 2 + aliasesBytes[i].length;
        }
        byte[][] tagsBytes = new byte[tags.length][];
        int tagsSize = 0;
        for (int i = 0; i < tags.length; i++) {
            tagsBytes[i] = tags[i].getBytes();
            tagsSize += 2 + tagsBytes[i].length;
        }

        // The constant 24 covers the fixed fields: magic, flags and version at 4 bytes each, the
        // 2-byte name length and the five 2-byte list counts (12 + 2 + 10). Optional parts add
        // bytes only when their flag is set, matching the writes below, so the buffer is filled
        // exactly; no flags, an empty name and empty lists give 24 bytes.
        ByteBuffer bb = ByteBuffer.allocate(
                        + (((flags & 32) != 0) ? titleBytes.length + 2 : 0)
                        + nameBytes.length
                        + (((flags & 2) != 0) ? subtitleBytes.length + 2 : 0)
                        + (((flags & 4) != 0) ? 4 : 0)
                        + (((flags & 8) != 0) ? 4 : 0)
                        + (((flags & 16) != 0) ? commentBytes.length + 2 : 0)
                        + (((flags & 32) != 0) ? noteBytes.length + 2 : 0)
                        + labelsSize
                        + keysSize
                        + valuesSize
                        + aliasesSize
                        + tagsSize
                        + 24)
                .order(ByteOrder.LITTLE_ENDIAN);

        bb.putInt(-1466129719);
        // flags is written as stored, so bits 4 and 8 decide whether scoreA and scoreB appear
        // although no setter here changes them.
        bb.putInt(flags);
        bb.putInt(version);

        // The write order must match the read order in parse: title, name, subtitle, scoreA,
        // scoreB, comment, note, then the five lists.
        if ((flags & 32) != 0) {
            bb.putShort((short) titleBytes.length);
            bb.put(titleBytes);
        }

        bb.putShort((short) nameBytes.length);
        bb.put(nameBytes);

        if ((flags & 2) != 0) {
            bb.putShort((short) subtitleBytes.length);
            bb.put(subtitleBytes);
        }

        if ((flags & 4) != 0) {
            bb.putFloat(scoreA);
        }

        if ((flags & 8) != 0) {
            bb.putFloat(scoreB);
        }

        if ((flags & 16) != 0) {
            bb.putShort((short) commentBytes.length);
            bb.put(commentBytes);
        }

        // Bit 32 writes the note as well as the title, mirroring parse.
        if ((flags & 32) != 0) {
            bb.putShort((short) noteBytes.length);
            bb.put(noteBytes);
        }

        bb.putShort((short) labels.length);
        for (int i = 0; i < labels.length; i++) {
            bb.putShort((short) labelsBytes[i].length);
            bb.put(labelsBytes[i]);
        }

        bb.putShort((short) keys.length);
        for (int i = 0; i < keys.length; i++) {
            bb.putShort((short) keysBytes[i].length);
            bb.put(keysBytes[i]);
        }

        bb.putShort((short) values.length);
        for (int i = 0; i < values.length; i++) {
            bb.putShort((short) valuesBytes[i].length);
            bb.put(valuesBytes[i]);
        }

        bb.putShort((short) aliases.length);
        for (int i = 0; i < aliases.length; i++) {
            bb.putShort((short) aliasesBytes[i].length);
            bb.put(aliasesBytes[i]);
        }

        bb.putShort((short) tags.length);
        for (int i = 0; i < tags.length; i++) {
            bb.putShort((short) tagsBytes[i].length);
            bb.put(tagsBytes[i]);
        }

        // allocate gives a heap buffer, so array() is its whole backing array, already exactly the
        // computed size.
        return bb.array();
    }


}
