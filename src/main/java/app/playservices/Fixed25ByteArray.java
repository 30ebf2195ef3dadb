/*
 * Keeps a full byte array for getData, while the base class gets its own copy of only the first 25
 * bytes.
 */
package app.playservices;

import java.util.Arrays;

public final class Fixed25ByteArray extends ByteArray {
    public final byte[] data;

    public Fixed25ByteArray(byte[] array) {
        // Arrays.copyOfRange pads with zero bytes when the input is shorter than 25.
        super(Arrays.copyOfRange(array, 0, 25));
        this.data = array;
    }

    @Override
    public final byte[] getData() {
        return data;
    }
}
