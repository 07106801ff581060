/*
 * Holds one global static switch, false until some code sets it.
 */
package app.showtips;

public class TipsFlags {
    public static boolean enabled;
}
