/*
 * Loads the bundled JSON once, lazily, into a map of groups to key objects, and serves reads and
 * writes under the instance lock. Writes live only in memory, so each process start begins again
 * from the asset file.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.MilavanApplication;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Remote configuration by group and key. The defaults ship with the app in
 * assets/remote_config.json; the config service's pushes replace values through updateConfig.
 */
public class RemoteConfigManager {

    private static RemoteConfigManager sInstance;

    private final JSONObject mConfig;

    private RemoteConfigManager() {
        JSONObject config;
        try (InputStream in = MilavanApplication.getInstance().getAssets().open("remote_config.json")) {
            config = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure to open or parse the asset leaves an empty config, so every lookup gives
            // its default.
            config = new JSONObject();
        }
        mConfig = config;
    }

    public static synchronized RemoteConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteConfigManager();
        }
        return sInstance;
    }

    /**
     * The value as text (JSON for a list or an object), or defaultValue when it isn't set.
     */
    public synchronized String getConfig(String group, String key, String defaultValue) {
        JSONObject values = mConfig.getJSONObject(group);
        Object value = values == null ? null : values.get(key);
        if (value == null) {
            return defaultValue;
        }
        // Non-string values are serialized: 5 gives "5", and [1,2] gives "[1,2]".
        return value instanceof String ? (String) value : JSON.toJSONString(value);
    }

    public synchronized void updateConfig(String group, String key, String value) {
        // A group missing from the asset is created on first write.
        if (mConfig.getJSONObject(group) == null) {
            mConfig.put(group, new JSONObject());
        }
        // Stored as a string, so it reads back exactly as pushed.
        mConfig.getJSONObject(group).put(key, value);
    }
}
