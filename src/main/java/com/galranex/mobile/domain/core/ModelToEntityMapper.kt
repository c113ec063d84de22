/*
 * A single-method functional interface, so a lambda can convert a model to an entity.
 */
package com.galranex.mobile.domain.core

fun interface ModelToEntityMapper<Model, Entity> {
    fun convertToEntity(model: Model): Entity
}
