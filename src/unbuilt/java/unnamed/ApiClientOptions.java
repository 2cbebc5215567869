/*
 * An interface with no members, typed by an ApiDefinition.Options subtype.
 */
package unnamed;

public interface ApiClientOptions<O extends ApiDefinition.Options> {
}
