/*
 * Wraps a BufferedReader as a lazily read sequence of lines: each iterator reads one line ahead in
 * hasNext and hands it out in next. All iterators share the one reader, so lines taken by one are
 * gone for the others.
 */
package lines;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import seq.ItemSequence;

/** The lines of a reader, read as they are iterated. */
public final class LineSequence implements ItemSequence {

    public final BufferedReader reader;

    public LineSequence(BufferedReader reader) {
        this.reader = reader;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            private String next;
            private boolean done;

            @Override
            public boolean hasNext() {
                // Reads only when no line is held and the end was not reached, so repeated hasNext
                // calls skip nothing and nothing is read after null.
                if (next == null && !done) {
                    try {
                        next = reader.readLine();
                    } catch (IOException e) {
                        // Iterator methods cannot throw checked exceptions, so the IOException is
                        // wrapped.
                        throw new UncheckedIOException(e);
                    }
                    done = next == null;
                }
                return next != null;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                final String line = next;
                // Clearing the held line makes the next hasNext read a fresh one.
                next = null;
                return line;
            }
        };
    }
}
