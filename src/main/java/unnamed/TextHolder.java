/*
 * Mutable holder for one string, with no logic of its own.
 */
package unnamed;

public final class TextHolder {
    public String text;
}
