/*
 * Takes the request code, result code and intent of an activity result.
 */
package billing.iab;

import android.content.Intent;

public interface ActivityResultCallback
{
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
