package reader;

import java.io.IOException;

/**
 * Random access to a media source's bytes.
 */
public interface MediaReader {

    /**
     * Reads up to length bytes at position into buffer from offset; returns the count read, or -1 past the end.
     */
    int read(long position, byte[] buffer, int offset, int length) throws IOException;

    long getSize() throws IOException;

    void close();
}
