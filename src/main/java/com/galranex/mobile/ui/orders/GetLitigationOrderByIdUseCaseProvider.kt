/*
 * Looks up a GetLitigationOrderByIdUseCase in Koin whenever the provider is invoked, passing the
 * qualifier and parameters held since construction.
 */
package com.galranex.mobile.ui.orders

import com.galranex.mobile.domain.order.GetLitigationOrderByIdUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class GetLitigationOrderByIdUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> GetLitigationOrderByIdUseCase {
    override fun invoke(): GetLitigationOrderByIdUseCase {
        // The as? cast yields null for plain KoinComponents, which then resolve from the root
        // scope.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier, parameters)
    }
}
