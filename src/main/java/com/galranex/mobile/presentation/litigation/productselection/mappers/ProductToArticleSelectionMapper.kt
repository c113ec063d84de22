/*
 * Turns marketplace products into article-selection entries, one per product, in the same order.
 */
package com.galranex.mobile.presentation.litigation.productselection.mappers

import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.presentation.compose.components.litigation.ArticleSelectionData

class ProductToArticleSelectionMapper {
    fun convertToModel(products: List<Product>): List<ArticleSelectionData> {
        return products.map {
                product ->
            ArticleSelectionData(
                id = product.id.toString(),
                title = product.title,
                imageUrl = product.images.firstOrNull()
            )
        }
    }
}
