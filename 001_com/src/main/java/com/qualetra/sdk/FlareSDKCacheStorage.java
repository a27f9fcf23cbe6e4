/*
 * Persists objects as encrypted JSON files, one file per key, in a subdirectory of the app's
 * private files directory. A write serializes the object with Gson, encrypts the JSON text using
 * the fixed key and IV plus the cache key, and writes the result as UTF-8. A read loads the file
 * text, decrypts it with the same parameters and deserializes it into the caller's class. The I/O
 * and crypto exceptions caught here are only logged, so callers see a skipped write or a null
 * read.
 */
package com.qualetra.sdk;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import se.simbio.encryption.Encryption;

public class FlareSDKCacheStorage {

    private static Gson gson = new GsonBuilder().create();
    /**
     * These parameters are shared by every instance, and a file decodes to its stored object only
     * with the values it was written with, so changing either one makes existing cache files fail
     * to load.
     */
    private static final byte[] ENCRYPTION_IV = new byte[]{ 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    private static final String ENCRYPTION_KEY = "YOUR_ENCRYPTION_KEY";

    private final String storageBasePath;
    private final String LOG_TAG;

    public FlareSDKCacheStorage(Context baseContext, String pathPrefix) {
        LOG_TAG = String.format("FlareSDKCacheStorage(%s)", pathPrefix);
        // pathPrefix becomes a subdirectory of the files directory, so several instances with
        // different prefixes keep separate file sets.
        storageBasePath = String.format("%s/%s", baseContext.getFilesDir().getAbsolutePath(), pathPrefix);

        final File targetDirectory = new File(storageBasePath);
        // A failed mkdirs is only logged; the instance is still created, and later writes then
        // fail with an IOException that setCacheObjectForKey logs.
        if (!targetDirectory.exists() && !targetDirectory.mkdirs()) {
            Log.w(LOG_TAG, "Error while creating cache directory: " + storageBasePath);
        }
    }

    public void setCacheObjectForKey(String key, Object object) {
        String serializedObject = serialize(object);
        FileOutputStream writer = null;
        try {
            // The cache key goes into the cipher setup as well as the file name, so an entry can
            // only be read back under the same key it was written with.
            String encryptedSerializedObject = Encryption.getDefault(ENCRYPTION_KEY, key, ENCRYPTION_IV).encrypt(serializedObject);
            // Opening the stream truncates any existing file, so an I/O error after this point can
            // leave a partial file; an encryption failure above leaves the old file as it was.
            writer = new FileOutputStream(getAbsoluteCacheObjectFilePath(key));
            writer.write(encryptedSerializedObject.getBytes(Charset.forName("UTF-8")));
            writer.flush();
        } catch (IOException e) {
            Log.w(LOG_TAG, "Error while writing cache file", e);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException | InvalidKeySpecException | BadPaddingException | IllegalBlockSizeException e) {
            Log.w(LOG_TAG, "Error while encrypting cache file", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.w(LOG_TAG, "Error while writing cache file", e);
                }
            }
        }
    }

    /**
     * Returns null when no file exists for the key or when reading or decrypting fails as caught
     * below; a JSON parse error from Gson is not caught and reaches the caller.
     */
    public <T> T getCacheObjectForKey(String key, Class<T> clazz) {
        File file = new File(getAbsoluteCacheObjectFilePath(key));

        if (!file.exists()) {
            return null;
        }

        BufferedReader in = null;
        T returnValue = null;
        try {
            StringBuilder text = new StringBuilder();
            in = new BufferedReader(new FileReader(file));
            String line = in.readLine();

            while (line!= null) {
                // Every line, including the last, gets a trailing newline, so the text passed to
                // decrypt ends with one whenever the file is non-empty.
                text.append(line).append("\n");
                line = in.readLine();
            }
            // Clearing in after closing keeps the finally block from closing the reader a second
            // time.
            in.close();
            in = null;

            String decryptedObject = Encryption.getDefault(ENCRYPTION_KEY, key, ENCRYPTION_IV).decrypt(text.toString());
            returnValue = deserialize(decryptedObject, clazz);
        } catch (FileNotFoundException e) {
            Log.w(LOG_TAG, "File not found! " + file.getName(), e);
        } catch (IOException e) {
            Log.w(LOG_TAG, "IOException! " + file.getName(), e);
        } catch (IllegalArgumentException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException | InvalidKeySpecException | BadPaddingException | IllegalBlockSizeException e) {
            Log.w(LOG_TAG, "Error while decrypting cache file", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Log.w(LOG_TAG, "IOException! " + file.getName(), e);
           }
        }

        return returnValue;
    }

    public String getStorageBasePath() { return storageBasePath; }

    private String getAbsoluteCacheObjectFilePath(String key) {
        // Keys map directly to "<key>.json" in the base directory; a key containing "/" points
        // into a subdirectory that is not created here.
        return new File(storageBasePath + "/" + key + ".json").getAbsolutePath();
    }

    private String serialize(Object object) {
        return gson.toJson(object);
    }

    private <T> T deserialize(String jsonString, Class<T> clazz) {
        return gson.fromJson(jsonString, clazz);
    }
}
