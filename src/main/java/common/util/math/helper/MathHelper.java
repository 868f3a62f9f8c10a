/*
 * One geometry helper that shifts a point along a slanted edge.
 */
package common.util.math.helper;

/**
 * Small geometry helpers.
 */
public class MathHelper {
    /**
     * The x a point at (x, y) has once moved along a slanted edge down to the given height: the
     * pen buttons lean, so a touch higher up lies further right of its button's foot.
     */
    public static float slopeOffset(float height, float y, float slope, float x) {
        // Example: height 100, y 60, slope 0.5, x 30 gives 30 - 40 * 0.5 = 10.
        return x - (height - y) * slope;
    }
}
