/*
 * Byte array holder with an explicit length. After the base constructor runs, data is reset to the
 * shared EMPTY array.
 */
package app.playservices;

public final class SizedByteArray extends CachedByteArray {
    public final int length;

    public SizedByteArray(byte[] array, int length) {
        super(array);
        this.length = length;
        this.data = CachedByteArray.EMPTY;
    }
}
