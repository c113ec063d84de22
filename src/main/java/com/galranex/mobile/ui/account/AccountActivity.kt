/*
 * Shows and edits the signed-in account's profile: names, tag, description, photo, address, email,
 * password reset and PIN. setupViews fills the form from UserManager, preferring galranexUser over
 * user. setupActions wires each control. The save button validates the text fields, writes them
 * into the in-memory user objects and sends them through FirestoreManager, uploading a newly
 * picked photo in between. A picked photo reaches the activity through onActivityResult, which
 * stores its Uri in image and shows a preview; save reads that field later.
 */
package com.galranex.mobile.ui.account

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.transition.Slide
import android.view.Gravity
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityAccountBinding
import com.galranex.mobile.domain.entities.AuthType
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.GenericDialogFragment
import com.galranex.mobile.ui.auth.ModifyEmailActivity
import com.galranex.mobile.ui.pin.PinActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.launchImagePicker
import com.galranex.mobile.utils.extensions.openKeyboardDeprecated
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zhihu.matisse.Matisse
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

class AccountActivity : GalranexActivity() {

    private lateinit var binding: ActivityAccountBinding
    private val viewModel: AccountViewModel by viewModels()

    /**
     * Holds the path handed back by launchImagePicker's callback. onActivityResult parses it into
     * image only for a RESULT_OK result that has neither the picker request code nor a data Uri.
     */
    private var imagePath = ""
    /**
     * Uri of the photo picked on this screen, null until one is chosen. When save runs, a non-null
     * value is what selects the upload path.
     */
    var image: Uri? = null

    /**
     * Registered as a field initializer, so the launcher exists before the activity is started, as
     * the Activity Result API requires. On RESULT_OK the form is refilled from UserManager so the
     * new email shows, then a success message appears; any other result is ignored.
     */
    private val modifyEmailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            setupViews()
            MessageManager.displayShortMessage(getString(R.string.action_2fa_email_change_successful), true, this)
        }
    }

    companion object {
        /**
         * Boolean extra. When it is true, onCreate focuses the description field and opens the
         * keyboard before the fields are filled.
         */
        const val EXTRA_FOCUS_DESCRIPTION = "focusDescription"

        /**
         * These request codes are passed to launchImagePicker, and onRequestPermissionsResult and
         * onActivityResult tell incoming results apart by them.
         */
        const val PERMISSION_REQUEST_CODE = 100
        const val REQUEST_CODE_ANDROID_13 = 98
        /**
         * Only a result with this code is read as a Matisse selection in onActivityResult; any
         * other RESULT_OK result goes to the fallback branch.
         */
        const val REQUEST_CODE_CHOOSE = 99
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate. manageEdgeToEdge then pads the header for
        // the bottom inset only.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding = ActivityAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent.getBooleanExtra(EXTRA_FOCUS_DESCRIPTION, false)) {
            binding.description.requestFocus()
            openKeyboardDeprecated()
        }

        setupViews()
        setupActions()
        setupWindowAnimations()
        manageEdgeToEdge()
    }

    private fun manageEdgeToEdge() {
        binding.accountHeader.applyInsetsPadding(top = false, bottom = true)
    }


    /**
     * Runs again after an email change or an address edit, so each text field is set on every
     * call, even to an empty string, instead of only when a value exists.
     */
    private fun setupViews() {
        // Fields from galranexUser take priority and fall back to user, then to "".
        UserManager.user?.imageUrl?.let {
            // Loads a 300-wide variant via imageWidth and decodes it as RGB_565, which uses two
            // bytes per pixel instead of four. With no imageUrl, the view keeps the image it
            // already shows.
            Glide.with(this)
                .load(it.imageWidth(300))
                .apply(
                    RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate().format(DecodeFormat.PREFER_RGB_565)
                )
                .into(binding.editPhoto)
        }

        UserManager.galranexUser?.email?.let {
            binding.email.setText(it)
        } ?: run {
            binding.email.setText(UserManager.user?.email ?: "")
        }

        UserManager.galranexUser?.firstName?.let {
            binding.firstName.setText(it)
        } ?: run {
            binding.firstName.setText(UserManager.user?.firstName ?: "")
        }

        UserManager.galranexUser?.lastName?.let {
            binding.lastName.setText(it)
        } ?: run {
            binding.lastName.setText(UserManager.user?.lastName ?: "")
        }

        UserManager.galranexUser?.tag?.let {
            binding.tag.setText(it)
        } ?: run {
            binding.tag.setText(UserManager.user?.tag ?: "")
        }

        // The description has no fallback on user and is cleared when galranexUser has none.
        UserManager.galranexUser?.description?.let {
            binding.description.setText(it)
        } ?: run {
            binding.description.setText("")
        }

        // The street is written only when location is non-empty; otherwise the label keeps its
        // previous text.
        UserManager.user?.let { user ->
            if (user.location?.isNotEmpty() == true) {
                binding.tvSelectedAddress.text = user.address().street
            }
        }

        // The PIN row is only ever made visible here, never hidden, so once shown it stays shown
        // across refreshes.
        if (UserManager.galranexUser?.isPinSet == true) {
            binding.pinCode.visibility = View.VISIBLE
        }
    }

    private fun setupActions() {
        binding.changeEmail.setSafeOnClickListener {
            // The email change screen is launched only from the callback of the two-factor screen,
            // and its result returns through modifyEmailLauncher.
            NavigationManager.showTwoAuthenticationScreen(this, AuthType.CHANGE_EMAIL_CURRENT) {
                modifyEmailLauncher.launch(ModifyEmailActivity.newInstance(this))
            }
        }

        binding.accountBack.setSafeOnClickListener {
            onBackPressed()
        }

        binding.address.setSafeOnClickListener {
            // The callback calls setupViews again so the newly saved street appears.
            NavigationManager.showAddAddress(this, true, replaceFragment = true) {
                setupViews()
            }
        }

        binding.passwordModify.setSafeOnClickListener {
            showPasswordResetDialog()
        }
        
        binding.pinCode.setSafeOnClickListener {
            NavigationManager.showPinScreen(this, PinActivity.Companion.PinType.UPDATE_STEP_1)
        }
        
        binding.editPhotoText.setSafeOnClickListener {
            showImagePicker()
        }

        binding.editPhoto.setSafeOnClickListener {
            showImagePicker()
        }

        binding.saveButton.setSafeOnClickListener {
            closeKeyboard()
            // Null text becomes an empty string, so the empty-name checks below also catch fields
            // that were cleared.
            val firstName = binding.firstName.text?.toString() ?: ""
            val lastName = binding.lastName.text?.toString() ?: ""
            val tag = binding.tag.text?.toString() ?: ""
            val description = binding.description.text?.toString() ?: ""

            // An empty referral code would match every text, so it is only checked when present
            val referralCode = UserManager.galranexUser?.referralCode?.lowercase() ?: ""
            // The check is case-insensitive because both sides are lowercased. For example, the
            // code ABC12 becomes abc12 and matches the description "Use abc12 please".
            if (referralCode.isNotEmpty() && description.lowercase().contains(referralCode)) {
                // The dialog is built on App.instance.currentActivity, not on this. If no activity
                // is current, no dialog appears, but the save is still stopped by the return
                // below.
                App.instance.currentActivity?.let { activity ->
                    AlertDialog.Builder(activity).setMessage("Votre description ne peut pas contenir un code d'invitation. N'hésitez pas à le partager tout autour de vous !").setPositiveButton("Ok") { dialog, which ->
                        // Do nothing
                    }.show()
                }
                return@setSafeOnClickListener
            }
            if (referralCode.isNotEmpty() && (firstName.lowercase().contains(referralCode) || lastName.lowercase().contains(referralCode))) {
                App.instance.currentActivity?.let { activity ->
                    AlertDialog.Builder(activity).setMessage("Votre nom ne peut pas contenir un code d'invitation. N'hésitez pas à le partager tout autour de vous !").setPositiveButton("Ok") { dialog, which ->
                        // Do nothing
                    }.show()
                }
                return@setSafeOnClickListener
            }

            // The checks run in order and stop at the first failure: first name, then last name,
            // then two fixed substrings searched in the lowercased description.
            if (firstName.isEmpty()) {
                MessageManager.displayShortMessage(getString(R.string.stream_profil_need_firstname), false, this)
            } else if (lastName.isEmpty()) {
                MessageManager.displayShortMessage(getString(R.string.stream_profil_need_lastname), false, this)
            } else if (description.lowercase().contains("vinte") || description.lowercase().contains("members")) {
                MessageManager.displayLongMessage(
                    App.instance.applicationContext.getString(R.string.vinted_forbidden),
                    false,
                    App.instance.applicationContext
                )
            } else {
                // Loading is removed inside the callbacks below, either when the upload returns no
                // path or after updateGalranexUser reports back, always through runOnUiThread.
                binding.saveButton.startLoading()
                // The description is set on galranexUser in memory. The Firestore update below sends
                // only firstName and lastName through user.
                UserManager.galranexUser?.description = description

                UserManager.user?.let { user ->
                    user.firstName = firstName
                    user.lastName = lastName
                    user.tag = tag

                    // The user is saved first. With a new photo, the photo is uploaded, its URL is
                    // written to both user objects and the user is saved again before
                    // updateGalranexUser runs. Without a photo, updateGalranexUser runs straight away.
                    FirestoreManager.updateUser(user) {
                        // The save path splits on image. If a photo was picked, the user is saved
                        // a second time with the new URL before updateGalranexUser runs.
                        if (image != null) {
                            binding.saveButton.startLoading()
                            // The lambda's imagePath parameter shadows the activity's imagePath
                            // field. This callback touches views only through runOnUiThread.
                            UserManager.sendImage(image!!) { imagePath, exception ->
                                if (imagePath == null) {
                                    runOnUiThread { binding.saveButton.removeLoading() }
                                    return@sendImage
                                }
                                // The uploaded path is written to galranexUser.image and to
                                // user.imageUrl before the second updateUser call.
                                UserManager.galranexUser?.image = imagePath
                                // A failed upload returns above, so the existing URL is kept.
                                UserManager.user?.imageUrl = imagePath ?: ""
                                UserManager.user?.let { user ->
                                    FirestoreManager.updateUser(user) {
                                        UserManager.updateGalranexUser {
                                            runOnUiThread {
                                                if (it) {
                                                    // The screen closes only when the update succeeded
                                                    // and the activity is neither destroyed nor flagged
                                                    // by onPause. Otherwise it stays open, and only the
                                                    // loading state is removed.
                                                    if (!isDestroyed && !onPause) {
                                                        onBackPressed()
                                                    }
                                                }
                                                binding.saveButton.removeLoading()
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // With no new photo, updateGalranexUser runs right after the first
                            // save and follows the same close and unload steps as the photo path.
                            UserManager.updateGalranexUser {
                                runOnUiThread {
                                    if (it) {
                                        if (!isDestroyed && !onPause) {
                                            onBackPressed()
                                        }
                                    }
                                    binding.saveButton.removeLoading()
                                }
                            }
                        }
                    }
                }
            }
        }

        binding.tag.filters = arrayOf<InputFilter>(object : InputFilter {
            // Rejects input containing whitespace
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Any whitespace rejects the whole insertion. For example, pasting "ab cd" inserts
                // nothing rather than "abcd". Returning null keeps the source as typed.
                for (i in start until end) {
                    if (Character.isWhitespace(source[i])) {
                        return ""
                    }
                }
                return null
            }
        })
    }

    /**
     * maxPhoto = 1 matches reading only the first result in onActivityResult.
     */
    private fun showImagePicker() {
        // The three request codes send the permission result and the picker result back to
        // onRequestPermissionsResult and onActivityResult. This callback only records a path; it
        // does not set image.
        launchImagePicker(
            permissionRequestCode = PERMISSION_REQUEST_CODE,
            android13RequestCode = REQUEST_CODE_ANDROID_13,
            pickerRequestCode = REQUEST_CODE_CHOOSE,
            maxPhoto = 1
        ) { path ->
            imagePath = path
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only a granted first permission reopens the picker. A denial, or an empty result
            // array from an interrupted request, does nothing.
            PERMISSION_REQUEST_CODE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImagePicker()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // Only the first selected Uri is kept, which matches maxPhoto = 1; an empty selection
            // leaves image null and shows no preview.
            val mSelected = Matisse.obtainResult(data)
            image = mSelected.getOrNull(0)
            if (image != null) {
                // If openInputStream throws, fis stays null and decodeStream receives null and
                // returns null. The bitmap steps are then skipped, though image keeps the Uri.
                var fis: InputStream? = null
                try {
                    fis = contentResolver.openInputStream(image!!)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
                val bitmap = fis.use { BitmapFactory.decodeStream(it) }
                val baos = ByteArrayOutputStream()
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 30, baos)
                // The preview shows the full decoded bitmap. Save uploads through the Uri in
                // image, not through this bitmap.
                bitmap?.let { binding.editPhoto.setImageBitmap(it) }
                try {
                    baos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (data?.data != null) {
                image = data.data
                var fis: InputStream? = null
                if (image != null) {
                    try {
                        fis = contentResolver.openInputStream(image!!)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                    val bitmap = fis.use { BitmapFactory.decodeStream(it) }
                    val baos = ByteArrayOutputStream()
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 30, baos)
                    bitmap?.let { binding.editPhoto.setImageBitmap(it) }
                    try {
                        baos.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } else {
                val iv = binding.editPhoto
                // imagePath is parsed as it stands. If the callback never set it, the empty string
                // is parsed and Glide loads an empty path, so the placeholder stays.
                image = Uri.parse(imagePath)
                Glide.with(this)
                    .load(imagePath)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    )
                    .into(iv)
            }

        }
    }

    /**
     * Setup Transition
     */
    private fun setupWindowAnimations() {
        // The enter transition is a copy taken before the BOTTOM edge is set, so it stays at TOP.
        val slideFromBottom = Slide(Gravity.TOP).apply {
            // The duration comes from a shared integer resource, so it matches other screens that
            // read anim_duration_medium.
            duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
            // The status and navigation bar backgrounds are excluded so they stay fixed while the
            // content slides.
            excludeTarget(android.R.id.statusBarBackground, true)
            excludeTarget(android.R.id.navigationBarBackground, true)
        }
        window.enterTransition = slideFromBottom.clone()
        slideFromBottom.slideEdge = Gravity.BOTTOM
        // The exit transition uses the original object, now set to slide toward the bottom edge.
        window.exitTransition = slideFromBottom
    }

    private fun showPasswordResetDialog() {
        NavigationManager.showGenericDialog(
            this,
            GenericDialogFragment.Companion.DialogColor.WHITE,
            null,
            null,
            null,
            null,
            getString(R.string.account_reset_password_dialog_title),
            getString(R.string.account_reset_password_dialog_subtitle),
            emptyList(),
            getString(R.string.account_reset_password_dialog_positive_button),
            {
                // loader and loaderMask stay visible for the whole resetPassword call. The
                // callback hides them whether it succeeded or not, and only success opens the
                // confirmation dialog.
                binding.loader.visibility = View.VISIBLE
                binding.loaderMask.visibility = View.VISIBLE
                viewModel.resetPassword { isSuccessful ->
                    binding.loader.visibility = View.GONE
                    binding.loaderMask.visibility = View.GONE
                    if (isSuccessful) {
                        NavigationManager.showPasswordResetSuccessDialog(this)
                    }
                }
            },
            getString(R.string.account_reset_password_dialog_negative_button),
            {},
            true
        )
    }
}
