/*
 * Looks up a DeliveryInfoMapper in Koin on each invocation, using the stored qualifier and
 * parameters.
 */
package com.galranex.mobile.ui.orders

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class DeliveryInfoMapperProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> DeliveryInfoMapper {
    override fun invoke(): DeliveryInfoMapper {
        // Falls back to the root scope when the component has no scope of its own.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier, parameters)
    }
}
