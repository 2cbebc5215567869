/*
 * Base type for transforms that take two strings, with three shared instances, one each of po1,
 * qo1 and ro1.
 */
package unnamed;

public abstract class StringTransformer {

    public static final StringTransformer DEFAULT_STRATEGY = new po1();

    public static final StringTransformer ALTERNATE_STRATEGY = new qo1();

    public static final StringTransformer LEGACY_STRATEGY = new ro1();

    public abstract String transform(String s, String s2);

}
