/*
 * Dispatches on a 4-byte little-endian marker to one of six chunk parsers and stores the parsed
 * chunk in the matching field. An earlier chunk of that kind is replaced and the other fields are
 * left as they are. parseChunk only peeks at the marker, and the chosen parser reads and checks it
 * again before returning the offset after the chunk. Four chunk kinds are just the marker (4
 * bytes) and two carry one int value (8 bytes). Every failure is reported as 0, so a caller can
 * feed each returned offset back in until 0 comes back.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChunkReader {
        /**
         * Each field holds the last chunk of its kind parsed by this reader and stays null until
         * such a chunk is seen.
         */
        public IntChunk intChunk;
        public TextChunk textChunk;
        public HeaderChunk headerChunk;
        public FlagChunk flagChunk;
        public PairChunk pairChunk;
        public TagChunk tagChunk;

        /**
         * Returns the end offset of the chunk at startPos, or 0 for a null buffer, fewer than 4
         * bytes, an unknown marker or a failure inside the chosen parser.
         */
        public int parseChunk(byte[] fileBytes, int startPos) {
            if (fileBytes == null || fileBytes.length - startPos < 4) {
                return 0;
            }

            int currentPosition = startPos;
            // The position is not advanced here, so each case passes startPos to its parser, which
            // reads the marker again as its own first field.
            int marker = ByteBuffer.wrap(fileBytes, currentPosition, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

            switch (marker) {
                case 0x899010BE:
                    headerChunk = new HeaderChunk();
                    currentPosition = headerChunk.parse(fileBytes, currentPosition);
                    break;
                case 0x99010CAE:
                    textChunk = new TextChunk();
                    currentPosition = textChunk.parse(fileBytes, currentPosition);
                    break;
                case 0xAC890923:
                    intChunk = new IntChunk();
                    currentPosition = intChunk.parse(fileBytes, currentPosition);
                    break;
                case 0xA8890912:
                    pairChunk = new PairChunk();
                    currentPosition = pairChunk.parse(fileBytes, currentPosition);
                    break;
                case 0x2290EFC9:
                    flagChunk = new FlagChunk();
                    currentPosition = flagChunk.parse(fileBytes, currentPosition);
                    break;
                case 0x1110BCD4:
                    tagChunk = new TagChunk();
                    currentPosition = tagChunk.parse(fileBytes, currentPosition);
                    break;
                // An unknown marker stops parsing without touching any field.
                default:
                    return 0;
            }

            return currentPosition;
        }

        /**
         * Marker-only chunk that succeeds only when the marker matches and consumes exactly 4
         * bytes; for example, startPos 10 returns 14.
         */
        public static class HeaderChunk {
            public int parse(byte[] fileBytes, int startPos) {
                if (fileBytes == null || fileBytes.length - startPos < 4) {
                    return 0;
                }

                int currentPosition = startPos;
                int data = ByteBuffer.wrap(fileBytes, currentPosition, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

                if (data != 0x899010BE) {
                    return 0;
                }

                return currentPosition + 4;
            }
        }

        /**
         * TagChunk, FlagChunk and TextChunk follow the HeaderChunk pattern, each accepting only
         * its own marker.
         */
        public static class TagChunk {
            public int parse(byte[] fileBytes, int startPos) {
                if (fileBytes == null || fileBytes.length - startPos < 4) {
                    return 0;
                }

                int currentPosition = startPos;
                int data = ByteBuffer.wrap(fileBytes, currentPosition, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

                if (data != 0x1110BCD4) {
                    return 0;
                }

                return currentPosition + 4;
            }
        }

        public static class FlagChunk {
            public int parse(byte[] fileBytes, int startPos) {
                if (fileBytes == null || fileBytes.length - startPos < 4) {
                    return 0;
                }

                int currentPosition = startPos;
                int data = ByteBuffer.wrap(fileBytes, currentPosition, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

                if (data != 0x2290EFC9) {
                    return 0;
                }

                return currentPosition + 4;
            }
        }

        public static class TextChunk {
            public int parse(byte[] fileBytes, int startPos) {
                if (fileBytes == null || fileBytes.length - startPos < 4) {
                    return 0;
                }

                int currentPosition = startPos;
                int data = ByteBuffer.wrap(fileBytes, currentPosition, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

                if (data != 0x99010CAE) {
                    return 0;
                }

                return currentPosition + 4;
            }
        }

        /**
         * The marker is followed by one little-endian int stored in value; for example, startPos 0
         * returns 8.
         */
        public static class PairChunk {
            public int value;

            public int parse(byte[] fileBytes, int startPos) {
                if (fileBytes == null || fileBytes.length - startPos < 4) {
                    return 0;
                }

                int currentPosition = startPos;
                int data = ByteBuffer.wrap(fileBytes, currentPosition, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

                if (data != 0xA8890912) {
                    return 0;
                }

                currentPosition += 4;
                // A matching marker with fewer than 4 bytes after it fails with 0 and leaves value
                // as it was.
                if (fileBytes.length - currentPosition < 4) {
                    return 0;
                }
                value = ByteBuffer.wrap(fileBytes, currentPosition, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                currentPosition += 4;

                return currentPosition;
            }
        }

        /**
         * Same 8-byte layout as PairChunk; only the accepted marker differs.
         */
        public static class IntChunk {
            public int value;

            public int parse(byte[] fileBytes, int startPos) {
                if (fileBytes == null || fileBytes.length - startPos < 4) {
                    return 0;
                }

                int currentPosition = startPos;
                int data = ByteBuffer.wrap(fileBytes, currentPosition, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

                if (data != 0xAC890923) {
                    return 0;
                }

                currentPosition += 4;
                if (fileBytes.length - currentPosition < 4) {
                    return 0;
                }
                value = ByteBuffer.wrap(fileBytes, currentPosition, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                currentPosition += 4;

                return currentPosition;
            }
        }
    }
