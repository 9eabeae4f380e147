/*
 * Fetches the Firebase instance-ID token synchronously: fetchToken wraps the asynchronous
 * instanceId task in a Single through TokenFetcher, whose listeners pass the token or the
 * exception to the emitter, and blocks the calling thread until one arrives.
 */
package ru.pribelix.push

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

object PushTokenProvider {
    /**
     * A task failure is rethrown from blockingGet; listeners added without an executor run on the
     * main thread, so the wait belongs on another thread.
     */
    fun fetchToken(): String = Single.create(TokenFetcher).blockingGet()

    private object TokenFetcher : SingleOnSubscribe<String> {
        // Each subscription starts a new instanceId request.
        override fun subscribe(emitter: SingleEmitter<String>) {
            FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener(TokenSuccessListener(emitter))
                .addOnFailureListener(TokenFailureListener(emitter))
        }

        private class TokenSuccessListener(private val emitter: SingleEmitter<String>) : OnSuccessListener<InstanceIdResult> {
            override fun onSuccess(result: InstanceIdResult) {
                emitter.onSuccess(result.token)
            }
        }

        private class TokenFailureListener(private val emitter: SingleEmitter<String>) : OnFailureListener {
            override fun onFailure(exc: Exception) {
                emitter.onError(exc)
            }
        }
    }
}
