/*
 * Cursor over a byte array that reads big-endian integers, strings and raw bytes. position
 * advances with every read and limit marks the end of valid data. The read methods check only the
 * array bounds, not limit, so callers must keep reads within limit. wrap and ensureCapacity put
 * the cursor back at 0 on a new or reused array.
 */
package unnamed;

public final class ByteArrayBuffer {
    public byte[] buffer;
    public int limit;
    public int position;

    public ByteArrayBuffer(byte[] bArr) {
        this.buffer = bArr;
        this.limit = bArr.length;
    }

    public ByteArrayBuffer(int i) {
        this.buffer = new byte[i];
        this.limit = i;
    }

    /**
     * Returns zero when no array has been set, as after the no-argument constructor.
     */
    public final int capacity() {
        byte[] bArr = this.buffer;
        if (bArr == null) {
            return 0;
        }
        return bArr.length;
    }

    /**
     * Allocates a new zeroed array only when the current one is smaller than i and copies nothing
     * over. Either way limit becomes i and position becomes 0.
     */
    public final void ensureCapacity(int i) {
        wrap(capacity() < i ? new byte[i] : this.buffer, i);
    }

    public final int readInt() {
        byte[] bArr = this.buffer;
        int i = this.position;
        int i2 = i + 1;
        this.position = i2;
        int b = bArr[i];
        int i3 = i2 + 1;
        this.position = i3;
        int b2 = bArr[i2];
        int i4 = i3 + 1;
        this.position = i4;
        int b3 = bArr[i3];
        this.position = i4 + 1;
        int b4 = bArr[i4];
        // Big-endian order: bytes 0x01 0x02 0x03 0x04 give 0x01020304. Masking with 255 stops
        // negative bytes from sign-extending.
        return (((b & 255) << 24) | ((b2 & 255) << 16) | ((b3 & 255) << 8)) | (b4 & 255);
    }

    public final long readLong() {
        byte[] bArr = this.buffer;
        int i = this.position;
        int i2 = i + 1;
        this.position = i2;
        long b = bArr[i];
        int i3 = i2 + 1;
        this.position = i3;
        long b2 = bArr[i2];
        int i4 = i3 + 1;
        this.position = i4;
        long b3 = bArr[i3];
        int i5 = i4 + 1;
        this.position = i5;
        long b4 = bArr[i4];
        int i6 = i5 + 1;
        this.position = i6;
        long b5 = bArr[i5];
        int i7 = i6 + 1;
        this.position = i7;
        long b6 = bArr[i6];
        int i8 = i7 + 1;
        this.position = i8;
        long b7 = bArr[i7];
        this.position = i8 + 1;
        long b8 = bArr[i8];
        // Same big-endian assembly over eight bytes; each byte is masked to an unsigned value
        // before shifting.
        return ((b & 255) << 56) | ((b2 & 255) << 48) | ((b3 & 255) << 40) | ((b4 & 255) << 32) | ((b5 & 255) << 24) | ((b6 & 255) << 16) | ((b7 & 255) << 8) | (b8 & 255);
    }

    /**
     * Reads i bytes using the platform default charset; a length of zero returns an empty string
     * and moves nothing.
     */
    public final String readString(int i) {
        int i2;
        if (i == 0) {
            return "";
        }
        int i3 = this.position;
        int i4 = (i3 + i) - 1;
        // a trailing NUL byte inside the limit is not part of the string
        if (i4 >= this.limit || this.buffer[i4] != 0) {
            i2 = i;
        } else {
            i2 = i - 1;
        }
        // Position moves by the full i even when the NUL is dropped. For example, i of 4 over
        // "abc\0" gives "abc" and advances 4.
        String str = new String(this.buffer, i3, i2);
        this.position += i;
        return str;
    }

    public final int readUnsignedByte() {
        byte[] bArr = this.buffer;
        int i = this.position;
        this.position = i + 1;
        return bArr[i] & 255;
    }

    public final long readUnsignedInt() {
        byte[] bArr = this.buffer;
        int i = this.position;
        int i2 = i + 1;
        this.position = i2;
        long b = bArr[i];
        int i3 = i2 + 1;
        this.position = i3;
        long b2 = bArr[i2];
        int i4 = i3 + 1;
        this.position = i4;
        long b3 = bArr[i3];
        this.position = i4 + 1;
        long b4 = bArr[i4];
        // Built in a long so a set top bit stays positive: 0xFF 0xFF 0xFF 0xFF gives 4294967295.
        return (b4 & 255) | ((b & 255) << 24) | ((b2 & 255) << 16) | ((b3 & 255) << 8);
    }

    public final int remaining() {
        return this.limit - this.position;
    }

    public final void setLimit(int i) {
        // The limit may equal the array length but not exceed it.
        Checks.checkArgument(i >= 0 && i <= this.buffer.length);
        this.limit = i;
    }

    public final void setPosition(int i) {
        Checks.checkArgument(i >= 0 && i <= this.limit);
        this.position = i;
    }

    public final void wrap(byte[] bArr, int i) {
        this.buffer = bArr;
        this.limit = i;
        this.position = 0;
    }

    public ByteArrayBuffer() {
    }

    public final void readBytes(byte[] bArr, int i, int i2) {
        // Copies i2 bytes starting at position into bArr at offset i; System.arraycopy throws if
        // either range is out of bounds.
        System.arraycopy(this.buffer, this.position, bArr, i, i2);
        this.position += i2;
    }

    public final int readUnsignedShort() {
        byte[] bArr = this.buffer;
        int i = this.position;
        int i2 = i + 1;
        this.position = i2;
        int b = bArr[i];
        this.position = i2 + 1;
        // Two big-endian bytes: 0x12 0x34 gives 4660.
        return bArr[i2] & 255 | ((b & 255) << 8);
    }

    public final void skipBytes(int i) {
        // Goes through setPosition, so a skip past limit or below zero fails its check.
        setPosition(this.position + i);
    }

    public final int readNonNegativeInt() {
        // Rejects values with the top bit set, which a signed int reads as negative.
        int readInt = readInt();
        if (readInt >= 0) {
            return readInt;
        }
        throw new IllegalStateException(StringFormatting.concat(29, "Top bit not zero: ", readInt));
    }

    public final long readNonNegativeLong() {
        long readLong = readLong();
        if (readLong >= 0) {
            return readLong;
        }
        throw new IllegalStateException(new StringBuilder(38).append("Top bit not zero: ").append(readLong).toString());
    }
}
