// Stand-in for ImageSlideshow's slide (com.github.denzcoskun:ImageSlideshow, not served here).
package com.denzcoskun.imageslider.models

class SlideModel(val imageUrl: String? = null)
