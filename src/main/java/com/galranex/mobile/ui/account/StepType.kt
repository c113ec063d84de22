package com.galranex.mobile.ui.account

/**
 * Names the two faces of a document page: recto and verso.
 */
enum class StepType {
    RECTO,
    VERSO,
}
