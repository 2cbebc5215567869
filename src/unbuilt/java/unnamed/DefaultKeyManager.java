/*
 * Message builder seeded with the default KeyTemplates instance.
 */
package unnamed;

public final class DefaultKeyManager extends AbstractMessageBuilder implements MessageOrBuilder {

  public DefaultKeyManager() {
    super(KeyTemplates.defaultInstance());
  }

  /**
   * The params argument is ignored, so both constructors build from the same default.
   */
  public DefaultKeyManager(KeyManagerParams params) {
    super(KeyTemplates.defaultInstance());
  }
}
