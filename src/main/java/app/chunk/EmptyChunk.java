/*
 * Has no byte form: toBytes always throws NullPointerException when called.
 */
package app.chunk;

public class EmptyChunk {

    byte[] toBytes() {
        throw new NullPointerException();
    }
}
