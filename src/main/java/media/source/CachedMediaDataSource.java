/*
 * Android MediaDataSource that hands reads and the size lookup to a DefaultMediaReader over a
 * MediaSource, and caches the size after the first lookup. Instances made through create are
 * registered by source id in a shared map and removed again on close.
 */
package media.source;

import android.content.Context;
import android.media.MediaDataSource;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import reader.DefaultMediaReader;
import reader.MediaReader;
import model.MediaSource;

public class CachedMediaDataSource extends MediaDataSource {

    private final Context context;
    private final MediaSource source;
    /**
     * Integer.MIN_VALUE marks the size as not yet fetched; getSize compares against that value.
     */
    private long cachedSize = Integer.MIN_VALUE;
    public static final ConcurrentHashMap<String, CachedMediaDataSource> instances = new ConcurrentHashMap<>();

    private final MediaReader reader;


    public CachedMediaDataSource(Context context, MediaSource source) {
        this.context = context;
        this.source = source;
        reader = new DefaultMediaReader(context, source);
    }

    public static CachedMediaDataSource create(Context context, MediaSource source) {

        CachedMediaDataSource dataSource = new CachedMediaDataSource(context, source);

        // A second source with the same id replaces the earlier entry in the map.
        instances.put(source.getId(), dataSource);

        return dataSource;
    }

    public MediaSource getSource() {
        return source;
    }

    @Override
    public void close() {
        source.getUrl();

        if (reader != null) {
            reader.close();
        }

        instances.remove(source.getId());
    }

    @Override
    public long getSize() throws IOException {

        if (cachedSize == -2147483648) {//MIN_VALUE

            // These -1 returns are not cached, so a later call asks the reader again.
            if (context == null)
                return -1;

            if (TextUtils.isEmpty(source.getUrl()))
                return -1;

            cachedSize = reader.getSize();
        }

        return cachedSize;
    }

    @Override
    public int readAt(long offset, byte[] buffer, int startOffset, int bytesToRead) throws IOException {
        // The reader's count is what gets returned.
        int offSet = reader.read(offset, buffer, startOffset, bytesToRead);

        int length = buffer.length;
        Objects.toString(Thread.currentThread());
        return offSet;
    }
}
