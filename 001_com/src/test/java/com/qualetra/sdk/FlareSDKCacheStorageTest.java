/*
 * Tests that the cache storage writes each key as an encrypted file named after the key with a
 * .json ending under its base path, reads it back into the asked type, and returns null for a key
 * never stored or for a file whose bytes were changed.
 */
package com.qualetra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FlareSDKCacheStorageTest {

    private final FlareSDKCacheStorage storage = new FlareSDKCacheStorage(RuntimeEnvironment.getApplication(), "CrashPlugin");

    @Test
    public void objectsAreStoredEncryptedAndReadBack() throws Exception {
        storage.setCacheObjectForKey("user", Collections.singletonMap("id", "player-7"));
        File file = new File(storage.getStorageBasePath(), "user.json");
        // Reading the raw file shows that the value is not written in the clear.
        assertFalse(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("player-7"));
        assertEquals("player-7", storage.getCacheObjectForKey("user", Map.class).get("id"));
        assertNull(storage.getCacheObjectForKey("other", Map.class));
    }

    @Test
    public void aDamagedFileReadsAsNothing() throws Exception {
        storage.setCacheObjectForKey("user", "player-7");
        File file = new File(storage.getStorageBasePath(), "user.json");
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Swaps the fifth byte so that it always changes: an 'A' becomes 'B', and any other byte
        // becomes 'A'.
        bytes[4] = (byte) (bytes[4] == 'A' ? 'B' : 'A');
        Files.write(file.toPath(), bytes);
        // The damaged file yields null rather than an exception.
        assertNull(storage.getCacheObjectForKey("user", String.class));
    }
}
