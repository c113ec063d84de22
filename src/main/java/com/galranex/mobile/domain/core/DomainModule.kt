/*
 * Builds the Koin module for the domain layer by merging feature sub-modules and registering the
 * litigation, upload, FAQ and error-mapping classes. Every binding here is a factory, so each
 * injection creates a new instance. Constructor arguments come from get(), which Koin resolves
 * from definitions elsewhere in the loaded graph.
 */
package com.galranex.mobile.domain.core

import com.galranex.mobile.domain.auth.authDomainModule
import com.galranex.mobile.domain.cdn.GetImageUploadUrlUseCase
import com.galranex.mobile.domain.cdn.UploadFileUseCase
import com.galranex.mobile.domain.faq.GetFaqUrlUseCase
import com.galranex.mobile.domain.litigation.ValidateLitigationFormUseCase
import com.galranex.mobile.domain.order.AnswerLitigationArrangementUseCase
import com.galranex.mobile.domain.order.CancelLitigationUseCase
import com.galranex.mobile.domain.order.CreateLitigationUseCase
import com.galranex.mobile.domain.order.GetLitigationOrderByIdUseCase
import com.galranex.mobile.domain.order.ProposeLitigationArrangementUseCase
import com.galranex.mobile.domain.order.SwitchLitigationToCareUseCase
import com.galranex.mobile.domain.pushsettings.pushSettingsDomainModule
import com.galranex.mobile.domain.temporarydeletedproducts.temporaryDeletedProductDomainModule
import com.galranex.mobile.domain.user.userDomainModule
import com.galranex.mobile.domain.voucher.voucherDomainModule
import com.galranex.mobile.ui.auth.mapper.ErrorMapper

import org.koin.dsl.module

val domainModule = module {
    factory {
        ErrorMapper(get())
    }
    // includes merges each sub-module's definitions into this one, so loading domainModule alone
    // also loads them.
    includes(authDomainModule)
    includes(pushSettingsDomainModule)
    includes(temporaryDeletedProductDomainModule)
    includes(userDomainModule)
    includes(voucherDomainModule)
    factory { GetLitigationOrderByIdUseCase(orderDataSource = get()) }
    factory { UploadFileUseCase(get()) }
    // The uploadFileUseCase argument resolves through the UploadFileUseCase factory just above, so
    // each instance gets its own fresh uploader.
    factory { GetImageUploadUrlUseCase(
        cdnRestDataSource = get(),
        uploadFileUseCase = get()
    ) }
    factory { CreateLitigationUseCase(orderRestDataSource = get()) }
    factory { CancelLitigationUseCase(orderRestDataSource = get()) }
    factory { ProposeLitigationArrangementUseCase(orderRestDataSource = get()) }
    factory { AnswerLitigationArrangementUseCase(orderRestDataSource = get()) }
    factory { SwitchLitigationToCareUseCase(orderRestDataSource = get()) }
    // These two take no constructor arguments and need nothing from the graph.
    factory { ValidateLitigationFormUseCase() }
    factory { GetFaqUrlUseCase() }
}
