/*
 * Sends one object as a JSON HTTP POST on an AsyncTask background thread and decodes a 2xx reply
 * into the given response class with a shared Gson instance. doInBackground starts a watchdog
 * thread, then opens the connection, sets headers, writes the body and reads the reply. Results go
 * to onResponse and caught exceptions go to onFailure. The watchdog and the request share
 * urlConnection and the task's cancelled state. When the timeout passes before the task finishes,
 * the watchdog disconnects the connection and cancels the task, which also ends the byte-reading
 * loop.
 */
package com.qualetra.sdk.restclient;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.qualetra.sdk.util.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @param <K>
 *            This is the type of the body of the POST.
 * @param <T>
 *            This is the type of the response of the POST.
 */
public class HttpPostAsyncTask<K, T> extends AsyncTask<String, Void, T> {

	private static final String LOG_TAG = "HttpPostAsyncTask";

	private static final Gson GSON = new GsonBuilder().create();

	private K postBody = null;
	private HttpPostCallback<T> callback = null;
	/**
	 * In milliseconds. The same value is the connect timeout, the read timeout and the watchdog
	 * delay. With the default 20000 the task is cancelled 20 s after it starts, even if every
	 * single read is still within its own limit.
	 */
	private int connectionTimeout = 20000;
	private Class<T> responseClass;
	/**
	 * Kept in a field so the watchdog thread can disconnect it; it stays null until the connection
	 * is opened.
	 */
	private HttpURLConnection urlConnection;
	private HashMap<String, String> header;

	public HttpPostAsyncTask(K postBody, HttpPostCallback<T> callback, Class<T> responseClass) {
		this.postBody = postBody;
		this.callback = callback;
		this.responseClass = responseClass;
	}

	public HttpPostAsyncTask(K postBody, HttpPostCallback<T> callback, Class<T> responseClass,
			int customConnectionTimeout) {
		this.postBody = postBody;
		this.callback = callback;
		this.responseClass = responseClass;
		this.connectionTimeout = customConnectionTimeout;
	}

	/**
	 * With a header map, only its entries are sent, so callers must put Content-Type in the map
	 * themselves if the server needs it.
	 */
	public HttpPostAsyncTask(K postBody, HashMap<String, String> header, HttpPostCallback<T> callback,
			Class<T> responseClass) {
		this.header = header;
		this.postBody = postBody;
		this.callback = callback;
		this.responseClass = responseClass;
	}

	@Override
	protected T doInBackground(String... params) {

		T response = null;

		try {
			// Started before the connection opens, so the timeout counts from here and covers
			// connecting, writing and reading together.
			createTimeoutTimer();

			// Only the first argument passed to execute is used, as the target URL.
			URL targetUrl = new URL(params[0]);
			this.urlConnection = (HttpURLConnection) targetUrl.openConnection();

			this.urlConnection.setConnectTimeout(this.connectionTimeout);
			this.urlConnection.setReadTimeout(this.connectionTimeout);

			createHeader(urlConnection);

			// A null body is rejected after the connection object is set up; the exception lands
			// in the catch below and reaches onFailure.
			if (this.postBody == null) {
				Logger.warn(LOG_TAG, "Cannot send empty post body");
				throw new IllegalArgumentException("You need to specify a POST body.");
			}

			OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
			writer.write(GSON.toJson(this.postBody));
			writer.flush();
			writer.close();

			int statusCode = urlConnection.getResponseCode();

			if (200 <= statusCode && statusCode < 300) {
				BufferedInputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
				response = GSON.fromJson(convertInputStreamToString(inputStream), this.responseClass);
				inputStream.close();
			} else {
				Logger.warn(LOG_TAG, String.format("Error while requesting %s", targetUrl));
			}
			urlConnection.disconnect();

			// Runs on the background thread, and is also called for non-2xx statuses, with a null
			// response.
			this.callback.onResponse(statusCode, response);
		} catch (final Exception e) {
			Logger.warn(LOG_TAG, "ERROR! " + e);
			this.callback.onFailure(e);
			response = null;
		}

		return response;
	}

	private void createHeader(HttpURLConnection urlConnection) throws ProtocolException {
		urlConnection.setDoInput(true);
		urlConnection.setDoOutput(true);

		// Without a custom map, the JSON content type is the only header set.
		if (header == null) {
			urlConnection.setRequestProperty("Content-Type", "application/json");
		} else {
			for (Map.Entry<String, String> pair : header.entrySet()) {
				urlConnection.setRequestProperty(pair.getKey(), pair.getValue());
			}
		}

		urlConnection.setRequestMethod("POST");
	}

	private String convertInputStreamToString(BufferedInputStream inputStream) throws IOException {

		ByteArrayOutputStream buf = new ByteArrayOutputStream();

		int result = inputStream.read();
		// Checking isCancelled lets a timeout end the read early; the bytes read so far are still
		// decoded.
		while (result != -1 && !isCancelled()) {
			buf.write((byte) result);
			result = inputStream.read();
		}

		// Bytes are collected first and decoded as UTF-8 in one step, because single-byte reads
		// would split multi-byte characters.
		return buf.toString("UTF-8");
	}

	private void createTimeoutTimer() {
		Thread timeout = new Thread() {
			public void run() {

				// The watchdog needs its own Looper so that a Handler can post delayed work on
				// this plain thread.
				Looper.prepare(); // For Preparing Message Pool for the child
									// Thread
				Handler handler = new Handler();

				Runnable timeoutChecker = new Runnable() {

					@Override
					public void run() {
						// A task that already FINISHED is left alone; otherwise cancel(true) also
						// interrupts the background thread.
						if (HttpPostAsyncTask.this != null
								&& HttpPostAsyncTask.this.getStatus() != AsyncTask.Status.FINISHED) {

							if (HttpPostAsyncTask.this.urlConnection != null) {
								HttpPostAsyncTask.this.urlConnection.disconnect();
							}

							HttpPostAsyncTask.this.cancel(true); // Timeout

							Logger.warn(LOG_TAG,
									String.format("AsyncTask timed out, Timeout: %s ms", connectionTimeout));
						}

						// Quitting the Looper ends loop() below, so the watchdog thread exits
						// after its single check.
						handler.removeCallbacks(this);
						Looper.myLooper().quit();
					}
				};

				handler.postDelayed(timeoutChecker, connectionTimeout);

				Looper.loop(); // Loop In the Current Thread
			}
		};

		timeout.start();
	}
}
