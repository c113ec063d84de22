// Stand-in for Fotoapparat's preview scale type (io.fotoapparat:fotoapparat, not served here).
package io.fotoapparat.parameter

sealed class ScaleType {
    object CenterCrop : ScaleType()
    object CenterInside : ScaleType()
}
