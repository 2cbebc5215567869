/*
 * Abstract message base that passes null to its superclass constructor.
 */
package unnamed;

public abstract class BaseLiteMessage extends MessageBase implements MessageType
{
    public static final int NONE;
    
    protected BaseLiteMessage() {
        super(null);
    }
    
    static {
        NONE = 0;
    }
}
