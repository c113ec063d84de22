/*
 * Looks up a CancelLitigationUseCase in Koin each time the provider is invoked, with the qualifier
 * and parameters given at construction.
 */
package com.galranex.mobile.ui.orders

import com.galranex.mobile.domain.order.CancelLitigationUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class CancelLitigationUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> CancelLitigationUseCase {
    override fun invoke(): CancelLitigationUseCase {
        // Scoped components use their own scope, so scoped definitions resolve there; all others
        // use the root scope.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier, parameters)
    }
}
