/*
 * Shows a dialog card with an optional image, chip, title, subtitle and two buttons, each hidden
 * when it has nothing to show. newInstance writes labels, colors and the cancelable flag into the
 * arguments, and the getters read them back from requireArguments on every access. The image and
 * callbacks are plain fields. onCreateView inflates the binding and prepares the dialog window,
 * onViewCreated fills the views and then attaches the click actions, and onDestroyView drops the
 * binding.
 */
package com.galranex.mobile.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.transition.Slide
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.R
import com.galranex.mobile.databinding.DialogGenericBinding
import com.galranex.mobile.utils.extensions.setBoldText
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

/**
 * Must be built through newInstance, which keeps the texts, colors and cancelable flag in the
 * arguments, so a dialog the system recreates shows them again. The image and the button callbacks
 * can't go in a Bundle: a recreated dialog shows no image, and its buttons only dismiss it.
 */
class GenericDialogFragment : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?., so calls
     * outside that window do nothing.
     */
    private var binding: DialogGenericBinding? = null
    private val cancelable: Boolean get() = requireArguments().getBoolean("cancelable", true)

    /**
     * The !! and valueOf throw if the key is missing or holds an unknown name; newInstance always
     * writes a valid name.
     */
    private val dialogColor: DialogColor get() = DialogColor.valueOf(requireArguments().getString("dialogColor")!!)

    private var image: Drawable? = null
    private var imageBackgroundColor: Int? = null

    /**
     * A missing key reads as empty, which hides the chip.
     */
    private val chipLabel: String get() = requireArguments().getString("chipLabel").orEmpty()
    private val chipColor: ChipColor get() = ChipColor.valueOf(requireArguments().getString("chipColor")!!)

    private val titleLabel: String get() = requireArguments().getString("titleLabel").orEmpty()

    private val subtitleLabel: String get() = requireArguments().getString("subtitleLabel").orEmpty()
    private val subtitleBoldTexts: List<String> get() = requireArguments().getStringArrayList("subtitleBoldTexts").orEmpty()

    private val positiveButtonLabel: String get() = requireArguments().getString("positiveButtonLabel").orEmpty()
    /**
     * Defaults to a no-op, so a button still dismisses the dialog when no callback was set.
     */
    private var positiveButtonCallback: (Context) -> Unit = {}

    private val negativeButtonLabel: String get() = requireArguments().getString("negativeButtonLabel").orEmpty()
    private var negativeButtonCallback: (Context) -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogGenericBinding.inflate(inflater, container, false)
        // Window setup runs only when the fragment actually has a dialog.
        dialog?.let {
            it.setCancelable(cancelable)
            it.window?.apply {
                // A transparent window background leaves only the card's own color and shape
                // visible.
                val shadowLessBackground = ColorDrawable(Color.TRANSPARENT)
                this.setBackgroundDrawable(shadowLessBackground)
                // requestFeature throws once window content is set, so it must run here, before
                // DialogFragment installs the view.
                this.requestFeature(Window.FEATURE_NO_TITLE)
            }
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupViews() {
        // Maps each DialogColor to one color resource for the card background.
        when (dialogColor) {
            DialogColor.GREEN -> binding?.genericDialogCardview?.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorAquaLight))
            DialogColor.RED -> binding?.genericDialogCardview?.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorCoralVeryLight))
            DialogColor.WHITE -> binding?.genericDialogCardview?.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
        }

        if (image != null) {
            binding?.genericDialogImage?.setImageDrawable(image)
            // Holds a color resource id, resolved through ContextCompat.getColor, and is ignored
            // when there is no image.
            imageBackgroundColor?.let {
                binding?.genericDialogImage?.setBackgroundColor(ContextCompat.getColor(requireContext(), it))
            }
        } else {
            binding?.genericDialogImage?.visibility = View.GONE
        }

        // chipColor is read only when a label is present; with no label the chip is hidden
        // whatever its color.
        if (chipLabel.isNotEmpty()) {
            binding?.genericDialogChip?.text = chipLabel
            when (chipColor) {
                ChipColor.GREEN -> binding?.genericDialogChip?.background = ContextCompat.getDrawable(requireContext(), R.drawable.border_green_filled_medium)
                ChipColor.LILY -> binding?.genericDialogChip?.background = ContextCompat.getDrawable(requireContext(), R.drawable.border_lily_filled_12)
                ChipColor.RED -> binding?.genericDialogChip?.background = ContextCompat.getDrawable(requireContext(), R.drawable.border_coral_medium)
            }
        } else {
            binding?.genericDialogChip?.visibility = View.GONE
        }

        if (titleLabel.isNotEmpty()) {
            binding?.genericDialogTitle?.text = titleLabel
        } else {
            binding?.genericDialogTitle?.visibility = View.GONE
        }

        if (subtitleLabel.isNotEmpty()) {
            binding?.genericDialogSubtitle?.setBoldText(requireContext(), subtitleLabel, subtitleBoldTexts)
        } else {
            binding?.genericDialogSubtitle?.visibility = View.GONE
        }

        // A hidden button also makes its callback unreachable.
        if (positiveButtonLabel.isNotEmpty()) {
            binding?.genericDialogPositiveButton?.text = positiveButtonLabel
        } else {
            binding?.genericDialogPositiveButton?.visibility = View.GONE
        }

        if (negativeButtonLabel.isNotEmpty()) {
            binding?.genericDialogNegativeButton?.text = negativeButtonLabel
        } else {
            binding?.genericDialogNegativeButton?.visibility = View.GONE
        }
    }

    private fun configActions() {
        binding?.genericDialogPositiveButton?.setSafeOnClickListener {
            // dismiss() commits its transaction asynchronously, so the fragment is still attached
            // and requireContext still works for the callback.
            dismiss()
            positiveButtonCallback.invoke(requireContext())
        }

        binding?.genericDialogNegativeButton?.setSafeOnClickListener {
            dismiss()
            negativeButtonCallback.invoke(requireContext())
        }
    }

    companion object {
        const val FRAGMENT_TAG = "GenericDialogFragment"

        /**
         * Null colors default to WHITE card and GREEN chip, and null labels become empty, so those
         * views hide. For example, newInstance(300, null, null, null, "New", null, "Hi",
         * emptyList(), "OK", {}, null, {}, true) gives a white card with no image, a green "New"
         * chip, no title, subtitle "Hi", only an OK button, and a 300 ms slide.
         */
        fun newInstance(duration: Int, dialogColor: DialogColor?, image: Drawable?, imageBackgroundColor: Int?, chipLabel: String?, chipColor: ChipColor?, titleLabel: String?, subtitleLabel: String, subtitleBoldTexts: List<String>, positiveButtonLabel: String?, positiveButtonCallback: (Context) -> Unit, negativeButtonLabel: String?, negativeButtonCallback: (Context) -> Unit, cancelable: Boolean): GenericDialogFragment {
            val fragment = GenericDialogFragment().apply {
                arguments = bundleOf(
                    "dialogColor" to (dialogColor ?: DialogColor.WHITE).name,
                    "chipLabel" to (chipLabel ?: ""),
                    "chipColor" to (chipColor ?: ChipColor.GREEN).name,
                    "titleLabel" to (titleLabel ?: ""),
                    "subtitleLabel" to subtitleLabel,
                    "subtitleBoldTexts" to ArrayList(subtitleBoldTexts),
                    "positiveButtonLabel" to (positiveButtonLabel ?: ""),
                    "negativeButtonLabel" to (negativeButtonLabel ?: ""),
                    "cancelable" to cancelable
                )
                this.image = image
                this.imageBackgroundColor = imageBackgroundColor
                this.positiveButtonCallback = positiveButtonCallback
                this.negativeButtonCallback = negativeButtonCallback
            }
            // A single Slide toward the end edge serves as both enter and exit transition, with
            // duration in milliseconds.
            Slide(GravityCompat.END).apply {
                this.duration = duration.toLong()
            }.let {
                fragment.enterTransition = it
                fragment.exitTransition = it
            }
            return fragment
        }

        /**
         * Stored in the arguments by name; setupViews maps each constant to one chip drawable.
         */
        enum class ChipColor {
            GREEN,
            LILY,
            RED
        }

        /**
         * Stored by name like ChipColor; setupViews maps each constant to one card color resource.
         */
        enum class DialogColor {
            GREEN,
            WHITE,
            RED
        }
    }
}
