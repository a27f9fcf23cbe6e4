// Stand-in for Firebase's instance id, not served: the push token is made once a process, as
// Firebase issues one to the app.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null here, while Firebase's getToken gives null until a token has been issued.
     */
    public String getToken() {
        return token;
    }
}
