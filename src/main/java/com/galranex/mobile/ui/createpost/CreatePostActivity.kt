/*
 * Runs the screen for writing a new post or editing an existing one: text, a channel picked in a
 * spinner, attached images and a link preview card. onCreate fills CreatePostViewModel with the
 * event flag and the edited activity, then builds the views, wires the buttons, subscribes to the
 * view model's LiveData and sets slide transitions. Picked or downloaded images go into
 * viewModel.images, whose observer redraws the image strip. Each text edit passes the URL from
 * AndroidUtils.findUrl to loadOpenGraphData, whose openGraph and loadingOpenGraph values drive the
 * preview card. Sending gives the text and channel name to the view model and acts on its success
 * callback.
 */
package com.galranex.mobile.ui.createpost

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.transition.Slide
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.contentful.Channel
import com.galranex.mobile.models.getstream.OpenGraph
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.utils.GalranexPathUtils
import com.galranex.mobile.utils.Glide4Engine
import com.galranex.mobile.utils.ImageFilter
import com.galranex.mobile.utils.AndroidUtils as Utils
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.quarelix.utils.extensions.imageWidth
import com.obtador.apollo.utils.AndroidUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import kotlinx.android.synthetic.main.activity_create_post.*

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.UUID

class CreatePostActivity : GalranexActivity() {

    lateinit var viewModel: CreatePostViewModel
    /**
     * Request code for the Matisse picker, checked in onActivityResult to read results through
     * Matisse.obtainResult.
     */
    val REQUEST_CODE_CHOOSE = 99
    /**
     * Must match the code checked in onRequestPermissionsResult so that a grant reopens the
     * picker.
     */
    val PERMISSION_REQUEST_CODE = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_post)

        // View model and data injection
        viewModel = ViewModelProviders.of(this).get(CreatePostViewModel::class.java)
        // A missing extra means a normal post, not event mode.
        viewModel.eventMode = intent.getBooleanExtra("eventMode", false)
        // Must be set before setupViews, which prefills the form only when this is non-null; null
        // means a new post.
        viewModel.editedActivity = NavigationManager.editedActivity

        // Views binding
        setupViews()
        // Observers are bound after setupViews, but LiveData hands the latest value to a new
        // observer, so images posted by the prefill downloads are still shown.
        setupActions()
        bindObservers()
        setupWindowAnimations()
    }

    private fun setupViews() {
        // Load current user data
        setupActor()

        // Prefill views when editing an existing post
        viewModel.editedActivity?.also { activity ->
            tv_title.text = getString(R.string.edit_title)
            send_button.text = getString(R.string.edit_save)
            // Matches the post's origin or source against the loaded channel ids; if channels are
            // not loaded or none match, this is null and setupChannel picks the first entry.
            val channel = ChannelsManager.channels.value?.find { it.channelId == activity.origin || it.channelId == activity.source }
            setupChannel(channel)

            (activity.text as? String)?.let {
                // The text is prefilled only when the activity's text is a String.
                post_field.setText(it)
            }
            setupOGView(activity.attachment?.openGraph)
            activity.attachment?.images?.let { imageUrls ->
                for (imageUrl in imageUrls) {
                    // Each attached image is downloaded as a bitmap at width 700, saved to
                    // MediaStore and its content Uri appended to images, so edited posts reuse the
                    // same Uri-based path as picked images.
                    Glide.with(this)
                            .asBitmap()
                            .load(imageUrl.imageWidth(700))
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    // If MediaStore refuses the bitmap, that image is left out
                                    // with no message.
                                    getUriFromBitmap(resource)?.let {uri ->
                                        val images = viewModel.images.value as MutableList<Uri>?
                                        images?.add(uri)
                                        // The same list instance is posted again; the observer
                                        // then rebuilds the whole strip. If images has no value
                                        // yet, the cast gives null and nothing is added.
                                        viewModel.images.postValue(images)
                                    }
                                }
                            })
                }
            }
        } ?: setupChannel(null)

        // Add text observer
        post_field.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val url = AndroidUtils.findUrl(s.toString())
                // Runs on every change to the text, so the view model is asked again after each
                // keystroke.
                viewModel.loadOpenGraphData(url)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // nothing
            }
        })
    }

    /**
     * Saves the bitmap into the shared MediaStore image collection under a random UUID name and
     * returns its content Uri, or null when insertImage returns no path.
     */
    fun getUriFromBitmap(image: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(contentResolver, image, UUID.randomUUID().toString() + ".png", "drawing")
        return if (path != null) Uri.parse(path) else null
    }

    private fun setupActor() {
        // With no creator or no avatar URL, profile_image keeps its layout default.
        val actor = viewModel.creator()?.userData

        actor?.avatarURL?.let {
            Glide.with(this)
                    .load(it)
                    .apply(RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate())
                    .into(profile_image)
        }
    }

    private fun setupChannel(selectedChannel: Channel?) {
        val items = viewModel.channels()
        val adapter = ArrayAdapter(this, R.layout.spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        // Selects by display name: items.indexOf looks up the channel's name() string among the
        // spinner entries.
        spinner.setSelection(if (selectedChannel == null) 0 else items.indexOf(selectedChannel?.name() ?: ""))
    }

    private fun setupImagesView(images: List<Uri>) {
        // Hidden when the list is empty; otherwise every child is dropped and rebuilt, so the
        // strip always mirrors the whole list.
        images_layout.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
        images_layout.removeAllViews()
        for (i in images) {
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Equal weights share the strip's width evenly among the images.
            layoutParams.weight = 1f
            val imageView = ImageView(this)
            imageView.layoutParams = layoutParams
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.left = Utils.convertDpToPixel(1f, this).toInt()

            images_layout.addView(imageView)
            // A missing file gives a null stream and so a null bitmap.
            val inputStream = try {
                contentResolver.openInputStream(i!!)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                null
            }
            var bmp = inputStream?.use { BitmapFactory.decodeStream(it) }

            // EXIF orientation is read through a file path; if no path can be resolved or reading
            // fails, UNDEFINED is used and the bitmap is not rotated.
            val orientation = try {
                GalranexPathUtils.getPath(this, i)?.let { ExifInterface(it) }
                        ?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                        ?: ExifInterface.ORIENTATION_UNDEFINED
            } catch (e: IOException) {
                e.printStackTrace()
                ExifInterface.ORIENTATION_UNDEFINED
            }
            // Only the three pure rotations are undone; for example a ROTATE_90 photo decoded
            // sideways is turned 90 degrees. Mirrored and other orientations are shown as decoded.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> bmp = TransformationUtils.rotateImage(bmp!!, 90)
                ExifInterface.ORIENTATION_ROTATE_180 -> bmp = TransformationUtils.rotateImage(bmp!!, 180)
                ExifInterface.ORIENTATION_ROTATE_270 -> bmp = TransformationUtils.rotateImage(bmp!!, 270)
            }

            val baos = ByteArrayOutputStream()
            bmp?.compress(Bitmap.CompressFormat.JPEG, 30, baos)
            imageView.setImageBitmap(bmp)
            try {
                baos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun setupOGView(ogData: OpenGraph?) {
        // The card is shown only for non-null data; within it the image view is hidden when there
        // is no first image URL.
        og_layout.visibility = if (ogData == null) View.GONE else View.VISIBLE
        ogData?.let {
            og_site.text = it.siteName
            og_title.text = it.title
            og_description.text = it.description
            // Only the first Open Graph image is shown.
            it.images?.firstOrNull()?.image?.let {
                og_image.visibility = View.VISIBLE
                Glide.with(this)
                        .load(it)
                        .apply(RequestOptions()
                                .placeholder(R.drawable.placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate())
                        .into(og_image)
            } ?: kotlin.run {
                og_image.visibility = View.GONE
            }
        }
    }

    private fun setupActions() {
        back.setSafeOnClickListener { onBackPressed() }
        add_photo.setSafeOnClickListener { showPicker() }
        send_button.setSafeOnClickListener {
            closeKeyboard()
            // Swapping the button for the loader keeps the post from being sent twice while the
            // request runs.
            send_button.visibility = View.INVISIBLE
            loader.visibility = View.VISIBLE
            // The spinner's selected item text is the channel name passed on.
            viewModel.send(post_field.text.toString(), spinner.selectedItem.toString()) {
                // The result is applied to views on the UI thread through runOnUiThread.
                runOnUiThread {
                    // The screen closes only on success and while it is neither destroyed nor
                    // marked onPause; then MainActivity, if it is the current activity, gets
                    // setupRate.
                    if (it && !isDestroyed && !onPause) {
                        onBackPressed()
                        (App.instance.currentActivity as? MainActivity)?.setupRate()
                    }
                    // The button is restored on every outcome, so after a failure the user can
                    // press it again.
                    send_button.visibility = View.VISIBLE
                    loader.visibility = View.INVISIBLE
                    send_button.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                }
            }
        }
    }

    private fun bindObservers() {
        viewModel.openGraph.nonNullObserve(this) {
            runOnUiThread {
                setupOGView(it)
            }
        }

        viewModel.images.nonNullObserve(this) {
            runOnUiThread {
                setupImagesView(it)
            }
        }

        viewModel.loadingOpenGraph.nonNullObserve(this) {
            runOnUiThread {
                // While loading, the card and its spinner show; when loading ends the whole card
                // hides if no data arrived, otherwise only the spinner.
                if (it) {
                    og_layout.visibility = View.VISIBLE
                    og_loader.visibility = View.VISIBLE
                } else {
                    if (viewModel.openGraph.value == null) {
                        og_layout.visibility = View.GONE
                        og_loader.visibility = View.GONE
                    } else {
                        og_loader.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun showPicker() {
        val readPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        val writePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // Below API 33 both read and write storage must be granted before the picker opens;
        // otherwise permission is asked and showPicker runs again from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED)) {
            makeRequest()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // System photo picker intent
            val intent = Intent(MediaStore.ACTION_PICK_IMAGES)
            intent.type = "image/*"
            intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 10)
            val chooserIntent = Intent(Intent.ACTION_CHOOSER)
            chooserIntent.putExtra(Intent.EXTRA_INTENT, intent)
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(intent))

            // Launch intent
            startActivityForResult(chooserIntent, 11);
        } else {
            // Older versions use Matisse: up to 3 counted images, no preview, Glide thumbnails and
            // the ImageFilter set here.
            Matisse.from(this@CreatePostActivity)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(3)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .showPreview(false)
                    .imageEngine(Glide4Engine())
                    .addFilter(ImageFilter(1, 1, 20000000))
                    .forResult(REQUEST_CODE_CHOOSE)
        }
    }

    private fun makeRequest() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Every grant result is checked before the picker is reopened. A denial does
        // nothing, so the next tap asks again.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            showPicker()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // The picked Uris replace the whole images list, including images prefilled from an
            // edited post.
            val results = Matisse.obtainResult(data)
            viewModel.images.postValue(results)
        } else if (resultCode == RESULT_OK && data != null) { // For Android 13
            data.clipData?.let { clipData ->
                val mutableList = mutableListOf<Uri>()
                for (i in 0 until clipData.itemCount) {
                    mutableList.add(clipData.getItemAt(i).uri)
                }
                viewModel.images.postValue(mutableList)
            }
        }
    }

    private fun setupWindowAnimations() {
        // Slides run for the anim_duration_medium length, and the status and navigation bar
        // backgrounds are excluded so the system bars do not move with the content.
        val slide = Slide(Gravity.TOP)
        slide.setDuration(resources.getInteger(R.integer.anim_duration_medium).toLong())
        slide.excludeTarget(android.R.id.statusBarBackground, true)
        slide.excludeTarget(android.R.id.navigationBarBackground, true)
        // A clone is used for the enter transition because the same object is changed to the
        // bottom edge for the exit; without it both transitions would slide from the bottom.
        window.enterTransition = slide.clone()
        slide.slideEdge = Gravity.BOTTOM
        window.exitTransition = slide
    }
}
