/*
 * Holds one shared array with the two default byte arrays, FIRST then SECOND.
 */
package app.playservices;

public abstract class Defaults {
    public static final ByteArray[] defaults = new ByteArray[]{
            DefaultBytes.FIRST,
            DefaultBytes.SECOND
    };
}
