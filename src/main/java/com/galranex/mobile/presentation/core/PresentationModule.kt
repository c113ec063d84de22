/*
 * Builds the Koin dependency graph for the presentation layer by folding in feature modules and
 * registering mappers and view models. Mappers are factory definitions, so each resolution creates
 * a fresh instance. View models are created through Koin's viewModel DSL and scoped to the owner
 * that requests them. A dependency is looked up only when a definition is resolved, so declaration
 * order inside the block does not matter. Translator and the litigation, FAQ and image-upload use
 * cases must be defined in some module loaded with this one, or resolution fails at runtime.
 */
package com.galranex.mobile.presentation.core

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import com.galranex.mobile.domain.cdn.GetImageUploadUrlUseCase
import com.galranex.mobile.domain.faq.GetFaqUrlUseCase
import com.galranex.mobile.domain.litigation.ValidateLitigationFormUseCase
import com.galranex.mobile.domain.order.CreateLitigationUseCase
import com.galranex.mobile.presentation.delegate.NotificationDelegate
import com.galranex.mobile.presentation.litigation.OptionSelectionTypeMapper
import com.galranex.mobile.presentation.litigation.history.LitigationHistoryViewModel
import com.galranex.mobile.presentation.litigation.moredetails.MoreDetailsViewModel
import com.galranex.mobile.presentation.litigation.productselection.ProductSelectionViewModel
import com.galranex.mobile.presentation.litigation.productselection.mappers.ProductToArticleSelectionMapper
import com.galranex.mobile.presentation.litigation.signalissue.SignalIssueViewModel
import com.galranex.mobile.presentation.litigation.signalissue.mappers.LitigationCategoryMapper
import com.galranex.mobile.presentation.litigation.signalissue.mappers.LitigationTypeMapper
import com.galranex.mobile.presentation.pushsettings.pushSettingsPresentationModule
import com.galranex.mobile.presentation.voucher.voucherPresentationModule
import com.galranex.mobile.presentation.wishlist.wishlistPresentationModule
import com.galranex.mobile.ui.account.accountPresentationModule
import com.galranex.mobile.ui.auth.authPresentationModule
import com.galranex.mobile.ui.core.translator.Translator
import com.galranex.mobile.ui.orders.DeliveryInfoArrangementsMapper
import com.galranex.mobile.ui.orders.DeliveryInfoMapper
import com.galranex.mobile.ui.sell.shipping.SellerCarriersViewModel

val presentationModule = module {

    // Their definitions join this module's graph, so loading presentationModule also brings in the
    // account, auth, push-settings, voucher and wishlist bindings.
    includes(accountPresentationModule)
    includes(authPresentationModule)
    includes(pushSettingsPresentationModule)
    includes(voucherPresentationModule)
    includes(wishlistPresentationModule)

    factory { DeliveryInfoArrangementsMapper(get<Translator>()) }
    factory { DeliveryInfoMapper(get<Translator>(), get<DeliveryInfoArrangementsMapper>()) }
    // androidContext() only works if the Android context was registered when Koin started;
    // otherwise resolving this delegate throws.
    factory { NotificationDelegate(androidContext()) }
    factory { LitigationTypeMapper() }
    factory { LitigationCategoryMapper() }
    factory { OptionSelectionTypeMapper(get<Translator>()) }
    factory { ProductToArticleSelectionMapper() }
    viewModel { SellerCarriersViewModel(get<Translator>()) }
    viewModel {
        // The SavedStateHandle passed through get() is supplied by Koin's view-model resolution
        // from the owner's saved state.
        SignalIssueViewModel(
            savedStateHandle = get(),
            translator = get<Translator>(),
            litigationTypeMapper = get<LitigationTypeMapper>(),
            litigationCategoryMapper = get<LitigationCategoryMapper>(),
            createLitigationUseCase = get<CreateLitigationUseCase>(),
            getFaqUrlUseCase = get<GetFaqUrlUseCase>()
        )
    }
    viewModel {
        ProductSelectionViewModel(
            savedStateHandle = get(),
            translator = get<Translator>(),
            productToArticleSelectionMapper = get<ProductToArticleSelectionMapper>()
        )
    }
    viewModel {
        // get<Context>() resolves the same context that androidContext() returns. This view model
        // and SignalIssueViewModel both use the CreateLitigationUseCase binding.
        MoreDetailsViewModel(
            context = get<Context>(),
            savedStateHandle = get(),
            getImageUploadUrlUseCase = get<GetImageUploadUrlUseCase>(),
            createLitigationUseCase = get<CreateLitigationUseCase>(),
            validateLitigationFormUseCase = get<ValidateLitigationFormUseCase>(),
            optionSelectionTypeMapper = get<OptionSelectionTypeMapper>()
        )
    }
    viewModel {
        LitigationHistoryViewModel(
            translator = get<Translator>(),
            deliveryInfoMapper = get<DeliveryInfoMapper>()
        )
    }
}
