/*
 * Checks under Robolectric that AppConfig.init with null makes a ttad_dir cache directory under
 * the files directory, and builds one config store named v_config with a 10000 ms read timeout.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void cacheDirDefaultsUnderFilesDirAndConfigStoreIsBuiltOnce() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.init(context, null);
        File expected = new File(context.getFilesDir(), "ttad_dir");
        assertEquals(expected.getAbsolutePath(), AppConfig.getCacheDir());
        assertTrue(expected.isDirectory());

        assertEquals("v_config", AppConfig.getConfigStore().name);
        assertEquals(10000L, AppConfig.getConfigStore().readTimeoutMs);
        // Reference comparison, so both calls must return the same object.
        assertTrue(AppConfig.getConfigStore() == AppConfig.getConfigStore());
    }
}
