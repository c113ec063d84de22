/*
 * Registers voucher wiring: one shared VoucherService from the Retrofit qualified newUrl, plus a
 * new data source and mapper per injection.
 */
package com.galranex.mobile.data.datasources.voucher

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create

val voucherDataModule: Module = module {

	single<VoucherService> { get<Retrofit>(named("newUrl")).create() }

	factory {
		VoucherRestDataSource(get(), get(), get())
	}

	factory {
		VoucherDataModelToEntityMapper()
	}
}
