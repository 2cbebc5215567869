package unnamed;

public final class KeyTemplateManager extends GeneratedMessageBuilder<KeyTemplateDefinition, KeyTemplateManager> implements MessageBuilderInterface {

  public KeyTemplateManager() {
    super(KeyTemplateDefinition.defaultInstance());
  }

  /**
   * args is ignored, so both constructors build from the default definition.
   */
  public KeyTemplateManager(KeyTemplateArgs args) {
    super(KeyTemplateDefinition.defaultInstance());
  }
}
