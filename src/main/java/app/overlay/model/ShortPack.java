/*
 * Holder for a single short value and a short array. Both fields are public, and values starts as
 * null.
 */
package app.overlay.model;

public class ShortPack {
    public short value;

    public short[] values;

}
