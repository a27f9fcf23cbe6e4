/*
 * Reads string resources by name, e.g. key "foo" is looked up as a string resource named foo in
 * the app's package, and parses them as boolean or int. Throwing overloads signal absence with
 * NameNotFoundException; defaulting overloads return the given default on any exception.
 */
package com.qualetra.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 *  Utility class which wraps accessing Android resources to simplify exception handling
 */
public class FlareSDKResourceDataParser {
    public static boolean getBoolean(Context context, String resourceKey) throws PackageManager.NameNotFoundException {
        // A missing resource and one defined as an empty string both arrive as "" and are treated
        // as absent.
        String value = getString(context, resourceKey, "");
        if (value.isEmpty()){
            throw new PackageManager.NameNotFoundException();
        } else {
            // parseBoolean is true only for "true" in any letter case; "yes" or "1" give false,
            // not the default.
            return Boolean.parseBoolean(value);
        }
    }

    public static boolean getBoolean(Context context, String resourceKey, boolean defaultValue){
        try {
            return getBoolean(context, resourceKey);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getInteger(Context context, String resourceKey) throws PackageManager.NameNotFoundException {
        String value = getString(context, resourceKey, "");
        if (value.isEmpty()){
            throw new PackageManager.NameNotFoundException();
        } else {
            // A non-numeric value such as "12a" throws NumberFormatException; this overload lets
            // it through, and the defaulting overload catches it.
            return Integer.parseInt(value);
        }
    }

    public static int getInteger(Context context, String resourceKey, int defaultValue) {
        try {
            return getInteger(context, resourceKey);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getString(Context context, String resourceKey) throws PackageManager.NameNotFoundException {
        // derive int id from resource name
        int id =  context.getResources().getIdentifier(resourceKey, "string", context.getPackageName());

        // getIdentifier returns 0 for an unknown name, and getString(0) then throws, which is
        // rethrown as NameNotFoundException.
        try {
            return context.getResources().getString(id);
        } catch (Exception e){
            throw new PackageManager.NameNotFoundException();
        }
    }

    public static String getString(Context context, String resourceKey, String defaultValue) {
        try {
            return getString(context, resourceKey);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
