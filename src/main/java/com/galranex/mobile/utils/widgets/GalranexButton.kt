/*
 * Builds a card-based button that inflates its own layout, reads its initial text, start icon,
 * style, size, loader and font weight from XML attributes, and lets callers change these later.
 * setupView fixes the size first, because onMeasure, configureTextView and setStyle all read it.
 * setStyle maps a Style to a ButtonConfig of color and dimension resources and applies them to the
 * card, its inner container, the text and both progress indicators. setLoaderType switches between
 * plain text, text under a horizontal fill bar, and a circular spinner, and turns clickability off
 * while a loader shows. Configuration bundles the runtime settings that updateConfiguration
 * applies in one call.
 */
package com.galranex.mobile.utils.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ViewGalranexButtonBinding
import com.galranex.mobile.utils.extensions.gone
import com.galranex.mobile.utils.extensions.setRippleDrawable
import com.galranex.mobile.utils.extensions.visible
import com.google.android.material.card.MaterialCardView

class GalranexButton : MaterialCardView {

    /**
     * Reused by every measure pass to hold the text's glyph bounds, so onMeasure allocates no new
     * Rect each time.
     */
    private val bounds = Rect()

    private lateinit var binding: ViewGalranexButtonBinding
    /**
     * Assigned only in setupView. onMeasure, setStyle and configureTextView read it, so any of
     * them running before setupView has set it throws UninitializedPropertyAccessException.
     */
    private lateinit var size: Size

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle,
    ) {
        // Each constructor inflates the layout into this card, makes the card clickable and
        // focusable, and only then reads attributes, since setupView writes through binding.
        binding = ViewGalranexButtonBinding.inflate(LayoutInflater.from(context), this)
        isClickable(true)
        setupView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewGalranexButtonBinding.inflate(LayoutInflater.from(context), this)
        isClickable(true)
        setupView(attrs)
    }

    constructor(context: Context) : super(context) {
        binding = ViewGalranexButtonBinding.inflate(LayoutInflater.from(context), this)
        isClickable(true)
        // With no attribute set, every styled attribute falls back to the defaults passed in
        // setupView: enabled, YELLOW, NORMAL, no loader, regular weight.
        setupView(null)
    }

    /**
     * Width is EXACTLY or the text's measured glyph bounds plus the small start and end paddings
     * and the text view's compound paddings (its own paddings, start drawable and drawable
     * padding), whatever the size; height always comes from the size. With paddings of 16 px each and text
     * 80 px wide, the width is 112 px. Text hidden by the circular loader still counts.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val method = MeasureSpec.getMode(widthMeasureSpec)
        val width = if (method == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(widthMeasureSpec)
        } else {
            binding.text.paint.getTextBounds(
                binding.text.text.toString(),
                0,
                binding.text.text.length,
                bounds,
            )
            resources.getDimensionPixelSize(R.dimen.buttonSmallPaddingStart) +
                binding.text.compoundPaddingStart +
                bounds.width() +
                binding.text.compoundPaddingEnd +
                resources.getDimensionPixelSize(R.dimen.buttonSmallPaddingEnd)
        }

        val height = when (size) {
            Size.NORMAL -> resources.getDimensionPixelSize(R.dimen.buttonHeight)
            Size.MEDIUM -> resources.getDimensionPixelSize(R.dimen.buttonMediumHeight)
            Size.SMALL -> resources.getDimensionPixelSize(R.dimen.buttonSmallHeight)
        }

        // Both dimensions are forced to EXACTLY, so an AT_MOST limit from the parent does not
        // clamp the text-derived width.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
        )
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.text.isEnabled = enabled
        binding.container.isEnabled = enabled
        strokeColor
    }

    /**
     * Applies text, then style, then loader, then the enabled state, so the loader's clickability
     * and the final enabled state are set after the colors.
     */
    fun updateConfiguration(configuration: Configuration) {
        setText(configuration.text)
        setStyle(configuration.style)
        setLoaderType(configuration.loaderType)
        setEnabled(configuration.isEnabled)
    }

    // Property forms of the setters, as callers assign them
    @set:JvmName("assignText") var text: CharSequence
        get() = binding.text.text
        set(value) = setText(value)
    @set:JvmName("assignLabel") var label: CharSequence
        get() = binding.text.text
        set(value) = setLabel(value)
    /**
     * Assigning null stores null but leaves the current look unchanged. A non-null value is
     * applied through setStyle, which stores it again.
     */
    @set:JvmName("assignStyle") var style: Style?
        get() = currentStyle
        set(value) {
            currentStyle = value
            value?.let { setStyle(it) }
        }
    /**
     * Non-null after construction, because setupView always calls setStyle.
     */
    private var currentStyle: Style? = null

    fun setText(text: CharSequence) {
        binding.text.text = text
    }

    fun setLabel(text: CharSequence) {
        setText(text)
    }

    fun setText(@StringRes textResId: Int) {
        // A resource id of 0, which setupView passes when no text attribute is given, leaves the
        // current text unchanged.
        if (textResId != 0) binding.text.setText(textResId)
    }

    fun disable() {
        isEnabled = false
    }

    fun enable() {
        isEnabled = true
    }

    fun setStyle(buttonStyle: Style) {
        currentStyle = buttonStyle
        // Each branch lists background, pressed, disabled and text color resources and the corner
        // radius. Only the two outline styles add a stroke width and a stroke color.
        val config = when (buttonStyle) {
            Style.YELLOW -> ButtonConfig(
                R.color.colorYellow,
                R.color.colorYellowRipple,
                R.color.colorGreySemiLight,
                R.color.button_generic_dark_text,
                R.dimen.buttonRadius,
            )
            Style.AQUA -> ButtonConfig(
                R.color.colorAqua,
                R.color.colorAquaRipple,
                R.color.colorGreySemiLight,
                R.color.button_generic_light_text,
                R.dimen.buttonRadius,
            )
            Style.ORANGE -> ButtonConfig(
                R.color.colorOrange,
                R.color.colorOrangeRipple,
                R.color.colorGreySemiLight,
                R.color.button_generic_dark_text,
                R.dimen.buttonRadius,
            )
            Style.WHITE -> ButtonConfig(
                R.color.colorWhite,
                R.color.colorWhiteRipple,
                R.color.colorGrey2,
                R.color.button_generic_dark_text,
                R.dimen.buttonRadius,
            )
            Style.WHITE_OUTLINE -> ButtonConfig(
                R.color.colorWhite,
                R.color.colorWhiteRipple,
                R.color.colorWhite,
                R.color.button_generic_dark_text,
                R.dimen.buttonRadius,
                R.dimen.buttonBackgroundStroke,
                R.color.button_generic_dark_text,
            )
            Style.GREY_OUTLINE -> ButtonConfig(
                R.color.colorWhite,
                R.color.colorGreyRipple,
                R.color.colorGreySemiLight,
                R.color.button_generic_dark_text,
                R.dimen.buttonRadius,
                R.dimen.buttonLightBackgroundStroke,
                R.color.colorGrey2,
            )
            Style.TRANSPARENT -> ButtonConfig(
                R.color.colorTransparent,
                R.color.colorTransparentRipple,
                R.color.colorGreySemiLight,
                R.color.button_generic_dark_text,
                R.dimen.buttonRadius,
            )
        }

        // A style without a stroke sets the width to 0. The previous stroke color is kept but is
        // not drawn at zero width.
        strokeWidth = if (config.stroke != 0) {
            resources.getDimensionPixelOffset(config.stroke)
        } else {
            0
        }
        if (config.strokeColor != 0) {
            setStrokeColor(ContextCompat.getColorStateList(context, config.strokeColor))
        }

        radius = resources.getDimension(config.radius)

        cardElevation = 0F
        setCardBackgroundColor(ContextCompat.getColor(context, config.colorBackground))

        // The card's own ripple is made transparent, so pressed and disabled feedback comes only
        // from the drawable set on the inner container below.
        rippleColor = ColorStateList.valueOf(Color.TRANSPARENT)

        binding.container.setRippleDrawable(
            config.colorBackground,
            config.colorBackgroundPressed,
            config.colorBackgroundDisabled,
            config.radius,
        )

        binding.text.setTextColor(
            ContextCompat.getColorStateList(
                context,
                config.contentTextColorStateList,
            ),
        )
        // The horizontal indicator uses the pressed color and a transparent track, and its
        // thickness equals the button height for the current size. When shown, it fills the button
        // from the start edge as progress grows.
        binding.horizontalProgressBar.let {
            it.setIndicatorColor(ContextCompat.getColor(it.context, config.colorBackgroundPressed))
            it.trackColor = Color.TRANSPARENT
            it.setTrackCornerRadius(it.resources.getDimensionPixelSize(R.dimen.big_margin))
            val height = when (size) {
                Size.NORMAL -> it.resources.getDimensionPixelSize(R.dimen.buttonHeight)
                Size.MEDIUM -> it.resources.getDimensionPixelSize(R.dimen.buttonMediumHeight)
                Size.SMALL -> it.resources.getDimensionPixelSize(R.dimen.buttonSmallHeight)
            }
            it.trackThickness = height
        }

        // Resolving the text color state list as a single color takes its default color, so the
        // spinner does not follow the enabled state.
        binding.circularProgressBar.setIndicatorColor(
            ContextCompat.getColor(
                context,
                config.contentTextColorStateList,
            ),
        )
    }

    fun setLoaderType(loaderType: LoaderType) {
        // Both loader types make the card neither clickable nor focusable. HORIZONTAL keeps the
        // text visible under the bar, while CIRCULAR hides the text and shows only the spinner.
        // NONE restores clickability.
        when (loaderType) {
            LoaderType.HORIZONTAL -> {
                isClickable(false)
                binding.text.visible()
                binding.horizontalProgressBar.visible()
                binding.circularProgressBar.gone()
            }
            LoaderType.CIRCULAR -> {
                isClickable(false)
                binding.text.gone()
                binding.horizontalProgressBar.gone()
                binding.circularProgressBar.visible()
            }
            LoaderType.NONE -> {
                isClickable(true)
                binding.text.visible()
                binding.horizontalProgressBar.gone()
                binding.circularProgressBar.gone()
            }
        }
    }

    fun startLoading() = setLoaderType(LoaderType.defaultLoading)

    fun removeLoading() = setLoaderType(LoaderType.NONE)

    fun updateLoaderProgress(progress: Int) {
        // The second argument animates the indicator to the new value instead of jumping to it.
        binding.horizontalProgressBar.setProgressCompat(progress, true)
    }

    private fun setupView(attributeSet: AttributeSet?) {
        // Every value is copied into a local before recycle(), because the typed array must not be
        // read after it is recycled.
        context.obtainStyledAttributes(attributeSet, R.styleable.GalranexButton).apply {
            // Indices into R.styleable.GalranexButton
            val size = Size.fromPosition(getInt(7, Size.default.position))

            val textRes = getResourceId(1, 0)
            val drawableResstart = getResourceId(2, 0)
            val drawableResTintStart = getResourceId(3, 0)
            val enabledButton = getBoolean(0, true)
            // An unknown index falls back through fromPosition. For example, a style value of 9
            // matches no entry, so the button becomes YELLOW.
            val style = Style.fromPosition(getInt(6, Style.default.position))
            val loaderType = LoaderType.fromPosition(getInt(5, LoaderType.default.position))
            val semiBold = getBoolean(8, false)
            val bold = getBoolean(4, false)

            recycle()

            isEnabled = enabledButton
            // Must precede configureTextView and setStyle, which both read size.
            this@GalranexButton.size = size
            setText(textRes)

            configureTextView(drawableResstart, drawableResTintStart)

            setStyle(style)

            setLoaderType(loaderType)

            if (semiBold) setSemiBold()
            // If both flags are set, bold is applied second and replaces the semi-bold font.
            if (bold) setBold()
        }
    }

    private fun configureTextView(
        @DrawableRes drawableResStart: Int,
        @ColorRes drawableResTintStart: Int,
    ) {
        binding.text.run {
            // The dimension is converted to whole pixels and then applied in PX units, so the text
            // is not scaled a second time.
            val textSize = when (size) {
                Size.NORMAL -> resources.getDimensionPixelOffset(R.dimen.buttonNormalTextSize)
                Size.MEDIUM -> resources.getDimensionPixelOffset(R.dimen.buttonMediumTextSize)
                Size.SMALL -> resources.getDimensionPixelOffset(R.dimen.buttonSmallTextSize)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

            if (drawableResStart != 0) {
                val leftDrawable = resources.getDimensionPixelSize(R.dimen.buttonDrawablePadding)
                // Setting the drawable with intrinsic bounds gives it its natural size, which
                // makes bounds.width() below meaningful.
                setCompoundDrawablesWithIntrinsicBounds(drawableResStart, 0, 0, 0)
                val leftRightDrawable = compoundDrawables
                // The end padding adds the icon width to the gap. With a 24 px icon and an 8 px
                // gap, the padding is 8 px at the start and 32 px at the end, and the drawable
                // padding is 8 px.
                setPadding(
                    leftDrawable,
                    0,
                    leftDrawable + leftRightDrawable.first().bounds.width(),
                    0,
                )
                compoundDrawablePadding = leftDrawable
                // The tint is applied only when a start icon was set.
                if (drawableResTintStart != 0) {
                    TextViewCompat.setCompoundDrawableTintList(
                        binding.text,
                        ContextCompat.getColorStateList(context, drawableResTintStart),
                    )
                }
            }
        }
    }

    private fun setSemiBold() {
        val typeFace = ResourcesCompat.getFont(context, R.font.font_really_large_demibold)
        binding.text.typeface = typeFace
    }

    private fun setBold() {
        val typeFace = ResourcesCompat.getFont(context, R.font.font_really_large_bold)
        binding.text.typeface = typeFace
    }

    private inner class ButtonConfig(
        @ColorRes val colorBackground: Int,
        @ColorRes val colorBackgroundPressed: Int,
        @ColorRes val colorBackgroundDisabled: Int,
        @ColorRes val contentTextColorStateList: Int,
        @DimenRes val radius: Int,
        @DimenRes val stroke: Int = 0,
        @ColorRes val strokeColor: Int = 0,
    )

    /**
     * Clickability and focusability are kept equal, so a loading button can be neither tapped nor
     * focused.
     */
    private fun isClickable(isClickable: Boolean) {
        this.isClickable = isClickable
        this.isFocusable = isClickable
    }

    data class Configuration(
        val text: CharSequence,
        val style: Style,
        val loaderType: LoaderType = LoaderType.default,
        val isEnabled: Boolean = true,
    )

    enum class Style(val position: Int) {
        YELLOW(position = 0),
        WHITE(position = 1),
        WHITE_OUTLINE(position = 2),
        GREY_OUTLINE(position = 3),
        TRANSPARENT(position = 4),
        AQUA(position = 5),
        ORANGE(position = 6),
        ;

        companion object {
            val default get() = YELLOW

            /**
             * first throws when nothing matches, and that case returns default instead. Duplicates
             * cannot arise, since each position is distinct.
             */
            fun fromPosition(position: Int): Style {
                return try {
                    entries.first { it.position == position }
                } catch (ex: NoSuchElementException) {
                    default
                }
            }
        }
    }

    enum class Size(val position: Int) {
        NORMAL(position = 0),
        MEDIUM(position = 1),
        SMALL(position = 2),
        ;

        companion object {
            val default get() = NORMAL

            fun fromPosition(position: Int): Size {
                return try {
                    entries.first { it.position == position }
                } catch (ex: NoSuchElementException) {
                    default
                }
            }
        }
    }

    enum class LoaderType(val position: Int) {
        /**
         * NONE has position -1, which is also the attribute default, so a button without a loader
         * attribute starts with no loader.
         */
        NONE(position = -1),
        HORIZONTAL(position = 0),
        CIRCULAR(position = 1),
        ;

        companion object {
            val default get() = NONE
            /**
             * startLoading uses this value, so it hides the text and shows the spinner.
             */
            val defaultLoading get() = CIRCULAR

            fun fromPosition(position: Int): LoaderType {
                return try {
                    entries.first { it.position == position }
                } catch (ex: NoSuchElementException) {
                    default
                }
            }
        }
    }
}
