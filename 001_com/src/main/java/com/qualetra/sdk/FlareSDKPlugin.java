/*
 * Base for SDK plugins: it holds the application and a per-plugin cache storage, and leaves the
 * user and attribute hooks as no-ops for subclasses to override. It counts activity resumes and
 * pauses to tell whether the app is in the foreground. Subclasses must implement initialize, which
 * receives the plugin's configuration map and a staging flag.
 */
package com.qualetra.sdk;

import android.app.Application;

import java.util.Map;

/**
 * Abstract class for every plugin we define.
 * With all required pieces of SDK
 */
public abstract class FlareSDKPlugin implements Application.ActivityLifecycleCallbacks {

    // application context information
    protected Application application;
    //cache storage for Flare plugins
    protected FlareSDKCacheStorage storage;

    protected FlareSDKPlugin(Application application) {
        this.application = application;
        // The storage is named after the runtime subclass, e.g. a subclass called PushPlugin gets
        // storage "PushPlugin"; this runs before the subclass's own field initializers.
        storage = new FlareSDKCacheStorage(application.getBaseContext(), getPluginName());
    }

    String getPluginName() {
        return this.getClass().getSimpleName();
    }

    protected Application getApplication() {
        return application;
    }

    public void setPlatformUser(String playerId, String playerToken) {}
    public void setPlatformUserConsumer(IFlareSDKPlatformUserConsumer platformUserConsumer) {}
    public void setUserAttributesProvider(IFlareSDKUserAttributesProvider userAttributesProvider) {}


    /**
     * Initializes plugin with configuration dictionary
     * @param configuration - Plugin's specific configuration
     */
    public abstract boolean initialize(Map<String, Object> configuration, boolean isStagingEnvironment);

    @Override
    public void onActivityCreated(android.app.Activity activity, android.os.Bundle bundle) {}

    /**
     * The counts only move while this object receives lifecycle callbacks; a subclass overriding
     * onActivityResumed or onActivityPaused without calling super stops them.
     */
    private long resumed;
    private long paused;

    @Override
    public void onActivityResumed(android.app.Activity activity) {
        ++resumed;
    }

    @Override
    public void onActivityPaused(android.app.Activity activity) {
        ++paused;
    }

    @Override
    public void onActivityStarted(android.app.Activity activity) {}

    @Override
    public void onActivityStopped(android.app.Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle bundle) {}

    @Override
    public void onActivityDestroyed(android.app.Activity activity) {}

    /**
     * Resume, pause, resume gives 2 > 1, so true; one more pause gives 2 > 2, so false.
     */
    protected boolean isApplicationInForeground() {
        return resumed > paused;
    }
}
