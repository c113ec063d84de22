/*
 * Looks up a ProposeLitigationArrangementUseCase in Koin on each invocation, passing the qualifier
 * and parameters captured at construction.
 */
package com.galranex.mobile.ui.orders

import com.galranex.mobile.domain.order.ProposeLitigationArrangementUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class ProposeLitigationArrangementUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ProposeLitigationArrangementUseCase {
    override fun invoke(): ProposeLitigationArrangementUseCase {
        // A component implementing KoinScopeComponent resolves from its own scope; any other
        // component resolves from the root scope of its Koin instance.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier, parameters)
    }
}
