package com.galranex.mobile.domain.temporarydeletedproducts

import org.koin.dsl.module

val temporaryDeletedProductDomainModule = module {
    // factory builds a new instance on each injection, and the dispatcher is left at its default,
    // Dispatchers.Default.
    factory {
        GetTemporaryDeletedProductsUseCase(
            sharedPref = get(),
            gson = get(),
        )
    }

    factory {
        // getDeletedProductsUseCase is resolved from the Koin graph at injection time.
        AddTemporaryDeletedProductUseCase(
            getDeletedProductsUseCase = get(),
            sharedPref = get(),
            gson = get(),
        )
    }

    factory {
        DeleteTemporaryProductsUseCase(
            getDeletedProductsUseCase = get(),
            sharedPref = get(),
            gson = get(),
        )
    }
}
