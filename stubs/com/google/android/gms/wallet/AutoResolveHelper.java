// Stand-in for Google Pay's result helper (Play services wallet): hands a task's outcome to the activity's onActivityResult.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Hands a wallet task's outcome straight back to the activity as a one-shot pending result. A
 * success carries RESULT_OK with the payment JSON, a failure RESULT_ERROR with a status. Unlike
 * Play services, it never shows a sheet to resolve a task that needs the user.
 */
public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
    private static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    private AutoResolveHelper() {
    }

    public static <T> void resolveTask(Task<T> task, final Activity activity, final int requestCode) {
        task.addOnCompleteListener(new OnCompleteListener<T>() {
            @Override
            public void onComplete(Task<T> done) {
                Intent data = new Intent();
                int resultCode = Activity.RESULT_OK;
                if (done.isSuccessful() && done.getResult() instanceof PaymentData) {
                    data.putExtra(PaymentData.EXTRA, ((PaymentData) done.getResult()).toJson());
                } else {
                    Exception e = done.getException();
                    data.putExtra(EXTRA_STATUS, e instanceof ApiException ? new Status(((ApiException) e).getStatusCode())
                            : new Status(CommonStatusCodes.INTERNAL_ERROR));
                    resultCode = RESULT_ERROR;
                }
                try {
                    activity.createPendingResult(requestCode, data, PendingIntent.FLAG_ONE_SHOT).send(resultCode);
                } catch (PendingIntent.CanceledException ignored) {
                    // the activity is gone: nobody waits for the result
                }
            }
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        return data == null ? null : (Status) data.getParcelableExtra(EXTRA_STATUS);
    }
}
