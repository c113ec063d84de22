// Stand-in for denzcoskun's ImageSlider (com.github.denzcoskun:ImageSlideshow, not served here): a
// ViewPager2 of images loaded with Glide; a tap on a slide reports its position.
package com.denzcoskun.imageslider

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.interfaces.ItemClickListener
import com.denzcoskun.imageslider.models.SlideModel

/**
 * Slides here show only the image, with no page indicator, title or automatic cycling, all of
 * which the library's slider provides.
 */
class ImageSlider(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val pager = ViewPager2(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var itemClickListener: ItemClickListener? = null

    fun setImageList(imageList: List<SlideModel>, scaleType: ScaleTypes) {
        val fit = when (scaleType) {
            ScaleTypes.CENTER_CROP -> ImageView.ScaleType.CENTER_CROP
            ScaleTypes.CENTER_INSIDE -> ImageView.ScaleType.CENTER_INSIDE
            ScaleTypes.FIT -> ImageView.ScaleType.FIT_XY
        }
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = imageList.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                this.scaleType = fit
            }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val image = holder.itemView as ImageView
                Glide.with(image).load(imageList[position].imageUrl).into(image)
                // Only onItemSelected is ever called here, while the library also reports double
                // taps through doubleClick.
                image.setOnClickListener { itemClickListener?.onItemSelected(holder.bindingAdapterPosition) }
            }
        }
    }

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }
}
