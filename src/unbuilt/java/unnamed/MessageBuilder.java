/*
 * Builder for MessageConfig messages that starts from that type's default instance.
 */
package unnamed;

public final class MessageBuilder extends GeneratedMessageBuilder<MessageConfig, MessageBuilder> implements MessageBuilderInterface {
   public MessageBuilder() {
      super(MessageConfig.getDefaultInstance());
   }

}
