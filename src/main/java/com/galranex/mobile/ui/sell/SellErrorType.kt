/*
 * A closed set of sell error kinds: one singleton per form field, with title and description
 * variants, plus a data case carrying a MarketplaceAttribute, so a when over it can be exhaustive.
 */
package com.galranex.mobile.ui.sell

import com.galranex.mobile.models.contentful.MarketplaceAttribute

sealed class SellErrorType {
    object photo : SellErrorType()
    object title : SellErrorType()
    object titleVinted : SellErrorType()
    object titleReferral : SellErrorType()
    object description : SellErrorType()
    object descriptionVinted : SellErrorType()
    object descriptionReferral : SellErrorType()
    object price : SellErrorType()
    object category : SellErrorType()
    object weight : SellErrorType()
    object address : SellErrorType()
    object date : SellErrorType()
    
    data class missingAttributesNonFacultative(val attr : MarketplaceAttribute) : SellErrorType()
}
