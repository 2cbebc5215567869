/*
 * Writes protobuf fields to an output buffer, mapping signed, floating-point, group and nested
 * message values to wire encodings. The constructor links the buffer back to this writer, and
 * writeGroup and writeMessage hand that writer to codecs for nested content.
 */
package unnamed;

import java.nio.charset.Charset;

public final class ProtoWriter implements FieldWriter
{
    public final OutputBuffer output;
    
    public ProtoWriter(final OutputBuffer output) {
        final Charset charset = ProtoInternal.CHARSET;
        this.output = output;
        output.writer = this;
    }
    
    // ZigZag-encodes the value so that small negative numbers stay short
    public final void writeSInt32(final int fieldNumber, final int value) {
        // + binds tighter than ^, and value >> 31 is all ones for negatives: -1 becomes -2 ^ -1 =
        // 1, -2 becomes 3, and 2 becomes 4.
        this.output.writeUInt32(fieldNumber, value >> 31 ^ value + value);
    }
    
    public final void writeSInt64(final int fieldNumber, final long value) {
        this.output.writeUInt64(fieldNumber, value >> 63 ^ value + value);
    }
    
    public final void writeDouble(final int fieldNumber, final double value) {
        this.output.writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
    }
    
    public final void writeFloat(final int fieldNumber, final float value) {
        this.output.writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
    }
    
    public final void writeGroup(final int fieldNumber, final Object o, final MessageCodec codec) {
        final OutputBuffer output = this.output;
        final SerializableMessage message = (SerializableMessage)o;
        // Wire types 3 and 4 open and close a group, so its fields sit between two tags with the
        // same field number and no length prefix.
        output.writeTag(fieldNumber, 3);
        codec.writeTo(message, output.writer);
        output.writeTag(fieldNumber, 4);
    }
    
    public final void writeMessage(final int fieldNumber, final Object o, final MessageCodec codec) {
        final SerializableMessage message = (SerializableMessage)o;
        final EncodedOutput encoded = (EncodedOutput)this.output;
        // The tag is the field number shifted left three bits with wire type 2: field 5 gives 42.
        // The length must come before the bytes, so a memoized size of -1 makes the size be
        // computed and cached first.
        encoded.writeVarint32(fieldNumber << 3 | 0x2);
        final SizedMessage sized = (SizedMessage)message;
        int size;
        if ((size = sized.getMemoizedSize()) == -1) {
            size = codec.computeSize(sized);
            sized.setMemoizedSize(size);
        }
        encoded.writeVarint32(size);
        codec.writeTo(message, encoded.writer);
    }
}
