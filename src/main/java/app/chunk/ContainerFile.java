/*
 * Unwraps a single-level container. The outer parse checks for the container id and passes the
 * same offset to ContainerBody, which checks the id again and parses a Track right after it. A
 * result of 0 means null data, too few bytes, a wrong id, or a Track parse that returned zero or
 * less.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ContainerFile {
    public ContainerBody body;

    public int parse(byte[] data, int offset) {
        if (data != null && data.length - offset >= 4) {
            int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id == -1431761510) {
                body = new ContainerBody();
                return body.parse(data, offset);
            }
        }
        return 0;
    }

    public static class ContainerBody {
        public Track payload;  // -1431761510 (0xAAA90D9A)

        public int parse(byte[] data, int offset) {
            if (data != null && data.length - offset >= 4) {
                int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (id == -1431761510) {
                    payload = new Track();
                    // The id takes 4 bytes, so the Track begins at offset + 4; a positive return
                    // value is passed up unchanged.
                    int bytesRead = payload.parse(data, offset + 4);
                    if (bytesRead > 0) {
                        return bytesRead;
                    }
                }
            }
            return 0;
        }
    }
}
