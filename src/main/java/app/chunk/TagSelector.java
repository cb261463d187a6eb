/*
 * Recognises one of two bare markers, each just a 4-byte little-endian id with no payload. parse
 * reads the id and passes the same offset to the matching marker. The marker checks the id again
 * and returns offset + 4, so a marker at offset 8 yields 12. Any other id, null data, or fewer
 * than 4 bytes yields 0.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TagSelector {
    public MarkerA markerA;
    public MarkerB markerB;

    /**
     * Only the field for the matched id is assigned; the other field keeps any earlier value.
     */
    public int parse(byte[] data, int offset) {
        if (data != null && data.length - offset >= 4) {
            int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id == 1141481618) {
                markerA = new MarkerA();
                return markerA.parse(data, offset);
            } else if (id == 1141481617) {
                markerB = new MarkerB();
                return markerB.parse(data, offset);
            }
        }
        return 0;
    }

    public static class MarkerA {
        public int parse(byte[] data, int offset) {
            if (data != null && data.length - offset >= 4) {
                int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (id == 1141481618) {
                    return offset + 4;
                }
            }
            return 0;
        }
    }

    public static class MarkerB {
        public int parse(byte[] data, int offset) {
            if (data != null && data.length - offset >= 4) {
                int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (id == 1141481617) {
                    return offset + 4;
                }
            }
            return 0;
        }
    }
}
