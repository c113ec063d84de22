/*
 * Lists four document kinds as plain enum constants without serialized names.
 */
package com.galranex.mobile.services.responses.galranex

enum class DocumentType {
    IDENTITY,
    DRIVE,
    DRIVEPAPER,
    PASSEPORT
}
