/*
 * Protocol-buffer lite message with four repeated fields: two primitive lists, and two lists of
 * PieceMessage and EntryMessage. All four start as the library's shared empty lists. Each static
 * add or remove helper therefore swaps in a mutable copy when the current list is not modifiable,
 * then edits it in place. The clear helpers point the field back at the shared empty list.
 * dynamicMethod supplies the schema, new instances, builders and the default instance that the
 * runtime asks for.
 */
package unnamed;

import java.util.List;

public final class SessionListMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * This instance is registered with the runtime in the static block below. newBuilder and both
     * default-instance getters return this same object.
     */
    private static final SessionListMessage DEFAULT_INSTANCE = new SessionListMessage();
    // These field names are referenced by the message schema and must not change.
    private PrimitiveList zze;
    /**
     * The chained assignment gives both primitive fields the same shared empty list. They diverge
     * only when a helper replaces one of them with a copy.
     */
    private PrimitiveList zzf = zze = PrimitiveArrayList.EMPTY_LIST;
    private ProtobufList zzg;
    private ProtobufList zzh = zzg = ProtobufArrayList.EMPTY_LIST;

    static {
        GeneratedMessageLite.registerDefaultInstance(SessionListMessage.class, DEFAULT_INSTANCE);
    }

    public static void addAllFirst(SessionListMessage builderForValue, Iterable iterable) {
        PrimitiveList list = builderForValue.zze;
        // The shared empty list is immutable, so the first add copies it into a mutable list owned
        // by this message before appending.
        if (!((AbstractProtobufList) list).isMutable) {
            list = builderForValue.zze;
            builderForValue.zze = GeneratedMessageLite.mutableCopy(list);
        }
        AbstractMessageLite.addAll(iterable, builderForValue.zze);
    }

    /**
     * Resets the field to the shared empty list instead of clearing in place, so the next add
     * copies again.
     */
    public static void clearFirst(SessionListMessage builderForValue) {
        builderForValue.zze = PrimitiveArrayList.EMPTY_LIST;
    }

    public static void addAllSecond(SessionListMessage builderForValue, Iterable iterable) {
        PrimitiveList list = builderForValue.zzf;
        if (!((AbstractProtobufList) list).isMutable) {
            list = builderForValue.zzf;
            builderForValue.zzf = GeneratedMessageLite.mutableCopy(list);
        }
        AbstractMessageLite.addAll(iterable, builderForValue.zzf);
    }

    public static void clearSecond(SessionListMessage builderForValue) {
        builderForValue.zzf = PrimitiveArrayList.EMPTY_LIST;
    }

    public static void addAllPieces(SessionListMessage builderForValue, Iterable iterable) {
        ProtobufList list = builderForValue.zzg;
        if (!list.isModifiable()) {
            list = builderForValue.zzg;
            builderForValue.zzg = GeneratedMessageLite.mutableCopy(list);
        }
        AbstractMessageLite.addAll(iterable, builderForValue.zzg);
    }

    /**
     * The index must lie within the list; otherwise remove throws, after any copy has already been
     * made.
     */
    public static void removePiece(SessionListMessage builderForValue, int i) {
        ProtobufList list = builderForValue.zzg;
        if (!list.isModifiable()) {
            list = builderForValue.zzg;
            builderForValue.zzg = GeneratedMessageLite.mutableCopy(list);
        }
        builderForValue.zzg.remove(i);
    }

    public static void addAllEntries(SessionListMessage builderForValue, Iterable iterable) {
        ProtobufList list = builderForValue.zzh;
        if (!list.isModifiable()) {
            list = builderForValue.zzh;
            builderForValue.zzh = GeneratedMessageLite.mutableCopy(list);
        }
        AbstractMessageLite.addAll(iterable, builderForValue.zzh);
    }

    public static void removeEntry(SessionListMessage builderForValue, int i) {
        ProtobufList list = builderForValue.zzh;
        if (!list.isModifiable()) {
            list = builderForValue.zzh;
            builderForValue.zzh = GeneratedMessageLite.mutableCopy(list);
        }
        builderForValue.zzh.remove(i);
    }

    public static SessionListMessageBuilder newBuilder() {
        return (SessionListMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int i, Object object, Object object1) {
        // Request codes are shifted down by one. An i of 1 asks whether the message is initialized
        // and always gets 1, 3 gets the schema, 4 a new empty instance, 5 a new builder and 6 the
        // default instance. Other codes, including 2, return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The two class entries name the element types of the two message lists.
                Object[] objects = new Object[]{"", "", "", PieceMessage.class, "", EntryMessage.class};
                SessionListMessage defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", objects);
            case 3:
                return new SessionListMessage();
            case 4:
                return new SessionListMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final int getPieceCount() {
        return this.zzg.size();
    }

    public final int getSecondCount() {
        // The primitive counts cast to PrimitiveArrayList, so the lists held in these fields must
        // be of that type.
        return ((PrimitiveArrayList) this.zzf).size();
    }

    public final int getEntryCount() {
        return this.zzh.size();
    }

    public final int getFirstCount() {
        return ((PrimitiveArrayList) this.zze).size();
    }

    public final PieceMessage getPiece(int i) {
        return (PieceMessage) this.zzg.get(i);
    }

    public final EntryMessage getEntry(int i) {
        return (EntryMessage) this.zzh.get(i);
    }

    public static SessionListMessage getDefaultInstanceAlias() {
        return DEFAULT_INSTANCE;
    }

    public static SessionListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final List getSecondList() {
        return this.zzf;
    }

    public final List getEntryList() {
        return this.zzh;
    }

    public final List getFirstList() {
        return this.zze;
    }

    public final List getPieceList() {
        return this.zzg;
    }
}
