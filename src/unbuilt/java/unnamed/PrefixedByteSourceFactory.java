/*
 * Factory that, on every create, gets a new source from the wrapped factory and combines it in a
 * PrefixedByteSource with an in-memory source over the stored bytes and their length.
 */
package unnamed;

public final class PrefixedByteSourceFactory implements ByteSourceFactory {
    public final ByteSourceFactory source;
    public final byte[] bytes;

    @Override
    public final ByteSource create() {
        ByteSourceFactory byteSourceFactory = this.source;
        byte[] bArr = this.bytes;
        int i = ByteSources.marker;
        ByteSource byteSource = byteSourceFactory.create();
        return new PrefixedByteSource(new InMemoryByteSource(bArr), bArr.length, byteSource);
    }

    public PrefixedByteSourceFactory(ByteSourceFactory byteSourceFactory, byte[] bArr) {
        this.source = byteSourceFactory;
        this.bytes = bArr;
    }
}
