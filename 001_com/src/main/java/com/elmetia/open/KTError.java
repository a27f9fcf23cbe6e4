/*
 * Plain error record whose public fields mirror those of an error object from the loaded bridge;
 * createFromObject copies them across with reflective field reads.
 */
package com.elmetia.open;

import com.elmetia.dexloader.DexBridge;

public class KTError {
	
	public int code;
	
	public String description;
	
	public String failureReason;
	
	public String recoverySuggestion;
	
	public Object context;
	
	
	public KTError(){
		
	}
	public KTError(int code, String description, String failureReason, String recoverySuggestion,Object context) {
		super();
		this.code = code;
		this.description = description;
		this.failureReason = failureReason;
		this.recoverySuggestion = recoverySuggestion;
		this.context = context;
	}

	public KTError(String description, String failureReason,
			String recoverySuggestion) {
		// Code defaults to 0 and context to null.
		this(0, description, failureReason, recoverySuggestion,null);
	}
	public KTError(int code, String description) {
		this(code, description, null, null,null);
	}

	
	public static KTError createFromObject(Object error) {
		KTError ktError = null;
		// A null source yields a null KTError, so a callback can receive a null error.
		if(error!=null){
			ktError = new KTError();
			// If the code field is missing or not public, getFieldValue returns null and unboxing
			// it throws NullPointerException; the string fields simply stay null.
			ktError.code = (Integer)DexBridge.getFieldValue(error, "code");
			ktError.description = (String)DexBridge.getFieldValue(error, "description");
			ktError.failureReason = (String)DexBridge.getFieldValue(error, "failureReason");
			ktError.recoverySuggestion = (String)DexBridge.getFieldValue(error, "recoverySuggestion");
			ktError.context = DexBridge.getFieldValue(error, "context");
		}
		return ktError;
	}
}
