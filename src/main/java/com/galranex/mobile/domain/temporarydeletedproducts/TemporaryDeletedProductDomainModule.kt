/*
 * Registers the three temporary-deleted-product use cases as Koin factories, so each injection
 * gets a new instance. The add and delete use cases each receive a reader use case,
 * SharedPreferences and Gson from the same graph.
 */
package com.galranex.mobile.domain.temporarydeletedproducts

import org.koin.dsl.module

val temporaryDeletedProductDomainModule = module {
    factory {
        GetTemporaryDeletedProductsUseCase(
            sharedPref = get(),
            gson = get(),
        )
    }

    factory {
        // getTemporaryDeletedProductsUseCase is resolved from the Koin graph at injection time.
        AddTemporaryDeletedProductUseCase(
            getTemporaryDeletedProductsUseCase = get(),
            sharedPref = get(),
            gson = get(),
        )
    }

    factory {
        DeleteTemporaryProductsUseCase(
            getTemporaryDeletedProductsUseCase = get(),
            sharedPref = get(),
            gson = get(),
        )
    }
}
