// Stand-in for ImageSlideshow's click listener (com.github.denzcoskun:ImageSlideshow, not served here).
package com.denzcoskun.imageslider.interfaces

interface ItemClickListener {
    fun onItemSelected(position: Int)
    fun doubleClick(position: Int)
}
