/*
 * Looks up an AnswerLitigationArrangementUseCase in Koin on each invocation, passing along the
 * qualifier and parameters fixed at construction.
 */
package com.galranex.mobile.ui.orders

import com.galranex.mobile.domain.order.AnswerLitigationArrangementUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class AnswerLitigationArrangementUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> AnswerLitigationArrangementUseCase {
    override fun invoke(): AnswerLitigationArrangementUseCase {
        // A component that is a KoinScopeComponent resolves from its own scope; any other falls
        // back to the root scope of its Koin instance.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier, parameters)
    }
}
