package com.qualetra.sdk.incubationplugin;

import com.qualetra.sdk.restclient.HttpPostAsyncTask;
import com.qualetra.sdk.restclient.HttpPostCallback;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

/**
 * This client can be used to talk to the Incubation Gateway.
 *
 * This client does not maintain any state, meaning it does not maintain the received credentials
 * itself. Providing the credentials in a consumable way is up to the implementing application.
 * It should be mindful of a secure way to store the credentials.
 */
public class IncubationGatewayClient {

    private String baseUrlWithGameId = "";

    public IncubationGatewayClient(String gatewayUrl, String gameId) {
        // gatewayUrl should have no trailing slash. "G" and gameId "42" give "G/42"; "G/" would
        // give "G//42".
        baseUrlWithGameId = String.format("%s/%s", gatewayUrl, gameId);
    }

    /**
     * Gets anonymous user credentials.
     *
     * @param appVersion The version of the application.
     * @param responseHandler A responseHandler that is invoked on success and failure.
     */
    public void register(String appVersion, HttpPostCallback<UserCredentials> responseHandler) {
        // A new task is made per call because an Android AsyncTask can execute only once. The
        // result arrives on responseHandler, not as a return value.
        HttpPostAsyncTask<RegisterRequest, UserCredentials> postAsyncTask =
                new HttpPostAsyncTask<>(new RegisterRequest(appVersion), responseHandler, UserCredentials.class);
        postAsyncTask.execute(String.format("%s/register", baseUrlWithGameId));
    }

    /**
     * Logs in the user to get new credentials.
     *
     * @param credentials The user credentials.
     * @param appVersion The version of the application.
     * @param responseHandler A responseHandler that is invoked on success and failure.
     */
    public void login(UserCredentials.User credentials, String appVersion, HttpPostCallback<UserCredentials> responseHandler) {
        HttpPostAsyncTask<LoginRequest, UserCredentials> postAsyncTask =
                new HttpPostAsyncTask<>(new LoginRequest(credentials, appVersion), responseHandler, UserCredentials.class);
        postAsyncTask.execute(String.format("%s/login", baseUrlWithGameId));
    }

    /**
     * Sends tracking events to the Incubation Gateway
     *
     * @param events The tracking events to send
     * @param responseHandler A responseHandler that is invoked on success and failure.
     */
    public void sendEvents(List<TrackingEvent> events, HttpPostCallback<Void> responseHandler) {
        EventsRequest eventsRequest = new EventsRequest();
        // addAll throws on a null list. An empty list still sends a request.
        eventsRequest.addAll(events);

        HttpPostAsyncTask<EventsRequest, Void> postAsyncTask =
                new HttpPostAsyncTask<>(eventsRequest, responseHandler, Void.class);
        postAsyncTask.execute(String.format("%s/events", baseUrlWithGameId));
    }

    /**
     * Sends user attribute updates to the Incubation Gateway
     *
     * @param platformUserId The platformUserId
     * @param userAttributeUpdates The user attribute updates to send
     * @param responseHandler A responseHandler that is invoked on success and failure.
     */
    public void sendUserAttributes(String platformUserId, List<UserAttributeUpdate> userAttributeUpdates, HttpPostCallback<Void> responseHandler) {
        UserAttributesRequest userAttrsRequest = new UserAttributesRequest();
        userAttrsRequest.addAll(userAttributeUpdates);

        HttpPostAsyncTask<UserAttributesRequest, Void> postAsyncTask =
                new HttpPostAsyncTask<>(userAttrsRequest, responseHandler, Void.class);
        // platformUserId goes into the path as-is, so it must not contain '/' or other characters
        // that change the URL.
        postAsyncTask.execute(String.format("%s/users/%s/attributes", baseUrlWithGameId, platformUserId));
    }

    /**
     * Sends a receipt for verification via the Incubation Gateway
     *
     * @param platformUserId The platformUserId
     * @param gameUserId The gameUserId
     * @param isoCurrencyCode The three letter ISO 4217 currency code of this in-app purchase
     * @param receipt string The validation receipt
     * @param signature string The validation signature
     * @param responseHandler A responseHandler that is invoked on success and failure.
     */
    public void validateReceipt(String platformUserId, String gameUserId, String isoCurrencyCode, String receipt, String signature, HttpPostCallback<Void> responseHandler) {
        ReceiptValidationRequest receiptValidationRequest =
                new ReceiptValidationRequest(platformUserId, gameUserId, isoCurrencyCode, receipt, signature, null);

        HttpPostAsyncTask<ReceiptValidationRequest, Void> postAsyncTask =
                new HttpPostAsyncTask<>(receiptValidationRequest, responseHandler, Void.class);
        postAsyncTask.execute(String.format("%s/receipts/validate", baseUrlWithGameId));
    }

    /**
     * Request body types hold only data and have no behavior.
     */
    public static class RegisterRequest {

        private String appVersion;

        public RegisterRequest(String appVersion) {
            this.appVersion = appVersion;
        }
    }

    public static class LoginRequest {

        private String platformUserId;
        private String password;
        private String appVersion;

        public LoginRequest(UserCredentials.User credentials, String appVersion) {
            // credentials must not be null. Its id and password are copied at construction.
            this.platformUserId = credentials.getPlatformUserId();
            this.password = credentials.getPassword();
            this.appVersion = appVersion;
        }
    }

    /**
     * Named list subclasses give the task a concrete request type instead of a generic list.
     */
    public static class EventsRequest extends ArrayList<TrackingEvent> {
    }

    public static class UserAttributesRequest extends ArrayList<UserAttributeUpdate> {
    }

    public static class ReceiptValidationRequest {

        private String platformUserId;
        private String gameUserId;
        /**
         * Every validation is sent with this fixed store id.
         */
        private String storeId = "gplay";
        private String isoCurrencyCode;
        private String receipt;
        private String signature;
        private Dictionary<String, Object> eventPayload;

        public ReceiptValidationRequest(String platformUserId, String gameUserId, String currencyCode, String receipt, String signature, Dictionary<String, Object> payload) {
            this.platformUserId = platformUserId;
            this.gameUserId = gameUserId;
            this.isoCurrencyCode = currencyCode;
            this.receipt = receipt;
            this.signature = signature;
            this.eventPayload = payload;
        }
    }

    public static class UserAttributeUpdate {

        private String attribute;
        /**
         * value may be of any type. It is sent as given.
         */
        private Object value;

        public UserAttributeUpdate(String attribute, Object value) {
            this.attribute = attribute;
            this.value = value;
        }
    }
}
