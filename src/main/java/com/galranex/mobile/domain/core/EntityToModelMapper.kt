/*
 * A single-method functional interface, so a lambda can convert an entity to a model.
 */
package com.galranex.mobile.domain.core

fun interface EntityToModelMapper<Entity, Model> {
    fun convertToModel(entity: Entity): Model
}
