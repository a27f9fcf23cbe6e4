/*
 * Reads an entire input stream once, at construction, decoding it as UTF-8 and keeping the text in
 * memory, then lets callers fetch that text or map it onto a class with Gson. Read and close
 * errors are only logged, so the stored text may be partial or empty.
 */
package com.qualetra.sdk.json;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;

public class JSONReader {
    private String jsonString;
    private static final String LOGTAG = JSONReader.class.getSimpleName();

    public JSONReader(InputStream inputStream) {
        Writer writer = new StringWriter();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            // Lines are concatenated without their line separators
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                writer.write(line);
            }
        } catch (Exception e) {
            // Lines already written before the failure are kept, so the stored string holds
            // whatever was read so far.
            Log.e(LOGTAG, "Unhandled exception while using JSONResourceReader", e);
        } finally {
            try {
                // The stream is closed here even on success, so callers must not reuse it.
                inputStream.close();
            } catch (Exception e) {
                Log.e(LOGTAG, "Unhandled exception while using JSONResourceReader", e);
            }
        }
        jsonString = writer.toString();
    }

    public String getJsonString() {
        return jsonString;
    }

    public <T> T constructUsingGson(Class<T> gsonDataClass) {
        Gson gson = new GsonBuilder().create();
        // Malformed text makes Gson throw here; empty text yields null.
        return gson.fromJson(jsonString, gsonDataClass);
    }
}
