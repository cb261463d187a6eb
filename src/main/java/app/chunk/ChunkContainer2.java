/*
 * Reads one tagged chunk from a byte array: parseChunk peeks at a four-byte little-endian
 * signature and passes the same offset to the nested class whose parse expects that signature,
 * then stores the new object in the matching public field. Each nested parse checks the signature
 * again and reads its body forward. It returns the offset just past what it consumed, or 0 when
 * the signature or a length does not fit, so a caller can feed the result back in to walk
 * consecutive chunks. Two kinds hold length-prefixed strings; the other two hand their body to
 * BlockParser2 or ThumbnailFile and pass that result through.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChunkContainer2 {
    public NodeChunk nodeChunk;
    public LabeledChunk labelChunk;
    public MetaChunk metaChunk;
    public TextPair textChunk;

    /**
     * Returns the nested parser's result, which is an absolute offset past the chunk, or 0 for a
     * short buffer, an unknown signature or a failed body. Only the field for the matched kind is
     * replaced; the other three keep what earlier calls stored, so a reused container collects the
     * latest chunk of each kind.
     */
    public int parseChunk(byte[] buf, int offset) {
        int res = 0;
        if (buf == null || buf.length - offset < 4) {
            return res;
        }
        int sig = ByteBuffer.wrap(buf, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

        switch (sig) {
            case (int) 0xACAC09D1:
                nodeChunk = new NodeChunk();
                // The offset is passed unadvanced because each nested parse reads and checks the
                // signature itself.
                res = nodeChunk.parse(buf, offset);
                break;

            case (int) 0xACAC09D2:
                labelChunk = new LabeledChunk();
                res = labelChunk.parse(buf, offset);
                break;

            case (int) 0xACAC09D3:
                metaChunk = new MetaChunk();
                res = metaChunk.parse(buf, offset);
                break;

            case (int) 0xACAC09D4:
                textChunk = new TextPair();
                res = textChunk.parse(buf, offset);
                break;

            default:
                break;
        }

        return res;
    }

    /**
     * Two strings stored back to back, each as a little-endian 16-bit length followed by that many
     * bytes, decoded with the platform default charset. For example, the signature followed by 02
     * 00 'h' 'i' 00 00 gives firstText "hi", an empty secondText and a result of offset + 10.
     */
    public static class TextPair {
        public String firstText;
        public String secondText;

        public int parse(byte[] buf, int offset) {

            if (buf == null || buf.length - (offset) < 4) {
                return 0;
            }

            int sig = ByteBuffer.wrap(buf, offset, 4).order(
                    ByteOrder.LITTLE_ENDIAN).getInt();
            ;
            if (sig != 0xACAC09D4) {
                return 0;
            }

            offset += 4;

            if (buf.length - offset < 2) {
                return 0;
            }
            short lenA = ByteBuffer.wrap(buf, offset, 2).order(
                    ByteOrder.LITTLE_ENDIAN).getShort();
            offset += 2;
            // The length is a signed short, so a set high bit reads as negative and is rejected;
            // valid lengths are 0 to 32767.
            if (lenA < 0 || buf.length - offset < lenA) {
                return 0;
            }
            byte[] bytes = new byte[lenA];
            ByteBuffer.wrap(buf, offset, lenA).get(bytes, 0, lenA);
            offset += lenA;
            firstText = new String(bytes);

            if (buf.length - offset < 2) {
                return 0;
            }
            short lenB = ByteBuffer.wrap(buf, offset, 2).order(
                    ByteOrder.LITTLE_ENDIAN).getShort();
            offset += 2;
            // Failing here returns 0, but firstText keeps the value already assigned above.
            if (lenB < 0 || buf.length - offset < lenB) {
                return 0;
            }
            bytes = new byte[lenB];
            ByteBuffer.wrap(buf, offset, lenB).get(bytes, 0, lenB);
            offset += lenB;
            secondText = new String(bytes);

            return offset;
        }
    }

    /**
     * After the signature, the whole body goes to BlockParser2; a positive result becomes this
     * chunk's result, and anything else becomes 0.
     */
    public static class MetaChunk {
        public BlockParser2 meta;

        public int parse(byte[] buf, int offset) {

            if (buf == null || buf.length - (offset) < 4) {
                return 0;
            }

            int sig = ByteBuffer.wrap(buf, offset, 4).order(
                    ByteOrder.LITTLE_ENDIAN).getInt();
            ;
            if (sig != 0xACAC09D3) {
                return 0;
            }

            offset += 4;
            meta = new BlockParser2();
            int result = meta.parse(buf, offset);
            if (result > 0) {
                return result;
            }

            return 0;
        }
    }

    /**
     * Holds up to three optional strings chosen by a little-endian flags word after the signature:
     * bit 0x1 name, 0x2 title, 0x4 note, present in that order with TextPair's length-prefixed
     * layout. Flags 0x5, for example, mean a name and then a note, with no title.
     */
    public static class LabeledChunk {
        private int flags = 0;
        public String nameText;
        public String titleText;
        public String noteText;

        public int parse(byte[] buf, int offset) {

            if (buf == null || buf.length - (offset) < 4) {
                return 0;
            }

            int sig = ByteBuffer.wrap(buf, offset, 4).order(
                    ByteOrder.LITTLE_ENDIAN).getInt();
            ;
            if (sig != 0xACAC09D2) {
                return 0;
            }

            offset += 4;

            if (buf.length - offset < 4) {
                return 0;
            }
            flags = ByteBuffer.wrap(buf, offset, 4).order(
                    ByteOrder.LITTLE_ENDIAN).getInt();
            offset += 4;

            short len;
            byte[] bytes;

            if((flags & 0x00000001) != 0) {
                // Running out of bytes inside an optional string returns the offset reached so far
                // instead of 0, so the caller gets a positive result with the remaining strings
                // left unset.
                if (buf.length - offset < 2) {
                    return offset;
                }
                len = ByteBuffer.wrap(buf, offset, 2).order(
                        ByteOrder.LITTLE_ENDIAN).getShort();
                offset += 2;
                if (len < 0 || buf.length - offset < len) {
                    return offset;
                }
                bytes = new byte[len];
                ByteBuffer.wrap(buf, offset, len).get(bytes, 0, len);
                offset += len;
                nameText = new String(bytes);
            }

            if((flags & 0x00000002) != 0) {
                if (buf.length - offset < 2) {
                    return offset;
                }
                len = ByteBuffer.wrap(buf, offset, 2).order(
                        ByteOrder.LITTLE_ENDIAN).getShort();
                offset += 2;
                if (len < 0 || buf.length - offset < len) {
                    return offset;
                }
                bytes = new byte[len];
                ByteBuffer.wrap(buf, offset, len).get(bytes, 0, len);
                offset += len;
                titleText = new String(bytes);
            }

            if((flags & 0x00000004) != 0) {
                if (buf.length - offset < 2) {
                    return offset;
                }
                len = ByteBuffer.wrap(buf, offset, 2).order(
                        ByteOrder.LITTLE_ENDIAN).getShort();
                offset += 2;
                if (len < 0 || buf.length - offset < len) {
                    return offset;
                }
                bytes = new byte[len];
                ByteBuffer.wrap(buf, offset, len).get(bytes, 0, len);
                offset += len;
                noteText = new String(bytes);
            }

            return offset;
        }
    }

    /**
     * Same shape as MetaChunk, but the body after the signature goes to ThumbnailFile.
     */
    public static class NodeChunk {
        public ThumbnailFile node;

        public int parse(byte[] buf, int offset) {

            if (buf == null || buf.length - (offset) < 4) {
                return 0;
            }

            int sig = ByteBuffer.wrap(buf, offset, 4).order(
                    ByteOrder.LITTLE_ENDIAN).getInt();
            ;
            if (sig != 0xACAC09D1) {
                return 0;
            }

            offset += 4;
            node = new ThumbnailFile();
            int result = node.parse(buf, offset);
            if (result > 0) {
                return result;
            }

            return 0;
        }
    }
}
