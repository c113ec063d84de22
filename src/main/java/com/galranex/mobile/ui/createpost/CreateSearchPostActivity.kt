/*
 * Lets the user write or edit a marketplace search post with text, a category, an optional size,
 * photos and a link preview. onCreate gets the CreatePostViewModel and takes the post being edited
 * from NavigationManager, then fills the views, attaches click handlers and binds observers, in
 * that order. Picked or downloaded images go into viewModel.images, and its observer redraws the
 * photo row. Typed text drives loadOpenGraphData, whose openGraph and loadingOpenGraph values show
 * or hide the preview card. Category and size choices are kept in view model fields and go out
 * with the text when Done is pressed.
 */
package com.galranex.mobile.ui.createpost

import android.Manifest
import android.content.ClipData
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
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.getstream.OpenGraph
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.sell.categories.MarketplaceCategoriesFragment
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
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.quarelix.utils.extensions.imageWidth
import com.obtador.apollo.utils.AndroidUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.UUID

class CreateSearchPostActivity : GalranexActivity() {

    /**
     * Shared with the handlers and observers below; it holds the chosen category, size, images and
     * Open Graph state for the whole screen.
     */
    lateinit var viewModel: CreatePostViewModel
    /**
     * Request code for the gallery library picker used below API 33; the system photo picker path
     * starts with code 11 instead.
     */
    val REQUEST_CODE_CHOOSE = 99
    /**
     * Matched in onRequestPermissionsResult to reopen the picker after the storage permission
     * prompt.
     */
    val PERMISSION_REQUEST_CODE = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_create_search_post)

        viewModel = ViewModelProviders.of(this).get(CreatePostViewModel::class.java)
        // A non-null edited activity puts the screen in edit mode; setupViews then prefills from
        // it instead of using defaults.
        viewModel.editedActivity = NavigationManager.editedActivity

        viewModel.type = CreateMode.SEARCH

        // Defaults to false when the launching intent has no "eventMode" extra.
        viewModel.eventMode = intent.getBooleanExtra("eventMode", false)

        // setupViews may post images before bindObservers runs; the images observer still gets the
        // latest value once it is attached.
        setupViews()
        setupActions()
        bindObservers()
        setupWindowAnimations()
    }

    private fun setupViews() {
        // Edit mode: copies the saved size and category into the view model and onto their
        // buttons.
        viewModel.editedActivity?.also { activity ->
            activity.size.also { size ->
                viewModel.size = size.orEmpty()
                // Shows the raw size text; a null size leaves the button blank while the view
                // model stores an empty string.
                findViewById<FontText>(R.id.size_button).text = activity.size
            }

            activity.categoryId.also { categoryId ->
                val category = MarketplaceManager.categories.find {
                    // If no loaded category matches the saved id, the category button is left
                    // blank but the id is still kept.
                    it.id == activity.categoryId
                }
                viewModel.categoryId = categoryId.orEmpty()
                findViewById<FontText>(R.id.category_button).text = category?.title.orEmpty()

                // The size picker is only shown for categories that use baby clothes sizes
                val attribute = MarketplaceManager.attribues.find {
                    // The attribute must be "size_baby_clothes" and list at least one of the saved
                    // category's sub-ids; an unknown category gives an empty list, so the
                    // container is hidden.
                    it.categories.any { (MarketplaceManager.categories.find { it.id == activity.categoryId }?.categories() ?: arrayListOf()).contains(it.id) } && it.id == "size_baby_clothes"
                }
                if (attribute != null) findViewById<LinearLayout>(R.id.size_container).visibility = View.VISIBLE
                else findViewById<LinearLayout>(R.id.size_container).visibility = View.GONE
            }
        } ?: kotlin.run {
            // New post: no category is chosen yet, so only a default size is picked.
            val babyClothesAttribute =
                MarketplaceManager.attribues.find { it.id == "size_baby_clothes" }
            babyClothesAttribute?.also {
                // Values are narrowed by the user's baby week, and the first one becomes the
                // default; with no values or no such attribute the size stays unset.
                val babyClothesAttributeValues = it.valuesFromBabyWeek(UserManager.babyWeek())
                val defaultValue = babyClothesAttributeValues.firstOrNull()
                defaultValue?.also {
                    viewModel.size = it
                    findViewById<FontText>(R.id.size_button).text = it
                }
            }
        }

        setupActor()

        viewModel.editedActivity?.also { activity ->
            activity.text?.also { text ->
                if (text is String) findViewById<EditFontText>(R.id.post_field).setText(text)
            }
            // A null attachment or Open Graph hides the preview card.
            setupOGView(activity.attachment?.openGraph)
            // Each saved image URL is downloaded as a bitmap at the width given to imageWidth,
            // then stored locally so it can join the picked URIs.
            activity.attachment?.images?.also { images ->
                images.forEach { url ->
                    Glide.with(this).asBitmap().load(url.imageWidth(700))
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                val uri = getUriFromBitmap(resource)
                                uri?.also {
                                    // Appends to the current list in place; if the list has no
                                    // value yet, nothing is added and the list is posted
                                    // unchanged.
                                    val images = viewModel.images.value as MutableList<Uri>?
                                    images?.add(it)
                                    // postValue is used because the callback may not run on the
                                    // main thread, and it triggers the images observer to redraw
                                    // the row.
                                    viewModel.images.postValue(images)
                                }
                            }
                        })
                }
            }
        }

        findViewById<EditFontText>(R.id.post_field).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit: the first URL found in the whole text is handed to the
                // view model, which updates the preview through the observers.
                val stringUrl = AndroidUtils.findUrl(s.toString())
                viewModel.loadOpenGraphData(stringUrl)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Saves the bitmap into the device media store under a random name and returns a content Uri
     * for it, or null when the store gives back no path.
     */
    fun getUriFromBitmap(image: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path =
            MediaStore.Images.Media.insertImage(contentResolver, image, UUID.randomUUID().toString() + ".png", "drawing")
        return path?.let { Uri.parse(it) }
    }

    private fun setupActor() {
        // Shows the signed-in stream user's name; the avatar comes from the view model's creator
        // and is skipped when it has no URL.
        findViewById<FontText>(R.id.name).text = UserManager.streamUser?.name()

        viewModel.creator()?.userData?.avatarURL?.also {
            Glide.with(this)
                .load(it)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                )
                .into(findViewById(R.id.profile_image))
        }
    }

    /**
     * Rebuilds the whole photo row on every change of the image list, so it stays in sync with the
     * list; an empty list hides the row.
     */
    private fun setupImagesView(images: List<Uri>) {
        findViewById<LinearLayout>(R.id.images_layout).visibility = if (images.isNotEmpty()) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.images_layout).removeAllViews()

        images.forEach { image ->
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Equal weights split the row evenly; with three images each one takes a third of the
            // width.
            layoutParams.weight = 1f
            val imageView = ImageView(this)
            imageView.layoutParams = layoutParams
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.left = Utils.convertDpToPixel(1f, this).toInt()

            findViewById<LinearLayout>(R.id.images_layout).addView(imageView)

            // A missing file leaves the stream null; decoding a null stream then gives a null
            // bitmap and the view shows nothing.
            var iStream: InputStream? = null
            try {
                iStream = contentResolver.openInputStream(image)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            var bitmap = BitmapFactory.decodeStream(iStream)
            iStream?.close()
            val exif = try {
                // EXIF data is read from a file path resolved from the content Uri; any failure
                // gives null, and then no rotation is applied.
                ExifInterface(GalranexPathUtils.getPath(this, image))
            } catch (e: Exception) {
                null
            }

            // Rotates by the angle in the orientation tag, so a photo tagged ROTATE_90 is turned
            // 90 degrees; other values, including flips, leave it as decoded.
            when (exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    bitmap = TransformationUtils.rotateImage(bitmap, 180)
                }
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    bitmap = TransformationUtils.rotateImage(bitmap, 90)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    bitmap = TransformationUtils.rotateImage(bitmap, 270)
                }
            }
            val stream = ByteArrayOutputStream()
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 30, stream)

            imageView.setImageBitmap(bitmap)

            try {
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fills the link preview card from Open Graph data; null hides the whole card.
     */
    private fun setupOGView(openGraph: OpenGraph?) {
        findViewById<RelativeLayout>(R.id.og_layout).visibility = if (openGraph == null) View.GONE else View.VISIBLE

        openGraph?.also {
            findViewById<FontText>(R.id.og_site).text = openGraph.siteName
            findViewById<FontText>(R.id.og_title).text = openGraph.title
            findViewById<FontText>(R.id.og_description).text = openGraph.description

            // Only the first Open Graph image is shown; with none, the image view is hidden but
            // the text fields stay.
            openGraph.images?.firstOrNull()?.image?.also { imageUrl ->
                findViewById<ImageView>(R.id.og_image).visibility = View.VISIBLE
                Glide.with(this)
                    .load(imageUrl)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                    )
                    .into(findViewById(R.id.og_image))
            } ?: run {
                findViewById<ImageView>(R.id.og_image).visibility = View.GONE
            }
        }
    }

    // Pops the category picker screens still on the back stack
    fun clearFragmentsFromContainer() {
        // Calls onBackPressed once for each category fragment found, so every category level still
        // on the stack is closed.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is MarketplaceCategoriesFragment) {
                onBackPressed()
            }
        }
    }

    private fun setupActions() {

        findViewById<ImageView>(R.id.back).setSafeOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.add_photo).setSafeOnClickListener { showPicker() }

        // Opens the category picker; its completion closes the picker screens and then applies the
        // chosen category.
        findViewById<LinearLayout>(R.id.category_layout).setSafeOnClickListener {
            NavigationManager.showMarketplaceCategory(this, null, true, completion = { category ->
                clearFragmentsFromContainer()
                category?.also { selected ->
                    viewModel.categoryId = selected.id
                    findViewById<FontText>(R.id.category_button).text = selected.title

                    val attribute = MarketplaceManager.attribues.find {
                        // Same test as in setupViews: the size row is shown only if the baby
                        // clothes size attribute covers one of the selected category's sub-ids.
                        it.categories.any { selected.categories().contains(it.id) } && it.id == "size_baby_clothes"
                    }
                    if (attribute != null) findViewById<LinearLayout>(R.id.size_container).visibility = View.VISIBLE
                    else {
                        findViewById<LinearLayout>(R.id.size_container).visibility = View.GONE
                        // When the new category has no size, the chosen size is cleared and the
                        // button goes back to its prompt text, so a stale size is not sent.
                        viewModel.size = ""
                        findViewById<FontText>(R.id.size_button).text =
                            getString(R.string.community_marketplace_search_size_select)
                    }
                }
            })
        }

        findViewById<LinearLayout>(R.id.size_layout).setSafeOnClickListener {
            val attribute = MarketplaceManager.attribues.find { it.id == "size_baby_clothes" }
            attribute?.also {
                // The completion gets the chosen values; it closes the value screen, keeps the
                // first value, and uses an empty string when the list is empty.
                NavigationManager.showAttributeValues(this, Attribute(arrayListOf(), it), false, completion = {
                    onBackPressed()
                    viewModel.size = it.firstOrNull().orEmpty()
                    findViewById<FontText>(R.id.size_button).text = it.firstOrNull().orEmpty()
                })
            }
        }

        // Hides the keyboard and shows the button spinner before sending; the spinner is removed
        // in every outcome.
        findViewById<GalranexButton>(R.id.done_button).setSafeOnClickListener {
            closeKeyboard()
            findViewById<GalranexButton>(R.id.done_button).startLoading()

            viewModel.send(findViewById<EditFontText>(R.id.post_field).text.toString(), "") { success ->
                runOnUiThread {
                    // The screen closes only on success while it is neither destroyed nor paused;
                    // the rating prompt runs only if the current activity is MainActivity.
                    if (success && !isDestroyed && !onPause) {
                        onBackPressed()
                        (App.instance.currentActivity as? MainActivity)?.setupRate()
                    }
                    findViewById<GalranexButton>(R.id.done_button).removeLoading()
                }
            }
        }
    }

    private fun bindObservers() {
        viewModel.apply {
            // Each observer posts its work through runOnUiThread before touching views.
            openGraph.nonNullObserve(this@CreateSearchPostActivity) { openGraph ->
                runOnUiThread {
                    setupOGView(openGraph)
                }
            }

            images.nonNullObserve(this@CreateSearchPostActivity) { images ->
                runOnUiThread {
                    setupImagesView(images)
                }
            }

            // While loading, the card and spinner are shown; afterwards the card stays only if
            // preview data arrived, otherwise both are hidden.
            loadingOpenGraph.nonNullObserve(this@CreateSearchPostActivity) { isLoading ->
                runOnUiThread {
                    if (isLoading) {
                        findViewById<RelativeLayout>(R.id.og_layout).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.og_loader).visibility = View.VISIBLE
                    } else {
                        if (openGraph.value == null) {
                            findViewById<RelativeLayout>(R.id.og_layout).visibility = View.GONE
                            findViewById<ProgressBar>(R.id.og_loader).visibility = View.GONE
                        } else {
                            findViewById<ProgressBar>(R.id.og_loader).visibility = View.GONE
                        }
                    }
                }
            }

        }
    }

    /**
     * Below API 33 both storage permissions must be granted first, or they are requested; from API
     * 33 the system photo picker needs no storage permission.
     */
    private fun showPicker() {

        val READ_EXTERNAL_STORAGE_PERMISSION = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val WRITE_EXTERNAL_STORAGE_PERMISSION = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && (READ_EXTERNAL_STORAGE_PERMISSION != PackageManager.PERMISSION_GRANTED
                        || WRITE_EXTERNAL_STORAGE_PERMISSION != PackageManager.PERMISSION_GRANTED)) {

            makeRequest()
        }
        else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // System photo picker, allowing up to 10 images, wrapped in a chooser; its result
                // comes back with request code 11.
                val pickImageIntent = Intent(MediaStore.ACTION_PICK_IMAGES)
                pickImageIntent.type = "image/*"
                pickImageIntent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 10)
                val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                chooserIntent.putExtra(Intent.EXTRA_INTENT, pickImageIntent)
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(pickImageIntent))
                startActivityForResult(chooserIntent, 11)
            } else {
                // Older devices use the gallery library picker, which allows up to 3 images and
                // filters them with ImageFilter(1, 1, 20000000).
                Matisse.from(this)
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
    }

    private fun makeRequest() {
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            PERMISSION_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first result is checked; showPicker checks both permissions again, so if one is
        // still denied it asks again.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showPicker()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The library picker returns its URIs directly, and they replace the current image list.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            val uris = Matisse.obtainResult(data)
            viewModel.images.postValue(uris)
        } else if(resultCode == RESULT_OK && data != null) {
            // Any other successful result, including the photo picker's, is read only from
            // clipData; with no clipData the list is left unchanged.
            val clipData: ClipData? = data.clipData
            if (clipData != null) {
                val urlList = ArrayList<Uri>()
                for(i in 0 until clipData.itemCount) {
                    val uri: Uri = clipData.getItemAt(i).getUri()
                    urlList.add(uri)
                }
                viewModel.images.postValue(urlList)
            }
        }
    }

    private fun setupWindowAnimations() {
        // Enter transition slides in from the top, with its length taken from a resource value.
        val explode = Slide(Gravity.TOP)
        explode.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
        // Keeps the status bar and navigation bar backgrounds out of the slide so they stay put.
        explode.excludeTarget(android.R.id.statusBarBackground, true)
        explode.excludeTarget(android.R.id.navigationBarBackground, true)
        window.enterTransition = explode
        // The exit transition is a copy of the enter slide set to the bottom edge, so both share
        // the same duration and exclusions.
        val exitSlide = explode.clone() as Slide
        exitSlide.slideEdge = Gravity.BOTTOM
        window.exitTransition = exitSlide
    }

}
