/*
 * Joins both converter interfaces so one class maps entities and models both ways.
 */
package com.galranex.mobile.domain.core

interface EntityMapper<Model, Entity>: EntityToModelMapper<Entity, Model>, ModelToEntityMapper<Model, Entity>
