/*
 * Reads typed values from the meta-data entries of the app's manifest application element. Each
 * type has a throwing overload, which fails with NameNotFoundException when the package info, its
 * metadata bundle or the key is missing. Each type also has a defaulting overload that wraps the
 * throwing one and returns the caller's default on any exception. Every call asks the
 * PackageManager afresh; nothing is cached between calls.
 */
package com.qualetra.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Used to read metadata from android manifest
 */
public class FlareSDKMetaDataParser {
    /**
     * A key that is present but holds a value of another type is not an error here:
     * Bundle.getBoolean then returns false, so the defaulting overload does not fall back to its
     * default.
     */
    public static boolean getBoolean(Context context, String metadataKey) throws PackageManager.NameNotFoundException {
        Bundle metadata = getMetaData(context);
        if (metadata.containsKey(metadataKey)) {
            return metadata.getBoolean(metadataKey);
        } else {
            throw new PackageManager.NameNotFoundException();
        }
    }

    public static boolean getBoolean(Context context, String metadataKey, boolean defaultValue) {
        try {
            return getBoolean(context, metadataKey);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * As with getBoolean, a wrongly typed value yields 0 from Bundle.getInt rather than an
     * exception, so the default is not used.
     */
    public static int getInteger(Context context, String metadataKey) throws PackageManager.NameNotFoundException {
        Bundle metadata = getMetaData(context);
        if (metadata.containsKey(metadataKey)) {
            return metadata.getInt(metadataKey);
        } else {
            throw new PackageManager.NameNotFoundException();
        }
    }

    public static int getInteger(Context context, String metadataKey, int defaultValue) {
        try {
            return getInteger(context, metadataKey);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * A value stored under the key that is not a String comes back as null from Bundle.getString,
     * not as an exception.
     */
    public static String getString(Context context, String metadataKey) throws PackageManager.NameNotFoundException {
        Bundle metadata = getMetaData(context);
        if (metadata.containsKey(metadataKey)) {
            return metadata.getString(metadataKey);
        } else {
            throw new PackageManager.NameNotFoundException();
        }
    }

    public static String getString(Context context, String metadataKey, String defaultValue) {
        try {
            return getString(context, metadataKey);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static Bundle getMetaData(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // GET_META_DATA is required; without that flag the returned ApplicationInfo carries no
        // metaData bundle.
        ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        if (applicationInfo == null || applicationInfo.metaData == null) {
            throw new PackageManager.NameNotFoundException();
        } else {
            return applicationInfo.metaData;
        }
    }
}
