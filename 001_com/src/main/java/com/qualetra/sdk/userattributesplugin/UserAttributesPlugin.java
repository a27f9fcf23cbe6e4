/*
 * Collects app and device attributes into one map and passes changes to an optional listener.
 * initialize must run first: it reads the app's version name and returns false when that is null
 * or empty. postInitialization then builds the default attributes and merges them through
 * updateUserAttributes, the same path that deeplink attributes take. Tracking uses a hash
 * handshake: hasNewTrackingUserAttributes compares the current map's hash with the hash stored by
 * the last getTrackingUserAttributes call. A caller therefore checks first and then fetches, which
 * marks the current contents as seen.
 */
package com.qualetra.sdk.userattributesplugin;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.qualetra.sdk.FlareSDKDeeplinkParser;
import com.qualetra.sdk.FlareSDKPlugin;
import com.qualetra.sdk.FlareSDKUtil;
import com.qualetra.sdk.IFlareSDKUserAttributesProvider;
import com.qualetra.sdk.generated.FlareSDKVersion;
import com.qualetra.sdk.time.CalendarProvider;
import com.qualetra.sdk.util.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class UserAttributesPlugin extends FlareSDKPlugin implements IFlareSDKUserAttributesProvider {

    private final static String LOG_TAG = "UserAttributesPlugin";

    /**
     * Accumulated attributes: updates are merged by key, so a later value replaces an earlier one,
     * and no method here removes a key.
     */
    private Map<String, Object> userAttributes = new HashMap<>();
    private String appVersion;

    /**
     * Hash of userAttributes taken at the last getTrackingUserAttributes call, used as the
     * "already seen" marker.
     */
    private int userAttributesHash;
    /**
     * Null until setListener is called; updates made before that are stored but not reported.
     */
    private IFlareSDKUserAttributesProvider.UserAttributesListener listener;


    /**
     * Key names used in the attributes map.
     */
    public static class Attributes {
        public static final String CLIENT_VERSION = "client_version";

        public static final String INSTALL_SOURCE = "install_source";

        // device tracing
        public static final String DEVICE_PLATFORM = "device_platform";
        public static final String DEVICE_PLATFORM_VERSION = "device_platform_version";
        public static final String DEVICE_MODEL = "device_model";
        public static final String DEVICE_ARCHITECTURE = "device_architecture";
        public static final String DEVICE_CPU_CORES = "device_cpu_cores";
        public static final String DEVICE_MEMORY_KB = "device_memory_kb";

        public static final String FLARESDK_VERSION = "flaresdk_version";
        public static final String UTC_OFFSET = "utc_offset";

        public static final String PUSH_NOTIFICATIONS_ENABLED = "push_notifications_enabled";
    }

    public UserAttributesPlugin(Application application) {
        super(application);
    }

    @Override
    public boolean initialize(Map<String, Object> config, boolean isStagingEnvironment) {
        boolean valid = true;

        try {
            // Reads versionName from the package info of this application's own package.
            appVersion = getApplication().getPackageManager().getPackageInfo(getApplication().getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn(LOG_TAG, "cannot determine appVersion from application context");
        }

        // A NameNotFoundException leaves appVersion null, so that case also ends here and
        // initialize returns false.
        if (appVersion == null || "".equals(appVersion)) {
            Logger.warn(LOG_TAG, "config param \"appVersion\" could not be determined");
            valid = false;
        }

        return valid;
    }

    /**
     * Depends on initialize having set appVersion; if it failed, CLIENT_VERSION is stored with a
     * null value, which HashMap accepts, and the installer name may also be null.
     */
    public void postInitialization() {
        Map<String, Object> defaultUserAttributes = new HashMap<>();
        defaultUserAttributes.put(Attributes.CLIENT_VERSION, appVersion);
        defaultUserAttributes.put(Attributes.INSTALL_SOURCE, getApplication().getPackageManager().getInstallerPackageName(getApplication().getPackageName()));
        defaultUserAttributes.put(Attributes.DEVICE_MODEL, Build.MODEL);
        defaultUserAttributes.put(Attributes.DEVICE_PLATFORM, "Android");
        // The architecture key is filled from Build.BOARD.
        defaultUserAttributes.put(Attributes.DEVICE_ARCHITECTURE, Build.BOARD);
        defaultUserAttributes.put(Attributes.DEVICE_PLATFORM_VERSION, Build.VERSION.RELEASE);
        defaultUserAttributes.put(Attributes.UTC_OFFSET, getUtcOffsetInMinutes());
        defaultUserAttributes.put(Attributes.FLARESDK_VERSION, FlareSDKVersion.FLARE_SDK_VERSION_NAME);
        // Hardware keys are added last and may be missing; the whole map then goes out as one
        // update, so the listener gets a single callback.
        enrichHardwareInfo(defaultUserAttributes);

        this.updateUserAttributes(defaultUserAttributes);
    }

    /**
     * Each lookup has its own try, so a failure counting CPU cores still lets the memory lookup
     * run; a failed lookup only leaves its key out.
     */
    private void enrichHardwareInfo(Map<String, Object> userAttributes) {
        try {
            userAttributes.put(Attributes.DEVICE_CPU_CORES, this.getDeviceCpuCores());
        } catch (Exception e) {
            Logger.warn(LOG_TAG, "exception while determining cpu cores", e);
        }
        try {
            userAttributes.put(Attributes.DEVICE_MEMORY_KB, this.getDeviceMemory());
        } catch (Exception e) {
            Logger.warn(LOG_TAG, "exception while determining memory", e);
        }
    }

    @Override
    public void setListener(IFlareSDKUserAttributesProvider.UserAttributesListener listener) {
        this.listener = listener;
    }

    /**
     * The map is merged first, then the listener receives only the passed map, not the whole
     * accumulated map.
     */
    @Override
    public void updateUserAttributes(Map<String, Object> updatedUserAttributes) {
        this.userAttributes.putAll(updatedUserAttributes);

        if (this.listener != null) {
            this.listener.callback(updatedUserAttributes);
        }
    }

    @Override
    public void updateUserAttributesFromDeeplink(Uri deeplink) {
        Map<String, Object> userAttributes = FlareSDKDeeplinkParser.getInstance().extractUserAttributesFromDeeplink(deeplink);
        if (userAttributes != null && userAttributes.size() > 0) {
            updateUserAttributes(userAttributes);
        }
    }

    /**
     * True when the map's current hash differs from the one stored by the last
     * getTrackingUserAttributes call.
     */
    public boolean hasNewTrackingUserAttributes() {
        return FlareSDKUtil.getHashFromMap(this.userAttributes) != userAttributesHash;
    }

    /**
     * Stores the hash before returning, so hasNewTrackingUserAttributes reports false until the
     * map changes; the internal map itself is returned.
     */
    public Map<String, Object> getTrackingUserAttributes() {
        this.userAttributesHash = FlareSDKUtil.getHashFromMap(this.userAttributes);
        return this.userAttributes;
    }

    /**
     * Offset of the default time zone at the current instant, so daylight saving time is included;
     * for example, UTC+2 gives 7,200,000 ms, which converts to 120, and UTC-5 gives -300.
     */
    private long getUtcOffsetInMinutes() {
        TimeZone tz = TimeZone.getDefault();
        return TimeUnit.MINUTES.convert(tz.getOffset(CalendarProvider.now().getTime()), TimeUnit.MILLISECONDS);
    }

    /**
     * Counts entries in the CPU sysfs directory whose names are "cpu" followed by digits: cpu0
     * through cpu7 gives 8, while names such as cpufreq or cpuidle do not match.
     */
    private int getDeviceCpuCores() throws IOException {
        // Local class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by one or more digits
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        // Get directory containing CPU info
        File dir = new File("/sys/devices/system/cpu/");
        // Filter to only list the devices we care about
        File[] files = dir.listFiles(new CpuFilter());

        // If the directory cannot be listed, listFiles returns null and this line throws;
        // enrichHardwareInfo catches that and leaves the key out.
        return files.length;
    }

    /**
     * Runs cat on /proc/meminfo and parses the MemTotal line: "MemTotal:  3868524 kB" loses its
     * label, spaces and unit, leaving "3868524", which becomes 3868524.
     */
    private int getDeviceMemory() throws IOException {
        Process process = Runtime.getRuntime().exec("cat /proc/meminfo");
        DataInputStream is = new DataInputStream(process.getInputStream());

        String line;
        while ((line = is.readLine()) != null) {
            if (line.startsWith("MemTotal:")) {
                String isolatedMemory = line.replace("MemTotal:", "").replaceAll(" ", "").replace("kB", "");
                process.destroy();
                // The subprocess is destroyed before returning; a value that is not a valid number
                // makes Integer.valueOf throw, and the caller catches that.
                return Integer.valueOf(isolatedMemory);
            }
        }
        process.destroy();
        // No MemTotal line means no value can be parsed, so this throws and the caller drops the
        // memory key.
        throw new UnsupportedOperationException("/proc/meminfo did not contain the necessary information");
    }
}
