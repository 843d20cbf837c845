/*
 * Gives random access to a media source's bytes by lazily opening a read-only RandomAccessFile on
 * the url's path, taking the path out of a file: url through Uri. Every public method is
 * synchronized, so one thread's seek and read stay together. close() drops the handle, and a later
 * call opens the file again.
 */
package reader;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import model.MediaSource;

/**
 * Reads a media source's bytes from the file its url names (a path or a file: url), opening it
 * on the first read.
 */
public class DefaultMediaReader implements MediaReader {

    private final MediaSource source;
    private RandomAccessFile file;

    public DefaultMediaReader(Context context, MediaSource source) {
        this.source = source;
    }

    private RandomAccessFile open() throws IOException {
        if (file == null) {
            String url = source.getUrl();
            String path = url.startsWith("file:") ? Uri.parse(url).getPath() : url;
            file = new RandomAccessFile(new File(path), "r");
        }
        return file;
    }

    @Override
    public synchronized int read(long position, byte[] buffer, int offset, int length) throws IOException {
        RandomAccessFile in = open();
        // A position at or past the end returns -1 without seeking, which is the end signal that
        // MediaReader defines.
        if (position >= in.length()) {
            return -1;
        }
        in.seek(position);
        return in.read(buffer, offset, length);
    }

    @Override
    public synchronized long getSize() throws IOException {
        return open().length();
    }

    @Override
    public synchronized void close() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
            file = null;
        }
    }
}
