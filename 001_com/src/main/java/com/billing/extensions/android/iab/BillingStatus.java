/*
 * Built by BillingHolder for every outcome, including its own codes for errors it catches; success
 * depends on the code alone, and the message never affects it.
 */
package com.billing.extensions.android.iab;

/**
 * The outcome of one billing operation: the store's response code (0 is success) and a message.
 */
public final class BillingStatus
{
    final int code;
    final String message;
    
    public BillingStatus(int code, String message)
    {
        this.code = code;
        this.message = message;
    }
    
    public final boolean isSuccess()
    {
        return code == 0;
    }
    
    public final boolean isFailure()
    {
        return !isSuccess();
    }
    
    public final int getCode()
    {
        return code;
    }
    
    public final String getMessage()
    {
        return message;
    }
}
