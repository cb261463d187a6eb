/*
 * Holds one tagged binary record of product state and parses it from a byte array. After a
 * four-byte little-endian tag and a flags word, each set bit from 1 up to 128 brings one field in
 * a fixed order. Bits 256 and 512 carry hidden and locked with no bytes. The setters store a value
 * and set its bit, the has methods test bits, and mergeFrom uses both to copy only the fields
 * present in another record.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ProductRecord {

    public boolean selected;
    public boolean checked;
    public IntValue discount;
    public boolean featured;
    public int quantity;

    public boolean inStock;
    public IntValue variant;
    public Attachment attachment;

    public boolean hidden;
    public boolean locked;

    private int flags = 0;

    /**
     * Every read is bounds-checked first. Short input, a wrong tag or a failed nested parse makes
     * the result 0; otherwise it is the offset just past the record.
     */
    public int parse(byte[] data, int start) {
        int length = 4;
        if (data == null || data.length - start < length) return 0;
        int idHash = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (idHash != 573112828) return 0;
        start += length;
        length = 4;
        if (data.length - start < length) return 0;
        flags = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
        start += length;
        if ((flags & 1) != 0) {
            length = 1;
            if (data.length - start < length) return 0;
            selected = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).get() == 1;
            start += length;
        }
        if ((flags & 2) != 0) {
            length = 1;
            if (data.length - start < length) return 0;
            checked = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).get() == 1;
            start += length;
        }
        if ((flags & 4) != 0) {
            discount = new IntValue();
            // The nested IntValue parse returns the new offset, which replaces start so that later
            // fields follow it.
            start = discount.parse(data, start);
            if (start <= 0) return 0;
        }
        if ((flags & 8) != 0) {
            length = 1;
            if (data.length - start < length) return 0;
            featured = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).get() == 1;
            start += length;
        }
        if ((flags & 16) != 0) {
            length = 4;
            if (data.length - start < length) return 0;
            quantity = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
            start += length;
        }
        if ((flags & 32) != 0) {
            length = 1;
            if (data.length - start < length) return 0;
            inStock = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).get() == 1;
            start += length;
        }
        if ((flags & 64) != 0) {
            variant = new IntValue();
            start = variant.parse(data, start);
            if (start <= 0) return 0;
        }
        if ((flags & 128) != 0) {
            attachment = new Attachment();
            start = attachment.parse(data, start);
            if (start <= 0) return 0;
        }
        // These two bits only set booleans; no bytes are read for them.
        hidden = (flags & 256) != 0;
        locked = (flags & 512) != 0;

        return start;
    }

    /**
     * Copies each field whose bit is set in src, leaves the rest alone, and returns this for
     * chaining. hidden and locked are always taken from src, whatever their value.
     */
    public ProductRecord mergeFrom(ProductRecord src) {
        if (src.hasSelected()) {
            setSelected(src.selected);
        }
        if (src.hasChecked()) {
            setChecked(src.checked);
        }
        if (src.hasDiscount()) {
            // An existing discount is updated in place and its bit set again, since clearDiscount
            // can leave the object in place with the bit cleared.
            if (this.discount != null) {
                discount.copyFrom(src.discount);
                flags |= 4;
            } else {
                // setDiscount stores src's own instance, so both records then share it.
                setDiscount(src.discount);
            }
        }
        if (src.hasFeatured()) {
            setFeatured(src.featured);
        }
        if (src.hasQuantity()) {
            setQuantity(src.quantity);
        }
        if (src.hasInStock()) {
            setInStock(src.inStock);
        }
        if (src.hasVariant()) {
            if (this.variant != null) {
                variant.copyFrom(src.variant);
            } else {
                setVariant(src.variant);
            }
        }
        if (src.hasAttachment()) {
            if (this.attachment != null) {
                // An existing attachment takes src's through its own mergeFrom; otherwise src's
                // instance is shared.
                attachment.mergeFrom(src.attachment);
            } else {
                setAttachment(src.attachment);
            }
        }
        hidden = src.hidden;
        locked = src.locked;

        return this;
    }

    /**
     * Each setter assigns the field and sets its presence bit. Only quantity, featured and
     * discount have clear methods here.
     */
    public void setQuantity(int value) {
        quantity = value;
        flags |= 16;
    }

    public void setVariant(IntValue value) {
        variant = value;
        flags |= 64;
    }

    public void setAttachment(Attachment value) {
        attachment = value;
        flags |= 128;
    }

    public void setInStock(boolean value) {
        inStock = value;
        flags |= 32;
    }

    public boolean hasVariant() {
        return (flags & 64) != 0;
    }

    public void setDiscount(IntValue value) {
        discount = value;
        flags |= 4;
    }

    public void setSelected(boolean value) {
        selected = value;
        flags |= 1;
    }

    public boolean hasQuantity() {
        return (flags & 16) != 0;
    }

    public void setFeatured(boolean value) {
        featured = value;
        flags |= 8;
    }

    public boolean hasAttachment() {
        return (flags & 128) != 0;
    }

    public void setChecked(boolean value) {
        checked = value;
        flags |= 2;
    }

    public boolean hasInStock() {
        return (flags & 32) != 0;
    }

    public boolean hasSelected() {
        return (flags & 1) != 0;
    }

    public boolean hasFeatured() {
        return (flags & 8) != 0;
    }

    public boolean hasChecked() {
        return (flags & 2) != 0;
    }

    public boolean hasDiscount() {
        return (flags & 4) != 0;
    }

    /**
     * -17 is ~16, so only the quantity bit is cleared. The quantity value itself is kept but no
     * longer reported by hasQuantity.
     */
    public void clearQuantity() {
        flags &= -17;
    }

    public void clearFeatured() {
        flags &= -9;
    }

    public void clearDiscount() {
        flags &= -5;
    }
}
