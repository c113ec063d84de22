/*
 * Names the two step kinds, RECTO and VERSO.
 */
package com.galranex.mobile.services.responses.galranex

enum class StepType {

    RECTO,
    VERSO
}
