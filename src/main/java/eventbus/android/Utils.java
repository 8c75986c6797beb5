/*
 * Holds no members, and the private constructor blocks any instance.
 */
package eventbus.android;

public final class Utils {

    private Utils() {}

}
