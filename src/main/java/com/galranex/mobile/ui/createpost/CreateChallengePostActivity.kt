/*
 * Screen for writing a new post or editing an existing one. On open it shows the current user's
 * name and avatar. When NavigationManager holds an activity being edited, it prefills the text,
 * link preview and images from it. Typing sends the first URL found to the view model for a link
 * preview, and picked photos are posted into viewModel.images, whose observer rebuilds the
 * thumbnail row. onCreate must assign viewModel before setupViews, setupActions and bindObservers,
 * since each of them reads it. Sending passes the text to viewModel.send, and on success the
 * screen closes.
 */
package com.galranex.mobile.ui.createpost

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.transition.Slide
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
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
import kotlinx.android.synthetic.main.activity_create_challenge_post.*

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.UUID

class CreateChallengePostActivity        : GalranexActivity() {

    /**
     * Assigned first in onCreate; touching it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: CreatePostViewModel

    /**
     * Request code for the Matisse picker, matched in onActivityResult; the API 33+ picker uses 11
     * instead and is handled by the other branch there.
     */
    val REQUEST_CODE_CHOOSE = 99
    /**
     * Matched in onRequestPermissionsResult to reopen the picker once storage access is granted.
     */
    val PERMISSION_REQUEST_CODE = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_challenge_post)
        viewModel = ViewModelProviders.of(this).get(CreatePostViewModel::class.java)
        // Null means a new post; non-null switches setupViews into edit mode.
        viewModel.editedActivity = NavigationManager.editedActivity
        // Defaults to false when the launching intent carries no such extra.
        viewModel.eventMode = intent.getBooleanExtra("eventMode", false)
        setupViews()
        setupActions()
        bindObservers()
        setupWindowAnimations()
    }

    private fun setupViews() {
        setupActor()
        // Edit mode: retitle the screen and the send button, then copy the edited activity's text,
        // preview and images into the form.
        viewModel.editedActivity?.let { activity ->
            tv_title.text = getString(R.string.edit_title)
            send_button.text = getString(R.string.edit_save)
            activity.text.let {
                if(it != null && it is kotlin.String){
                    post_field.setText(it)
                }
            }

            setupOGView(activity.attachment?.openGraph)
            activity.attachment?.images?.let {
                for(image in it) {
                    // Each remote image is fetched as a 700-wide bitmap, saved to MediaStore to
                    // get a local Uri, and appended to viewModel.images as its load finishes, so
                    // it joins images picked later in the same list.
                    Glide.with(this).asBitmap().load(image.imageWidth(700)).into(
                            object: SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    val newUri = getUriFromBitmap(resource)
                                    newUri?.let { uri ->
                                        val images = viewModel.images.value as MutableList<Uri>?
                                        images?.add(uri)
                                        // postValue can be called from any thread; the images
                                        // observer then redraws the whole thumbnail row through
                                        // setupImagesView.
                                        viewModel.images.postValue(images)
                                    }
                                }
                            }
                    )
                }
            }

        }

        post_field.addTextChangedListener(object: TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit and rescans the whole text, so the preview follows whichever
                // URL comes first, e.g. deleting the first link moves the preview to the next one;
                // findUrl's result is passed on as it is.
                val firstUrl = AndroidUtils.findUrl(s.toString())
                viewModel.loadOpenGraphData(firstUrl)

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

    }

    fun getUriFromBitmap(image: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

        // insertImage writes the bitmap into the shared image store under a random UUID name and
        // returns its content URI as a string, or null if the insert fails, which this method
        // turns into a null Uri.
        val path = MediaStore.Images.Media.insertImage(contentResolver, image, UUID.randomUUID().toString()+".png", "drawing")
        return if(path != null) Uri.parse(path) else null
    }

    private fun setupActor() {
        // The name comes from UserManager, while the avatar comes from the view model's creator
        // and is loaded only when an avatar URL is present.
        name.text = UserManager.streamUser?.name()
        viewModel.creator()?.userData?.let { data ->
            data.avatarURL?.let { avatarURL ->
                Glide.with(this)
                        .load(avatarURL)
                        .apply(RequestOptions()
                                .placeholder(R.drawable.placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate())
                        .into(profile_image)
            }
        }
    }

    private fun setupImagesView(images: List<Uri>) {
        // removeAllViews makes each emission replace the row instead of appending to it, and an
        // empty list hides the row.
        images_layout.visibility = if(images.isEmpty()) View.GONE else View.VISIBLE
        images_layout.removeAllViews()
        for(uri in images) {
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Equal weights split the row width evenly, e.g. three images each get a third.
            params.weight = 1f
            val imageView = ImageView(this)
            imageView.layoutParams = params
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.left = Utils.convertDpToPixel(1f, this).toInt()
            images_layout.addView(imageView)
            var inputStream: InputStream? = null
            try {
                // If the Uri cannot be opened, inputStream stays null; decodeStream then yields no
                // bitmap and the view is left empty.
                inputStream = contentResolver.openInputStream(uri)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            var bmp = BitmapFactory.decodeStream(inputStream)
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Rotate the bitmap according to its EXIF orientation
            val ei = try {
                // A path resolved from the Uri is needed for EXIF; any failure leaves ei null, so
                // orientation is null and no rotation is applied.
                ExifInterface(GalranexPathUtils.getPath(this, uri))
            } catch (e: Exception) {
                null
            }
            val orientation = ei?.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            // Only the three pure rotations are corrected; normal, flipped, or unknown
            // orientations (default 0) leave the bitmap as decoded.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> bmp = TransformationUtils.rotateImage(bmp, 90)
                ExifInterface.ORIENTATION_ROTATE_180 -> bmp = TransformationUtils.rotateImage(bmp, 180)
                ExifInterface.ORIENTATION_ROTATE_270 -> bmp = TransformationUtils.rotateImage(bmp, 270)
            }
            val outputStream = ByteArrayOutputStream()
            bmp?.compress(Bitmap.CompressFormat.JPEG, 30, outputStream)
            imageView.setImageBitmap(bmp)
            try {
                outputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun setupOGView(openGraph: OpenGraph?) {
        // The whole section is hidden when there is no preview; when there is one, the image view
        // shows only if the first preview image has a URL.
        og_layout.visibility = if(openGraph == null) View.GONE else View.VISIBLE

        openGraph?.let {
            og_site.text = it.siteName
            og_title.text = it.title
            og_description.text = it.description
            it.images?.firstOrNull()?.image?.let { image ->
                og_image.visibility = View.VISIBLE
                Glide.with(this)
                        .load(image)
                        .apply(RequestOptions()
                                .placeholder(R.drawable.placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate())
                        .into(og_image)
            } ?: run {
                og_image.visibility = View.GONE
            }
        }
    }

    private fun setupActions() {
        back.setSafeOnClickListener {
            onBackPressed()
        }

        add_photo.setSafeOnClickListener {
            showPicker()
        }

        send_button.setSafeOnClickListener {
            closeKeyboard()

            // The button is hidden and the loader shown while sending, so it cannot be tapped
            // again until the callback restores it.
            send_button.visibility = View.INVISIBLE
            loader.visibility = View.VISIBLE
            // The callback may arrive off the main thread, so its view updates are wrapped in
            // runOnUiThread.
            viewModel.send(post_field.text.toString(), ""){
                runOnUiThread {
                    if (it) {
                        // The screen closes only when it is still alive and not paused; after
                        // onBackPressed, setupRate runs only if the app's current activity is a
                        // MainActivity.
                        if(!this.isDestroyed && !this.onPause){
                            onBackPressed()
                            val activity = App.getInstance().currentActivity as? MainActivity
                            activity?.setupRate()
                        }
                    }
                    // The button and loader are reset after both success and failure.
                    send_button.visibility = View.VISIBLE
                    loader.visibility = View.INVISIBLE
                    this.send_button.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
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
        // While loading, the section and spinner are shown; when loading ends, the section is
        // hidden only if no preview arrived, otherwise just the spinner goes.
        viewModel.loadingOpenGraph.nonNullObserve(this) {
            runOnUiThread {
                if (it){
                    og_layout.visibility = View.VISIBLE
                    og_loader.visibility = View.VISIBLE
                } else {
                    if (viewModel.openGraph.value == null) {
                        og_layout.visibility = View.GONE
                        og_loader.visibility = View.GONE
                    }else{
                        og_loader.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun showPicker() {

        val externalReadPermission: Int = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val externalWritePermission: Int = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Below API 33 both read and write access are required and a missing one triggers a
        // request; on API 33+ no check is made and the system photo picker is used.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU && (externalReadPermission != PackageManager.PERMISSION_GRANTED || externalWritePermission != PackageManager.PERMISSION_GRANTED)) {
            this.makeRequest()
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                val pickImages = Intent(MediaStore.ACTION_PICK_IMAGES)
                pickImages.type = "image/*"
                // The system picker allows up to 10 images, while the Matisse path below allows 3.
                pickImages.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 10)

                val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                chooserIntent.putExtra(Intent.EXTRA_INTENT, pickImages);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(pickImages));
                // Request code 11 matches neither named constant, so its result goes to the
                // clipData branch of onActivityResult.
                startActivityForResult(chooserIntent, 11)
            } else {
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(3)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .showPreview(false)
                        .imageEngine(Glide4Engine())
                        .addFilter(ImageFilter(1,1,20000000))
                        .forResult(REQUEST_CODE_CHOOSE)
            }
        }
    }

    private fun makeRequest() {
        ActivityCompat.requestPermissions(this,
                arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PERMISSION_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // Only the first result, the read permission, is checked; showPicker then rechecks
                // both, so a still-missing write permission leads to another request.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPicker()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // Matisse returns the selected Uris, which replace the current image list.
            val mSelected = Matisse.obtainResult(data)

            viewModel.images.postValue(mSelected)
        } else if (resultCode === RESULT_OK && data != null) {
            data.clipData?.let {
                val mSelected = ArrayList<Uri>()
                for (i in 0 until it.itemCount) {
                    mSelected.add(it.getItemAt(i).uri)
                }
                viewModel.images.postValue(mSelected)
            }
        }
    }

    private fun setupWindowAnimations() {
        val slideTransition = Slide(Gravity.TOP)
        slideTransition.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
        // The system bar backgrounds are excluded so they stay still while the content slides.
        slideTransition.excludeTarget(android.R.id.statusBarBackground, true)
        slideTransition.excludeTarget(android.R.id.navigationBarBackground, true)
        // The enter transition gets a clone because slideTransition is changed next for the exit;
        // without the clone both transitions would use the BOTTOM edge.
        getWindow().enterTransition = slideTransition.clone()
        // The exit transition slides towards the bottom edge
        slideTransition.slideEdge = Gravity.BOTTOM
        getWindow().exitTransition = slideTransition

    }

}
