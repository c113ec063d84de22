/*
 * Plain holder of a person's name, postal address parts and map coordinates, with every field
 * mutable.
 */
package com.galranex.mobile.models

class Address (
        var firstName: String,
        var lastName: String,
        var zipCode: String,
        var city: String,
        var street: String,
        var country: String,
        var countryCode: String,
        var latitude: Double,
        var longitude: Double
)
