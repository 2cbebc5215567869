/*
 * Message builder that starts from the default KeyTemplateSource instance.
 */
package unnamed;

public final class DefaultAeadKeyManager extends AbstractMessageBuilder implements MessageOrBuilder {

  public DefaultAeadKeyManager() {
    super(KeyTemplateSource.defaultInstance());
  }
}
