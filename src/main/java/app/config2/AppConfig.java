/*
 * Holds process-wide static settings that every caller shares: an Android context and cache path
 * supplied together by init, a level that starts at 1, an enabled switch, a public flag, and a VB
 * store that is built lazily when first requested unless setConfigStore supplied one.
 */
package app.config2;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.IL.bg.VB;

import java.io.File;
import java.util.concurrent.TimeUnit;

public abstract class AppConfig {

	private static VB configStore;

	public static boolean flag;

	private static int level = 1;

	private static boolean enabled;

	/**
	 * Cache directory; {@link #getCacheDir()} defaults it to filesDir/ttad_dir.
	 */
	private static String cacheDirPath;

	private static Context context;

	public static boolean isFlag() {
		return flag;
	}

	public static int getLevel() {
		return level;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static Context getContext() {
		return context;
	}

	public static void setLevel(int level) {
		AppConfig.level = level;
	}

	public static void init(Context context, String cacheDirPath) {
		AppConfig.context = context;
		AppConfig.cacheDirPath = cacheDirPath;
	}

	public static void setConfigStore(VB configStore) {
		AppConfig.configStore = configStore;
	}

	public static void setEnabled(boolean enabled) {
		AppConfig.enabled = enabled;
	}

	public static VB getConfigStore() {
		if (configStore == null) {
			TimeUnit unit = TimeUnit.MILLISECONDS;
			// On first call with no store set, builds one named v_config through the VB.bg
			// builder, with three 10000 ms settings, and caches it for later calls.
			configStore = (new VB.bg("v_config"))
					.bg(10000L, unit)
					.IL(10000L, unit)
					.bX(10000L, unit)
					.bg();
		}
		return configStore;
	}

	public static String getCacheDir() {
		try {
			// An empty or null path falls back to a ttad_dir folder under the app's files
			// directory, created if absent. If init never set a context, the resulting exception
			// is swallowed and the unset path is returned.
			if (TextUtils.isEmpty(cacheDirPath)) {
				File file = new File(AppConfig.getContext().getFilesDir(), "ttad_dir");
				if (!file.exists()) {
					file.mkdirs();
				}
				cacheDirPath = file.getAbsolutePath();
			}
		} catch (Throwable throwable) {
		}
		return cacheDirPath;
	}
}
