/*
 * Declares a sink that is both an okio Sink and an NIO WritableByteChannel, exposing its Buffer
 * and chainable write methods that each return the same sink type.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;

public interface BufferSink extends Sink, WritableByteChannel {
    /**
     * Redeclared without a throws clause, so callers flushing through this type need not handle
     * IOException.
     */
    @Override
    void flush();
    
    Buffer buffer();
    
    BufferSink emitCompleteSegments();
    
    BufferSink write(final byte[] p0, final int p1, final int p2);
    
    BufferSink write(final byte[] p0);
    
    BufferSink write(final ByteString p0);
    
    BufferSink writeByte(final int p0);
    
    BufferSink writeDecimalLong(final long p0);
    
    BufferSink writeInt(final int p0);
    
    BufferSink writeLong(final long p0);
    
    BufferSink writeShort(final int p0);
    
    BufferSink writeUtf8(final String p0);
}
