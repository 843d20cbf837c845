package media.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.MediaSource;

@RunWith(RobolectricTestRunner.class)
public class CachedMediaDataSourceTest {

    @Test
    public void readsBytesAndSizeAndKeepsTheRegistry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "clip.bin");
        Files.write(file.toPath(), new byte[] { 1, 2, 3, 4, 5 });

        CachedMediaDataSource source = CachedMediaDataSource.create(context,
                new MediaSource("clip", "file://" + file.getAbsolutePath()));
        assertSame(source, CachedMediaDataSource.instances.get("clip"));
        assertEquals(5, source.getSize());

        byte[] buffer = new byte[4];
        // A read from position 2 into buffer offset 1 for 3 bytes copies the values 3, 4 and 5
        // into slots 1 to 3 and returns 3, and slot 0 keeps its 0.
        assertEquals(3, source.readAt(2, buffer, 1, 3));
        assertArrayEquals(new byte[] { 0, 3, 4, 5 }, buffer);
        // Position 5 equals the size, so nothing is left to read and the call answers -1.
        assertEquals(-1, source.readAt(5, buffer, 0, 1));

        source.close();
        assertFalse(CachedMediaDataSource.instances.containsKey("clip"));
    }
}
