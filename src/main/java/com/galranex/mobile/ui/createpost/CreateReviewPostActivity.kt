/*
 * Runs the screen where a user reviews a marketplace order: they choose a positive or negative
 * evaluation, write text, attach photos, and send everything through CreatePostViewModel in REVIEW
 * mode. onCreate fills the view model from NavigationManager and from the order matching the
 * "orderId" extra, then wires the views, click handlers, image observer and window transitions, in
 * that order. Photos come from a permission request, the system photo picker or Matisse, depending
 * on the SDK level. Each picker result is posted to viewModel.images, whose observer rebuilds the
 * thumbnail row. The done button reads viewModel.evaluation, which only the good and bad handlers
 * set, and isGifAnimating keeps the GIF animation from overlapping itself.
 */
package com.galranex.mobile.ui.createpost

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.transition.Slide
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.utils.GalranexPathUtils
import com.galranex.mobile.utils.Glide4Engine
import com.galranex.mobile.utils.ImageFilter
import com.galranex.mobile.utils.AndroidUtils as Utils
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton
import com.galranex.mobile.utils.widgets.EditFontText
import com.galranex.mobile.utils.widgets.FontText
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

class CreateReviewPostActivity : GalranexActivity() {
    /**
     * Matched in onActivityResult to tell a Matisse result apart from the system picker, which
     * uses request code 11 and goes to the generic branch.
     */
    private val REQUEST_CODE_CHOOSE = 99
    /**
     * Matched in onRequestPermissionsResult to know the storage permission prompt has returned.
     */
    private val PERMISSION_REQUEST_CODE = 100

    /**
     * One set is reused for every GIF run, and setupViews attaches its listener only once;
     * isGifAnimating mirrors its start and end so animateGifView can skip taps that arrive
     * mid-run.
     */
    private val animatorSet: AnimatorSet = AnimatorSet()
    private var isGifAnimating = false

    /**
     * Assigned first in onCreate, because every setup step after it reads or writes the view
     * model.
     */
    lateinit var viewModel: CreatePostViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_review)

        viewModel = ViewModelProviders.of(this)[CreatePostViewModel::class.java]
        viewModel.editedActivity = NavigationManager.editedActivity
        viewModel.type = CreateMode.REVIEW

        // Falls back to 0 when the extra is missing; a null orders value leaves viewModel.order
        // null.
        val orderId = intent.getIntExtra("orderId", 0)
        viewModel.order = MarketplaceManager.orders.value?.first { it.id == orderId }

        setupViews()
        setupActions()
        bindObservers()
        setupWindowAnimations()
    }

    private fun setupViews() {
        // The attributes string must occur inside the add-photos string, or indexOf returns -1 and
        // setSpan rejects the range; the matched part is drawn at 10 dp, since the true flag means
        // dip units.
        val spannableContent = SpannableString(getString(R.string.review_add_photos))

        spannableContent.setSpan(
            AbsoluteSizeSpan(10, true),
            getString(R.string.review_add_photos).indexOf(getString(R.string.review_add_photos_attributes)),
            getString(R.string.review_add_photos).indexOf(getString(R.string.review_add_photos_attributes)) + getString(R.string.review_add_photos_attributes).length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<FontText>(R.id.add_photos_text).text = spannableContent

        // Gif animation
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                isGifAnimating = true
            }

            // Clearing the flag here lets the next tap on the good option play a new GIF.
            override fun onAnimationEnd(animation: Animator) {
                isGifAnimating = false
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Rebuilds the photo row from scratch on each emission. An empty list shows the add-photo
     * container and hides both the edit button and the row.
     */
    private fun setupImagesView(mSelected: List<Uri>) {
        findViewById<ConstraintLayout>(R.id.add_photo_container).visibility =
            if (mSelected.isEmpty()) View.VISIBLE else View.GONE

        findViewById<FontText>(R.id.edit_photo_button).visibility =
            if (mSelected.isNotEmpty()) View.VISIBLE else View.GONE

        findViewById<LinearLayout>(R.id.images_layout).visibility =
            if (mSelected.isNotEmpty()) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.images_layout).removeAllViews()

        for (uri in mSelected) {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )

            // With zero base width and weight 1, the images share the row equally, so three photos
            // each take a third.
            params.weight = 1f

            val imageView = ImageView(this)
            imageView.layoutParams = params
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.left = Utils.convertDpToPixel(1f, this).toInt()
            findViewById<LinearLayout>(R.id.images_layout).addView(imageView)

            // If opening fails the stream stays null, decodeStream returns no bitmap, and the
            // later compress is skipped by its null-checked call.
            var imageStream: InputStream? = null
            try {
                imageStream = contentResolver.openInputStream(uri)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            var selectedImage = BitmapFactory.decodeStream(imageStream)
            imageStream?.close()
            // EXIF is read from the file path that GalranexPathUtils resolves; any exception
            // leaves exif null, so orientation is null and the when below rotates nothing.
            val exif = try {
                ExifInterface(GalranexPathUtils.getPath(this, uri))
            } catch (e: Exception) {
                null
            }
            val orientation = exif?.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
            // Only the three pure rotation tags are handled; undefined, normal and mirrored
            // orientations keep the bitmap as decoded. For example, ROTATE_90 turns the bitmap 90
            // degrees.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> selectedImage =
                    TransformationUtils.rotateImage(selectedImage, 90)
                ExifInterface.ORIENTATION_ROTATE_180 -> selectedImage =
                    TransformationUtils.rotateImage(selectedImage, 180)
                ExifInterface.ORIENTATION_ROTATE_270 -> selectedImage =
                    TransformationUtils.rotateImage(selectedImage, 270)
            }

            val stream = ByteArrayOutputStream()
            selectedImage?.compress(Bitmap.CompressFormat.JPEG, 30, stream)
            // The view shows the decoded and rotated bitmap itself.
            imageView.setImageBitmap(selectedImage)

            try {
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun setupActions() {
        findViewById<ImageView>(R.id.back).setSafeOnClickListener { onBackPressed() }

        findViewById<RelativeLayout>(R.id.add_photo).setSafeOnClickListener { showPicker() }
        findViewById<FontText>(R.id.edit_photo_button).setSafeOnClickListener {
            showPicker()
        }

        // With no evaluation chosen, this shows a message and returns before the loading state
        // starts, so nothing is sent or tracked.
        findViewById<GalranexButton>(R.id.done_button).setSafeOnClickListener {
            closeKeyboard()

            if (viewModel.evaluation == null) {
                MessageManager.displayShortMessage(getString(R.string.review_missing), false, this)
                return@setSafeOnClickListener
            }

            findViewById<GalranexButton>(R.id.done_button).startLoading()

            if (viewModel.evaluation == true) {
                // The anonymous HashMap subclass with an init block builds a one-entry parameter
                // map for the event.
                TrackerManager.trackEvent("order_review",  object : HashMap<String, Any>() {
                    init {
                        put("evaluation", "positive")
                    }
                })
            } else {
                TrackerManager.trackEvent("order_review",  object : HashMap<String, Any>() {
                    init {
                        put("evaluation", "negative")
                    }
                })
            }

            // The post text goes first and an empty string second; the callback's UI work is
            // wrapped in runOnUiThread so it runs on the main thread whichever thread calls it.
            viewModel.send(
                findViewById<EditFontText>(R.id.post_field).text.toString(),
                ""
            ) { success ->
                runOnUiThread {
                    // The screen is left only on success and while the activity is neither
                    // destroyed nor flagged by onPause. After going back, setupRate runs only if
                    // the current activity is a MainActivity; otherwise the safe cast yields null.
                    if (success && !this.isDestroyed && !this.onPause) {
                        this.onBackPressed()


                        val activity = App.instance.getCurrentActivity() as? MainActivity
                        activity?.setupRate()
                    }

                    // Runs on success and failure alike, so after a failed send the button can be
                    // tapped again.
                    findViewById<GalranexButton>(R.id.done_button).removeLoading()
                    findViewById<GalranexButton>(R.id.done_button).performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                }
            }
        }

        // The good and bad handlers mirror each other: the tapped option gets the yellow border
        // and check, the other is reset to grey and unchecked. Only this one plays the GIF, and
        // each sets evaluation before manageDoneButton reads it.
        findViewById<RelativeLayout>(R.id.good_layout).setSafeOnClickListener {
            closeKeyboard()

            animateGifView()

            TrackerManager.trackEvent("tap_order_review_good",  null)

            findViewById<RelativeLayout>(R.id.good_layout).setBackgroundResource(R.drawable.border_black_yellow_20)
            findViewById<ImageView>(R.id.good_check).setImageResource(R.drawable.checkv2)
            findViewById<RelativeLayout>(R.id.bad_layout).setBackgroundResource(R.drawable.border_grey_20)
            findViewById<ImageView>(R.id.bad_check).setImageResource(R.drawable.uncheckv3)
            viewModel.evaluation = true

            manageDoneButton()
        }

        findViewById<RelativeLayout>(R.id.bad_layout).setSafeOnClickListener {
            closeKeyboard()

            TrackerManager.trackEvent("tap_order_review_bad",  null)

            findViewById<RelativeLayout>(R.id.bad_layout).setBackgroundResource(R.drawable.border_black_yellow_20)
            findViewById<ImageView>(R.id.bad_check).setImageResource(R.drawable.checkv2)
            findViewById<RelativeLayout>(R.id.good_layout).setBackgroundResource(R.drawable.border_grey_20)
            findViewById<ImageView>(R.id.good_check).setImageResource(R.drawable.uncheckv3)
            viewModel.evaluation = false

            manageDoneButton()
        }
    }

    /**
     * Does nothing while a run is in progress, or when the remote config is missing or its flag is
     * not true, since == true treats null as false. Each run picks one of the five raw GIFs at
     * random.
     */
    private fun animateGifView() {
        if (!isGifAnimating && UserManager.getContentfulRemoteConfig()?.showGifInOrderReview == true) {
            this.runOnUiThread {
                val giphyArray = arrayOf(
                    R.raw.gif_carlton,
                    R.raw.gif_jcvd,
                    R.raw.gif_lisa_simpson,
                    R.raw.gif_obama,
                    R.raw.gif_warrior
                )

                val screenWidth = Resources.getSystem().displayMetrics.widthPixels.toFloat()
                val id = giphyArray.random()
                Glide.with(this).load(id).into(findViewById<ImageView>(R.id.gif_image_view))

                // Starting at the full screen width puts the view just off the right edge before
                // the slide-in. The sequence is 400 ms in, a hold from the 1300 ms delay on a
                // zero-length step, then 400 ms out past the left edge, about 2.1 s in all.
                findViewById<ImageView>(R.id.gif_image_view).translationX = screenWidth
                val slideInAnim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.gif_image_view), "translationX", 0f)
                slideInAnim.duration = 400

                val stayAnim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.gif_image_view), "translationX", 0f)
                stayAnim.startDelay = 1300
                stayAnim.duration = 0

                val slideOutAnim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.gif_image_view), "translationX", -screenWidth)
                slideOutAnim.duration = 400

                animatorSet.playSequentially(slideInAnim, stayAnim, slideOutAnim)
                animatorSet.start()
            }
        }
    }

    /**
     * Both branches pick the same view id; only the drawable depends on whether an evaluation
     * exists, and after the first good or bad tap it never returns to null.
     */
    private fun manageDoneButton() {
        findViewById<GalranexButton>(if (viewModel.evaluation != null) R.id.done_button else R.id.done_button).background =
            getDrawable(if (viewModel.evaluation != null) R.drawable.border_yellow_filled_medium else R.drawable.border_deactivate_medium)
    }

    /**
     * Picker results arrive through postValue, and each emission replaces the whole thumbnail row.
     */
    private fun bindObservers() {
        viewModel.images.nonNullObserve(this) {
            this.runOnUiThread {
                setupImagesView(it)
            }
        }
    }

    /**
     * Below API 33, a missing read or write storage permission triggers a request instead of a
     * picker. On API 33 and above, the system photo picker opens inside a chooser, allows up to 10
     * images and needs no permission. Otherwise Matisse opens with at most 3 countable images and
     * the given ImageFilter.
     */
    private fun showPicker() {
        val readExternalStoragePermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val writeExternalStoragePermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && (readExternalStoragePermission != PackageManager.PERMISSION_GRANTED ||
                    writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
        ) {
            makeRequest()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val pickDummyPhotoIntent = Intent(MediaStore.ACTION_PICK_IMAGES)
            pickDummyPhotoIntent.type = "image/*"
            pickDummyPhotoIntent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 10)

            val chooser = Intent(Intent.ACTION_CHOOSER)
            chooser.putExtra(Intent.EXTRA_INTENT, pickDummyPhotoIntent)
            chooser.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                arrayOf<Parcelable>(pickDummyPhotoIntent)
            )
            startActivityForResult(chooser, 11)
        } else {
            Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(3)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .showPreview(false)
                .imageEngine(Glide4Engine())
                .addFilter(
                    ImageFilter(
                        1,
                        1,
                        20 * 1000 * 1000
                    )
                )
                .forResult(REQUEST_CODE_CHOOSE)
        }
    }

    /**
     * The answer arrives in onRequestPermissionsResult; its retry goes back through showPicker,
     * which checks both permissions again before opening any picker.
     */
    private fun makeRequest() {
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), PERMISSION_REQUEST_CODE
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // Only the first grant result, which belongs to READ_EXTERNAL_STORAGE, is checked
                // before retrying; an empty array, as when the prompt is interrupted, does
                // nothing.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPicker()
                }
            }
        }
    }

    /**
     * Cancelled results post nothing. Matisse results are recognised by their request code; any
     * other successful result with data, such as the chooser's code 11, is read from clipData.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            viewModel.images.postValue(Matisse.obtainResult(data))
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            val clipData = data.clipData

            if (clipData != null) {
                // Multiple selection
                val listUri = ArrayList<Uri>()

                // Uris are collected in selection order, so the thumbnail row keeps the order the
                // user picked them in.
                for (i in 0 until clipData.itemCount) {
                    val contentUri = clipData.getItemAt(i).uri
                    listUri.add(contentUri)
                }

                viewModel.images.postValue(listUri)
            }
        }
    }

    /**
     * Enter slides from the top and exit toward the bottom, both lasting the medium duration from
     * resources. The status and navigation bar backgrounds are excluded so they stay still during
     * the slide.
     */
    private fun setupWindowAnimations() {
        val slide = Slide(Gravity.TOP)
        slide.setDuration(resources.getInteger(R.integer.anim_duration_medium).toLong())
        slide.excludeTarget(android.R.id.statusBarBackground, true)
        slide.excludeTarget(android.R.id.navigationBarBackground, true)
        window.enterTransition = slide
        // Cloning before changing the edge keeps the enter transition sliding from the top.
        val exitSlide = slide.clone() as Slide
        exitSlide.slideEdge = Gravity.BOTTOM
        window.exitTransition = exitSlide
    }
}
