/*
 * Koin bindings for the voucher screens: two view models built from injected dependencies, and a
 * new mapper for each request using the Android context.
 */
package com.galranex.mobile.presentation.voucher

import com.galranex.mobile.ui.core.translator.Translator
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val voucherPresentationModule = module {
    viewModel { VoucherHomeViewModel(get(), get()) }
    viewModel { GenerateVoucherViewModel(get(), get(), get()) }

    factory { VoucherEntityToUIModelMapper(androidContext(), get<Translator>()) }
}
