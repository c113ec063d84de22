/*
 * Builds the Koin module for the data layer. It pulls in the Retrofit setup and each feature's
 * data module. It also registers one shared Gson, one SharedPreferences file named after the
 * app_name string, and a new DefaultApiExceptionMapper for each injection.
 */
package com.galranex.mobile.data.core

import android.content.Context
import android.content.SharedPreferences
import com.galranex.mobile.R
import com.galranex.mobile.data.core.exceptions.mappers.ApiExceptionMapper
import com.galranex.mobile.data.core.exceptions.mappers.DefaultApiExceptionMapper
import com.galranex.mobile.data.core.network.retrofitModule
import com.galranex.mobile.data.datasources.auth.authDataModule
import com.galranex.mobile.data.datasources.cdn.cdnModule
import com.galranex.mobile.data.datasources.order.orderDataModule
import com.galranex.mobile.data.datasources.pushsettings.pushSettingsDataModule
import com.galranex.mobile.data.datasources.user.userDataModule
import com.galranex.mobile.data.datasources.voucher.voucherDataModule
import com.google.gson.Gson
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val dataModule = module {
    includes(retrofitModule)

    single { Gson() }

    // The file name comes from the app_name resource, so changing that string points to a
    // different file and the old values are not read.
    single<SharedPreferences> {
        androidContext().getSharedPreferences(androidContext().getString(R.string.app_name), Context.MODE_PRIVATE)
    }

    // factory gives every consumer its own mapper instance, unlike the single definitions above.
    factory<ApiExceptionMapper> {
        DefaultApiExceptionMapper()
    }
    includes(orderDataModule)
    includes(authDataModule)
    includes(pushSettingsDataModule)
    includes(userDataModule)
    includes(voucherDataModule)
    includes(cdnModule)
}
