/*
 * Registers or logs in a platform user for a game user ID through the incubation gateway client,
 * then reports tracking events, user attributes and purchase receipts for that user. The game user
 * ID set through setGameUserId starts authentication; a success hands the platform user to the
 * consumer, and setPlatformUser then marks authentication done and starts the attribute and
 * keep-alive jobs. Receipts that arrive before that point are cached in storage and sent once
 * setPlatformUser runs. Retries, attribute batching and keep-alive events all run as delayed
 * messages on one Handler, keyed by task type. Activity pause and resume stop the keep-alive job
 * and decide whether to log in again.
 */
package com.qualetra.sdk.incubationplugin;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.qualetra.sdk.FlareSDKMetaDataParser;
import com.qualetra.sdk.FlareSDKPlugin;
import com.qualetra.sdk.IFlareSDKEventPlugin;
import com.qualetra.sdk.IFlareSDKPlatformUserConsumer;
import com.qualetra.sdk.IFlareSDKPlatformUserIdProviderPlugin;
import com.qualetra.sdk.IFlareSDKReceiptValidationPlugin;
import com.qualetra.sdk.IFlareSDKUserAttributesProvider;
import com.qualetra.sdk.restclient.HttpPostCallback;
import com.qualetra.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncubationPlugin extends FlareSDKPlugin implements IFlareSDKPlatformUserIdProviderPlugin, IFlareSDKReceiptValidationPlugin, IFlareSDKEventPlugin, Handler.Callback {

    private static final String LOG_TAG = "IncubationPlugin";
    private static final String GAME_USER_ID_PROPERTY_NAME = "gameUserId";

    private static final String RETRY_AUTHENTICATION_DELAY_SECONDS_KEY = "retryAuthenticationDelaySeconds";
    private static final String USER_ATTRIBUTE_UPDATE_DELAY_SECONDS_KEY = "userAttributeUpdateDelaySeconds";
    private static final String KEEP_ALIVE_UPDATE_DELAY_SECONDS_KEY = "keepAliveUpdateDelaySeconds";
    /**
     * Gap between pause and resume, 60 000 ms, after which a resume counts as a new session and
     * triggers a fresh login.
     */
    private static final long SESSION_THRESHOLD_MS = 60000;

    private static final String CACHED_RECEIPTS = "cachedReceipts";

    /**
     * Each constant's ordinal is used as the Handler message "what", so at most one message of
     * each type is pending at a time.
     */
    private enum TaskType {
        AUTHENTICATION_RETRY,
        USER_ATTRIBUTE_UPDATE,
        KEEP_ALIVE_UPDATE;
    }

    private IncubationGatewayClient client;

    private IFlareSDKPlatformUserConsumer platformUserIdConsumer;
    private String currentGameUserId;
    private String currentPlatformUserId;
    private String currentSessionId;
    /**
     * Starts at 0, so before the first pause isNewSession always sees a gap far above the
     * threshold.
     */
    private long lastSuspend;

    /**
     * Delays are in seconds and are turned into milliseconds only when a task is scheduled;
     * initialize may replace these defaults from config.
     */
    private long retryAuthenticationDelaySeconds = 10;
    private long userAttributeUpdateDelaySeconds = 10;
    private long keepAliveEventUpdateDelaySeconds = 60;

    private boolean platformAuthenticationDone = false;
    /**
     * Guards setGameUserId so a second call while a login or register request is in flight is
     * dropped rather than sending a duplicate request.
     */
    private boolean isPlatformAuthenticating = false;
    /**
     * Pending attribute changes, keyed by name; a later value for the same key replaces the
     * earlier one until the batch is sent and cleared.
     */
    private Map<String, Object> userAttributeUpdates = new HashMap<String, Object>();
    private String appVersion;

    private final IFlareSDKUserAttributesProvider.UserAttributesListener userAttributesListener = new IFlareSDKUserAttributesProvider.UserAttributesListener() {
        @Override
        public void callback(Map<String, Object> attributes) {
            // Merging then rescheduling restarts the delay each time, so a burst of callbacks is
            // sent as one batch once no new attributes arrive for the configured delay.
            userAttributeUpdates.putAll(attributes);
            scheduleUserAttributeUpdateJob();
        }
    };

    private Handler updateRequestHandler;

    public IncubationPlugin(Application application) {
        super(application);
        // The Handler binds to the Looper of the thread that builds the plugin, and all scheduled
        // tasks later run on that thread.
        updateRequestHandler = new Handler(this);
    }

    @Override
    public boolean initialize(Map<String, Object> config, boolean isStagingEnvironment) {
        // The manifest flag is checked first, so a disabled mode returns false before any config
        // or package lookup happens.
        if (isIncubationModeEnabled() == false) {
            Logger.warn(LOG_TAG, "incubation mode switched off, but config entry is still present.");
            return false;
        }

        String gameId = (String) config.get("gameId");
        String incubationGatewayUrl = (String) config.get("incubationGatewayUrl");

        // A missing package leaves appVersion null, and the check below then makes initialize
        // return false.
        try {
            appVersion = application.getApplicationContext().getPackageManager().getPackageInfo(application.getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn(LOG_TAG, "cannot determine appVersion from application context");
        }

        if (gameId == null || "".equals(gameId)) {
            Logger.warn(LOG_TAG, "config param \"gameId\" missing or invalid");
            return false;
        }

        if (incubationGatewayUrl == null || "".equals(incubationGatewayUrl)) {
            Logger.warn(LOG_TAG, "config param \"incubationGatewayUrl\" missing or invalid");
            return false;
        }

        if (appVersion == null || "".equals(appVersion)) {
            Logger.warn(LOG_TAG, "config param \"appVersion\" could not be determined");
            return false;
        }

        // Each value is in whole seconds; a config value of 30 gives a 30 000 ms delay when the
        // task is scheduled.
        retryAuthenticationDelaySeconds = getFromConfigOrDefault(config, RETRY_AUTHENTICATION_DELAY_SECONDS_KEY, retryAuthenticationDelaySeconds);
        userAttributeUpdateDelaySeconds = getFromConfigOrDefault(config, USER_ATTRIBUTE_UPDATE_DELAY_SECONDS_KEY, userAttributeUpdateDelaySeconds);
        keepAliveEventUpdateDelaySeconds = getFromConfigOrDefault(config, KEEP_ALIVE_UPDATE_DELAY_SECONDS_KEY, keepAliveEventUpdateDelaySeconds);

        // The client is created only after all checks pass, so after a false return client stays
        // null.
        client = new IncubationGatewayClient(incubationGatewayUrl, gameId);
        return true;
    }

    @Override
    public void setGameUserId(final String gameUserId) {
        if (gameUserId == null || "".equals(gameUserId)) {
            throw new IllegalArgumentException("gameUserId cannot be null or empty");
        }

        // Returns before storing the ID, so an ID passed during an ongoing attempt is not kept.
        if (isPlatformAuthenticating) {
            InfoLog("don't authenticate again, authentication is ongoing...");
            return;
        }

        this.currentGameUserId = gameUserId;
        InfoLog("setGameUserId " + currentGameUserId);
        // Drops any pending retry, since this call is itself a new attempt.
        stopTask(TaskType.AUTHENTICATION_RETRY);

        // Credentials are cached per game user ID by the register path, so a cached entry means
        // this game user registered before and only needs to log in.
        UserCredentials cachedUserCredentials = this.storage.getCacheObjectForKey(currentGameUserId, UserCredentials.class);

        if (cachedUserCredentials != null) {
            InfoLog("Found credentials, logging in...");
            isPlatformAuthenticating = true;

            client.login(cachedUserCredentials.getUser(), appVersion, new HttpPostCallback<UserCredentials>() {
                @Override
                public void onResponse(int responseCode, UserCredentials response) {
                    InfoLog("login response: " + response);
                    isPlatformAuthenticating = false;

                    if (response == null) {
                        // Integer division keeps the status class: 404 / 100 = 4 gives up, while
                        // 500 / 100 = 5, or a null body with any other status, schedules a retry.
                        if (responseCode / 100 == 4) {
                            Logger.error(LOG_TAG, "HTTP client error " + responseCode + ", aborting platform login!");
                        } else {
                            Logger.warn(LOG_TAG, "didn't receive credentials, scheduling retry.");
                            scheduleRetryAuthentication();
                        }
                    } else {
                        UserCredentials.User user = response.getUser();

                        currentSessionId = response.getSessionId();
                        // The session ID is stored before the consumer is told, so events tracked
                        // from that call already have a session.
                        platformUserIdConsumer.setPlatformUser(user.getPlatformUserId(), user.getPassword());
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Logger.warn(LOG_TAG, "Something wrong when trying to login", error);
                    isPlatformAuthenticating = false;
                    scheduleRetryAuthentication();
                }
            });
        } else {
            InfoLog("Couldn't find credentials, registering...");
            isPlatformAuthenticating = true;

            client.register(appVersion, new HttpPostCallback<UserCredentials>() {
                @Override
                public void onResponse(int responseCode, UserCredentials response) {
                    InfoLog("register response: " + response);
                    isPlatformAuthenticating = false;

                    if (response == null) {
                        if (responseCode / 100 == 4) {
                            Logger.error(LOG_TAG, "HTTP client error " + responseCode + ", aborting platform registration!");
                        } else {
                            Logger.warn(LOG_TAG, "didn't receive credentials, scheduling retry.");
                            scheduleRetryAuthentication();
                        }
                    } else {
                        InfoLog("PlatformUserId " + response.getUser().getPlatformUserId());

                        // Only registration stores credentials; the login path reuses the cached
                        // object and does not rewrite it.
                        storage.setCacheObjectForKey(gameUserId, response);
                        currentSessionId = response.getSessionId();
                        platformUserIdConsumer.setPlatformUser(response.getUser().getPlatformUserId(), response.getUser().getPassword());
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Logger.warn(LOG_TAG, "Something wrong when trying to register", error);
                    isPlatformAuthenticating = false;
                    scheduleRetryAuthentication();
                }
            });
        }
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> properties) {
        // Events need a session from a successful login or register; without one they are logged
        // and dropped, not queued.
        if (currentSessionId == null) {
            Logger.warn(LOG_TAG, "cannot track event " + eventName + ", no sessionId available");
            return;
        }

        Map<String, Object> metaData = new HashMap<String, Object>();
        metaData.put("eventName", eventName);
        // Each call sends a one-element list; properties may be null, as the keep-alive job
        // passes.
        TrackingEvent event = new TrackingEvent("EVENT", currentSessionId, appVersion, metaData, properties);
        List<TrackingEvent> events = new ArrayList<TrackingEvent>();
        events.add(event);

        client.sendEvents(events, new HttpPostCallback<Void>() {
            @Override
            public void onResponse(int responseCode, Void response) {
                InfoLog("trackEvent onResponse, status: " + responseCode);
            }
            @Override
            public void onFailure(Throwable error) {
                Logger.warn(LOG_TAG, "trackEvent failure:", error);
            }
        });
    }

    @Override
    public void validateReceipt(String productId, String isoCurrencyCode, String receipt, String signature) {
        InfoLog("validateReceipt");

        // Before authentication completes, receipts are appended to the stored list instead of
        // being sent.
        if (!platformAuthenticationDone) {
            CachedReceipt[] cachedReceipts = storage.getCacheObjectForKey(CACHED_RECEIPTS, CachedReceipt[].class);
            // The stored array is copied into a growable list because a list from Arrays.asList
            // cannot be appended to.
            List<CachedReceipt> receipts = (cachedReceipts == null) ? null : new ArrayList<CachedReceipt>(Arrays.asList(cachedReceipts));

            if (receipts == null) {
                receipts = new ArrayList<CachedReceipt>();
            }

            receipts.add(new CachedReceipt(productId, isoCurrencyCode, receipt, signature));
            storage.setCacheObjectForKey(CACHED_RECEIPTS, receipts);

            Logger.warn(LOG_TAG, "platform authentication not finished, storing receipts for later processing");
            return;
        }

        // At this point the platform user ID set in setPlatformUser is available to identify the
        // buyer.
        client.validateReceipt(currentPlatformUserId, currentGameUserId, isoCurrencyCode, receipt, signature, new HttpPostCallback<Void>() {
            @Override
            public void onResponse(int status, Void response) {
                InfoLog("receipt validation success! status: " + status);
            }
            @Override
            public void onFailure(Throwable error) {
                InfoLog("receipt validation error " + error);
            }
        });
    }

    private long getFromConfigOrDefault(Map<String, Object> config, String key, long defaultValue) {
        // Gson reads config numbers as Double, so any Number is taken, in whole seconds.
        Number value = (Number) config.get(key);
        // Fractional values are truncated: 2.5 becomes 2 seconds; a value that is not a Number
        // makes the cast throw ClassCastException.
        return (value != null) ? value.longValue() : defaultValue;
    }

    @Override
    public void setPlatformUserConsumer(IFlareSDKPlatformUserConsumer platformUserIdConsumer) {
        this.platformUserIdConsumer = platformUserIdConsumer;
    }

    @Override
    public void setUserAttributesProvider(IFlareSDKUserAttributesProvider provider) {
        // Attribute changes from the provider then flow into userAttributeUpdates through the
        // listener.
        provider.setListener(userAttributesListener);
    }

    @Override
    public void setPlatformUser(String platformUserId, String password) {
        this.currentPlatformUserId = platformUserId;
        // The flag is set before validatePendingReceipts runs; otherwise each cached receipt would
        // be stored again instead of sent.
        this.platformAuthenticationDone = true;

        if (this.currentGameUserId != null && !"".equals(this.currentGameUserId)) {
            // The game user ID is sent as one more user attribute in the next batch.
            this.userAttributeUpdates.put(GAME_USER_ID_PROPERTY_NAME, this.currentGameUserId);
        }
        scheduleUserAttributeUpdateJob();
        scheduleKeepAliveUpdateJob();

        // Runs last so the cached receipts go out with the platform user ID already stored.
        validatePendingReceipts();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        if (isApplicationInForeground() == false) {
            InfoLog("don't resume, app is not in foreground");
            return;
        }

        // A stored game user ID without finished authentication means an earlier attempt failed or
        // is still pending, so authentication is started again.
        if (platformAuthenticationDone == false && (this.currentGameUserId != null && !"".equals(this.currentGameUserId))) {
            InfoLog("retrying authentication");
            setGameUserId(this.currentGameUserId);
        } else if (this.currentGameUserId != null && !"".equals(this.currentGameUserId) && isNewSession()) {
            InfoLog("Resume app, login again to create new session");
            this.platformAuthenticationDone = false;
            setGameUserId(this.currentGameUserId);
        } else {
            // Short pauses simply restart the keep-alive job that onActivityPaused stopped.
            scheduleKeepAliveUpdateJob();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);

        // Recorded for isNewSession; keep-alive events stop while the app is paused.
        this.lastSuspend = System.currentTimeMillis();
        stopTask(TaskType.KEEP_ALIVE_UPDATE);
    }

    private boolean isNewSession() {
        // A pause at 10 000 ms and a resume at 75 000 ms give 65 000 > 60 000, so a new session; a
        // resume at 70 000 gives exactly 60 000, which is not.
        return (System.currentTimeMillis() - this.lastSuspend) > SESSION_THRESHOLD_MS;
    }

    private void scheduleRetryAuthentication() {
        InfoLog("scheduling authentication retry");

        // Stopping first is needed because scheduleTaskWithDelay does nothing while a message of
        // the same type is already pending.
        stopTask(TaskType.AUTHENTICATION_RETRY);

        scheduleTaskWithDelay(TaskType.AUTHENTICATION_RETRY, new Runnable() {
            @Override
            public void run() {
                InfoLog("run retryAuthenticationIfNecessary");

                // The retry repeats only through the failure callbacks of the new attempt; once
                // authenticated it just clears any leftover message.
                if (platformAuthenticationDone) {
                    stopTask(TaskType.AUTHENTICATION_RETRY);
                } else {
                    InfoLog("authentication retrying...");
                    setGameUserId(currentGameUserId);
                }
            }
        }, retryAuthenticationDelaySeconds);
    }

    private void scheduleUserAttributeUpdateJob() {
        InfoLog("scheduling updateUserAttributes");

        stopTask(TaskType.USER_ATTRIBUTE_UPDATE);

        scheduleTaskWithDelay(TaskType.USER_ATTRIBUTE_UPDATE, new Runnable() {
            @Override
            public void run() {
                InfoLog("running scheduled userAttributesUpdate");

                // Without authentication the updates stay in the map and wait for the next
                // scheduling, such as the one in setPlatformUser.
                if (platformAuthenticationDone && !userAttributeUpdates.isEmpty()) {
                    InfoLog("Sending user attributes");
                    InfoLog(userAttributeUpdates.toString());
                    List<IncubationGatewayClient.UserAttributeUpdate> updates = new ArrayList<IncubationGatewayClient.UserAttributeUpdate>();

                    for (Map.Entry<String, Object> userAttribute : userAttributeUpdates.entrySet()) {
                        updates.add(new IncubationGatewayClient.UserAttributeUpdate(userAttribute.getKey(), userAttribute.getValue()));
                    }

                    // The map is cleared before the request, so attributes that arrive while it is
                    // in flight start a new batch.
                    userAttributeUpdates.clear();

                    client.sendUserAttributes(currentPlatformUserId, updates, new HttpPostCallback<Void>() {
                        @Override
                        public void onResponse(int status, Void response) {
                            InfoLog("finished userAttributesUpdate with status " + status);
                        }
                        @Override
                        public void onFailure(Throwable error) {
                            InfoLog("failure when userAttributesUpdate: " + error);
                        }
                    });
                }
            }
        }, userAttributeUpdateDelaySeconds);
    }

    private void scheduleKeepAliveUpdateJob() {
        InfoLog("scheduling user_activity event");

        // Restarts the timer, so resume or login gives a full delay before the next user_activity
        // event.
        stopTask(TaskType.KEEP_ALIVE_UPDATE);

        scheduleTaskWithDelay(TaskType.KEEP_ALIVE_UPDATE, new Runnable() {
            @Override
            public void run() {
                InfoLog("running scheduled user_activity event");

                if (platformAuthenticationDone) {
                    InfoLog("Sending user_activity");

                    // Each run reschedules itself, giving one user_activity event every
                    // keepAliveEventUpdateDelaySeconds while authenticated; the chain ends when
                    // authentication is no longer done or onActivityPaused removes the message.
                    trackEvent("user_activity", null);
                    scheduleKeepAliveUpdateJob();
                }
            }
        }, keepAliveEventUpdateDelaySeconds);
    }

    private void scheduleTaskWithDelay(TaskType taskType, Runnable task, long delaySeconds) {
        // An already pending message of the same type wins, which is why callers call stopTask
        // first to replace it.
        if (!updateRequestHandler.hasMessages(taskType.ordinal())) {
            InfoLog("scheduleTaskWithDelay: " + taskType.name());

            Message msg = updateRequestHandler.obtainMessage(taskType.ordinal(), task);
            // Seconds become milliseconds here: a 60-second delay is 60 000 ms.
            updateRequestHandler.sendMessageDelayed(msg, 1000 * delaySeconds);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only messages carrying a Runnable run; the "what" value indexes TaskType, so it must be
        // an ordinal.
        if (message.obj != null && message.obj instanceof Runnable) {
            InfoLog("Running task: " + TaskType.values()[message.what].name());
            ((Runnable) message.obj).run();
        }

        // Returning true marks the message as handled for the Handler.
        return true;
    }

    private void stopTask(TaskType taskType) {
        if (updateRequestHandler.hasMessages(taskType.ordinal())) {
            InfoLog("stopTask: " + taskType.name());

            // Removes every pending message of this type, discarding its Runnable without running
            // it.
            updateRequestHandler.removeMessages(taskType.ordinal());
        }
    }

    private void validatePendingReceipts() {
        InfoLog("Validating pending receipts");

        CachedReceipt[] receipts = storage.getCacheObjectForKey(CACHED_RECEIPTS, CachedReceipt[].class);

        if (receipts != null) {
            for (CachedReceipt receipt : receipts) {
                // setPlatformUser sets the done flag before calling here, so each receipt is sent
                // at once rather than cached again.
                validateReceipt(receipt.getProductId(), receipt.getIsoCurrencyCode(), receipt.getReceipt(), receipt.getSignature());
            }
        }

        // The stored list is emptied after the loop, even when nothing was cached.
        storage.setCacheObjectForKey(CACHED_RECEIPTS, new ArrayList<CachedReceipt>());
    }

    private void InfoLog(String message) {
        Logger.info(LOG_TAG, message);
    }

    public boolean isIncubationModeEnabled() {
        boolean isSdkEnabled = false;

        try {
            // Reads a boolean meta-data entry from the app manifest; if the package cannot be
            // found the mode counts as off.
            isSdkEnabled = FlareSDKMetaDataParser.getBoolean(application, "FlareSDKIncubationMode");
        } catch (PackageManager.NameNotFoundException e) {
            // disabled
        }

        return isSdkEnabled;
    }
}
