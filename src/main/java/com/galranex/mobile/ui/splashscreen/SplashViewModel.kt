/*
 * Runs the cleanup of temporary products when asked: checkTemporaryProductsToDelete starts a
 * coroutine in the view model's scope, runs the injected use case and only logs the outcome,
 * without returning it to the screen.
 */
package com.galranex.mobile.ui.splashscreen

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galranex.mobile.domain.temporarydeletedproducts.DeleteTemporaryProductsUseCase
import com.galranex.mobile.utils.extensions.tag
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SplashViewModel: ViewModel(), KoinComponent {

    private val deleteTemporaryProductsUseCase: DeleteTemporaryProductsUseCase by inject()

    fun checkTemporaryProductsToDelete() {
        // The coroutine is cancelled when the view model is cleared, so the deletion may stop
        // before it finishes.
        viewModelScope.launch {
            deleteTemporaryProductsUseCase.execute(Unit)
                .onSuccess {
                    Log.d(tag(), "Successfully deleted temporary products")
                }
                .onFailure {
                    Log.e(tag(), it.message ?: "Deletion unsuccessfull")
                }
        }
    }
}
