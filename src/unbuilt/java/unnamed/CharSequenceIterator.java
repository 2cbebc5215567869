/*
 * Walks the string inside a StringWrapper one char at a time and returns each char as a new
 * single-character StringWrapper; position is the index of the next char.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CharSequenceIterator implements Iterator {
    public final StringWrapper input;
    public int position;

    public CharSequenceIterator(StringWrapper charSequence) {
        this.input = charSequence;
        this.position = 0;
    }

    @Override
    public final boolean hasNext() {
        // Reads the length on every call, so it follows the wrapped value as it currently stands.
        return this.position < this.input.value.length();
    }

    @Override
    public final Object next() {
        int index = this.position;
        if (index >= this.input.value.length()) {
            throw new NoSuchElementException();
        }
        String str = this.input.value;
        this.position = index + 1;
        // charAt indexes UTF-16 units, so a surrogate pair comes out as two wrappers.
        return new StringWrapper(String.valueOf(str.charAt(index)));
    }
}
