/*
 * Looks up a Translator in Koin on each invocation, using the qualifier and parameters held since
 * construction.
 */
package com.galranex.mobile.ui.orders

import com.galranex.mobile.ui.core.translator.Translator
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class TranslatorProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Translator {
    override fun invoke(): Translator {
        // Uses the component's own scope when it is a KoinScopeComponent, else the Koin root
        // scope.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier, parameters)
    }
}
