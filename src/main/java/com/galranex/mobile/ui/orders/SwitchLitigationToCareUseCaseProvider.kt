/*
 * Looks up a SwitchLitigationToCareUseCase in Koin each time the provider is invoked, with the
 * stored qualifier and parameters.
 */
package com.galranex.mobile.ui.orders

import com.galranex.mobile.domain.order.SwitchLitigationToCareUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class SwitchLitigationToCareUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> SwitchLitigationToCareUseCase {
    override fun invoke(): SwitchLitigationToCareUseCase {
        // Resolution happens inside invoke, not at construction, so nothing is looked up until a
        // caller invokes the provider.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier, parameters)
    }
}
