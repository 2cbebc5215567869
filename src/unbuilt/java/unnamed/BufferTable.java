/*
 * Reads a table's field offsets from a ByteBuffer via a vtable located relative to the table
 * position.
 */
package unnamed;

import java.nio.ByteBuffer;

public class BufferTable
{
        public ByteBuffer buffer;
        public int pos;
        public int vtable;
        public int vtableLength;
        
        public BufferTable() {
                if (BufferHelper.instance == null) {
                        BufferHelper.instance = new BufferHelper();
                }
        }
        
        /**
         * Returns 0 for indexes past the vtable length. For example, vtable 88, length 10, idx 6
         * reads the short at 94.
         */
        public int fieldOffset(final int idx) {
                return (idx < this.vtableLength) ? this.buffer.getShort(this.vtable + idx) : 0;
        }
        
        public void initAt(final int pos, final ByteBuffer buffer) {
                this.buffer = buffer;
                if (buffer != null) {
                        this.pos = pos;
                        // The vtable lies at a signed offset stored at the table position
                        this.vtable = this.pos - this.buffer.getInt(pos);
                        this.vtableLength = this.buffer.getShort(this.vtable);
                        return;
                }
                // A null buffer resets pos, vtable and vtableLength to zero.
                this.vtable = (this.vtableLength = (this.pos = 0));
        }
}
