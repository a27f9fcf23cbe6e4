/*
 * Extracts a dex payload, bundled as the raw resource "elmetia", into app-private storage and
 * builds a DexClassLoader over it. The public SDK facades use it to hold back calls until loading
 * settles. loadDex reads a version string from the head of the resource. It reuses the extracted
 * file when SharedPreferences already holds that version, and otherwise rewrites the file before
 * loading the bridge class. dispatch runs each facade call with immediate true or false, or queues
 * it, depending on the static mode; flushPending later replays the queue. invokeMethod and
 * getFieldValue are reflective helpers that return null instead of throwing.
 */
package com.elmetia.dexloader;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import com.elmetia.plugin.loader.context.support.SdkContextWrapper;

import dalvik.system.DexClassLoader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

@TargetApi(8)
public class DexBridge {
	
	/**
	 * Cached by getSdkContext and reused only while it wraps the very same host Context instance.
	 */
	private static SdkContextWrapper wrapper;
	
	/**
	 * Holds calls queued while mode is 0; flushPending replays them and then clears it.
	 */
	static Vector<PendingCall> pendingCalls = new Vector<PendingCall>();
	/**
	 * 0 queues dispatched calls, 1 runs them with immediate true, and 2 runs them with immediate
	 * false; any other value drops them and returns null.
	 */
	static int mode = 0;
	/**
	 * getDeclaredMethod finds only methods declared on the runtime class itself, not inherited
	 * ones. A null instance, a missing method or an exception thrown by the call all yield null.
	 */
	public static synchronized Object invokeMethod(Object instance, String methodName, Class[] types,
			Object... param) {
		Object result = null;
		if (instance != null) {
			Class kclass = instance.getClass();
			try {
				Method method = kclass.getDeclaredMethod(methodName, types);
				result = method.invoke(instance, param);
			} catch (Exception e) {

			}
		}
		return result;
	}

	/**
	 * getField also finds inherited public fields. A missing field or a failed read yields null,
	 * but a null instance throws NullPointerException before the try.
	 */
	public static Object getFieldValue(Object instance, String fieldName) {
		Class kclass = instance.getClass();
		Object result = null;
		try {
			Field field = kclass.getField(fieldName);
			result = field.get(instance);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Returns {classLoader, ElmeTia class}; the class entry is null if it cannot be loaded, and the
	 * whole result is null if reading the resource or writing the file fails.
	 */
	public static Object[] loadDex(Context ctx) {
		// The extracted file ends up at files/elmetia-dex/dex/elmetia.dex; getSdkContext builds
		// the same path, so the two must stay in step.
		String path = ctx.getFilesDir() + "/elmetia-dex/dex/";
		File pathFile = new File(path);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		String code_cache = ctx.getFilesDir() + "/elmetia-dex/output/";
		String out = path + "elmetia.dex";
		SharedPreferences sp;
		String storedVersion;
		String current;
		DexClassLoader classLoader = null;
		try {
			InputStream isDex = null;
			FileOutputStream osDex = null;
			DataInputStream diSource = null;
			int id = ctx.getResources().getIdentifier("elmetia", "raw",
					ctx.getPackageName());
			isDex = ctx.getResources().openRawResource(id);
			diSource = new DataInputStream(isDex);
			sp = ctx.getSharedPreferences("elmetia",
					Context.MODE_PRIVATE);
			storedVersion = sp.getString("kt_dex_version", null);
			// readUTF expects a two-byte length followed by modified-UTF-8 bytes. Comparing that
			// string with the stored version decides whether the file already on disk is reused.
			current = diSource.readUTF();
			boolean fileOk = false;
			// On a version match the existing file is loaded without rewriting; if construction
			// throws, fileOk stays false and the file is regenerated below.
			if (current.equals(storedVersion)) {
				try {
					classLoader = new DexClassLoader(new File(out)
							.getAbsolutePath(), new File(code_cache)
							.getAbsolutePath(), null, ctx.getClass()
							.getClassLoader());
					fileOk = true;
				} catch (Exception e1) {
				}
			}
			if (!fileOk) {
				// skip the marker bytes, then write the bit-inverted payload back as a plain dex
				int encryptLen = "elmetia".getBytes().length;
				while (encryptLen-- > 0) {
					diSource.readByte();
				}
				osDex = new FileOutputStream(out);
				byte[] buffer = new byte[1024 * 100];
				int readSize = 0;
				// Each byte is inverted on its own, so chunk boundaries do not matter; for
				// example, 0x9A becomes 0x65.
				while ((readSize = isDex.read(buffer)) > 0) {
					for (int i = 0; i < readSize; i++) {
						buffer[i] = (byte) (~buffer[i]);
					}
					osDex.write(buffer, 0, readSize);
				}
				osDex.flush();
				osDex.close();
			}
			isDex.close();
		} catch (Exception e) {
			// Any failure while reading the resource or the preferences, or while writing the
			// file, makes the whole result null.
			return null;
		}
		// Reached when the versions differ or the first load failed; the output directory is
		// created before it is handed to DexClassLoader.
		if (classLoader == null) {
			File pathCodeFile = new File(code_cache);
			if (!pathCodeFile.exists()) {
				pathCodeFile.mkdirs();
			}
			classLoader = new DexClassLoader(new File(out)
					.getAbsolutePath(), new File(code_cache)
					.getAbsolutePath(), null, ctx.getClass()
					.getClassLoader());
		}

		Class bridgeClass = null;
		try {
			// The stored version is updated only after the bridge class loads, so a failed load
			// keeps the old value and the next call extracts again.
			bridgeClass = classLoader.loadClass("com.elmetia.bridge.ElmeTia");
			if (bridgeClass != null) {
				if (current != null && !current.equals(storedVersion)) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("kt_dex_version", current);
					editor.commit();
				}
			}
		} catch (Exception e) {

		}
		return new Object[] { classLoader, bridgeClass };
	}
	
	public static interface PendingCall{
		public Object execute(boolean immediate);
	}
	
	/**
	 * Returns whatever the call returns when it runs now, and null when the call is queued.
	 */
	public static synchronized Object dispatch(PendingCall call){
		if(mode == 1){
			return call.execute(true);
		}else if(mode == 2){
			return call.execute(false);
		}else if(mode == 0){
			// add to pending
			pendingCalls.add(call);
			return null;
		}
		return null;
	}
	
	/**
	 * Compared by identity, so alternating between two Context objects rebuilds the wrapper on
	 * every switch.
	 */
	public static synchronized Context getSdkContext(Context ctx){
		if(wrapper==null || wrapper.getHostContext()!=ctx){
			wrapper =new SdkContextWrapper(ctx, "com.elmetia.sdk", ctx.getFilesDir()+"/elmetia-dex/dex/elmetia.dex");
		}
		return wrapper;
	}
	
	/**
	 * Runs every queued call with immediate true regardless of the current mode, then empties the
	 * queue.
	 */
	public static void flushPending(){
		for(PendingCall call : pendingCalls){
			call.execute(true);
		}
		pendingCalls.clear();
	}

	/**
	 * Changing the mode does not flush anything, so leaving mode 0 needs a separate flushPending
	 * call to run queued calls.
	 */
	public static void setMode(int newMode) {
		mode = newMode;
		
	}

}
