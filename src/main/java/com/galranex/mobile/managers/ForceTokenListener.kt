/*
 * Completion listener for a Firebase ID token request; on success it stores the token and the
 * refresh time.
 */
package com.galranex.mobile.managers

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.GetTokenResult
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ForceTokenListener(private val cont: Continuation<Boolean>) : OnCompleteListener<GetTokenResult> {

    override fun onComplete(task: Task<GetTokenResult>) {
        // Both branches resume with true, so callers cannot detect failure from the result.
        if (task.isSuccessful) {
            UserManager.firebaseToken = task.result?.token ?: ""
            UserManager.firebaseTokenRefresh = Date()
            cont.resume(true)
        }
        else cont.resume(true)
    }

}
