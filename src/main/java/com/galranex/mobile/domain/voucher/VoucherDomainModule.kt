/*
 * Registers the three voucher use cases as Koin factories, so each lookup builds a fresh instance
 * with the default dispatcher.
 */
package com.galranex.mobile.domain.voucher

import org.koin.dsl.module

val voucherDomainModule = module {
    factory { GetVouchersUseCase(voucherDataSource = get()) }
    factory { PreviewVoucherUseCase(voucherDataSource = get()) }
    factory { GenerateVoucherUseCase(voucherDataSource = get()) }
}
