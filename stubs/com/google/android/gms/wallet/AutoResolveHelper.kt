// Stand-in for play-services-wallet's AutoResolveHelper (the Google Pay client library is not served here).
// When the task completes, the activity's onActivityResult gets the request code with RESULT_OK and the
// payment data, RESULT_CANCELED for a cancelled task, or RESULT_ERROR for a failed one.
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task

object AutoResolveHelper {
    const val RESULT_ERROR = 1

    @JvmStatic
    fun <TResult> resolveTask(task: Task<TResult>, activity: Activity, requestCode: Int) {
        // Delivered on the main thread, as the framework delivers activity results
        val mainThread = Handler(Looper.getMainLooper())
        task.addOnCompleteListener({ mainThread.post(it) }) { completed ->
            var data: Intent? = null
            val resultCode = when {
                completed.isCanceled -> Activity.RESULT_CANCELED
                completed.isSuccessful -> {
                    data = Intent().also { intent -> (completed.result as? PaymentData)?.putInto(intent) }
                    Activity.RESULT_OK
                }
                else -> RESULT_ERROR
            }
            // onActivityResult is protected: call it the way the framework does, on the activity
            val onActivityResult = Activity::class.java.getDeclaredMethod(
                "onActivityResult", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Intent::class.java
            )
            onActivityResult.isAccessible = true
            onActivityResult.invoke(activity, requestCode, resultCode, data)
        }
    }
}
