/*
 * Looks up a GetFaqUrlUseCase in Koin on each invocation, with the qualifier and parameters
 * captured at construction.
 */
package com.galranex.mobile.ui.orders

import com.galranex.mobile.domain.faq.GetFaqUrlUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class GetFaqUrlUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> GetFaqUrlUseCase {
    override fun invoke(): GetFaqUrlUseCase {
        // Chooses the component's own scope if it implements KoinScopeComponent, else the root
        // scope.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier, parameters)
    }
}
