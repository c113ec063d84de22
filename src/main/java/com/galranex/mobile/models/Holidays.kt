/*
 * Mutable wrapper around a single GalranexUser reference.
 */
package com.galranex.mobile.models

import com.galranex.mobile.models.marketplace.GalranexUser

class Holidays(var user: GalranexUser)
