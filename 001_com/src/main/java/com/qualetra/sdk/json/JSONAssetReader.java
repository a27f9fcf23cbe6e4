/*
 * Opens the named asset stream and hands it to the JSONReader constructor; nothing else is added.
 */
package com.qualetra.sdk.json;

import android.content.res.AssetManager;

import java.io.IOException;

/**
 * Reads a JSON file from the app's assets. A missing asset throws IOException.
 */
public class JSONAssetReader extends JSONReader {
    public JSONAssetReader(AssetManager assetManager, String fileName) throws IOException {
        super(assetManager.open(fileName));
    }
}
