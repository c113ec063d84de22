// Stand-in for ImageSlideshow's scale types (com.github.denzcoskun:ImageSlideshow, not served here).
package com.denzcoskun.imageslider.constants

enum class ScaleTypes { CENTER_CROP, CENTER_INSIDE, FIT }
