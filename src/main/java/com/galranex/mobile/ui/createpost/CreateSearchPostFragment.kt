/*
 * Builds and sends a marketplace "search" post. It puts a fragment-scoped CreatePostViewModel into
 * SEARCH mode and, when an activity is being edited, prefills the text, category, size, link
 * preview and images from it. onViewCreated runs setupViews, setupActions and bindObservers in
 * that order. The view model's images and openGraph LiveData are the single path to the screen:
 * edited-post image URLs, picker results from onActivityResult and URLs typed into the text field
 * all update the view model, and the observers redraw the previews. Tapping done passes the text
 * to viewModel.send and, when its callback runs, shows a confirmation dialog.
 */
package com.galranex.mobile.ui.createpost

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.getstream.OpenGraph
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.ui.sell.categories.MarketplaceCategoriesFragment
import com.galranex.mobile.utils.GalranexPathUtils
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
import kotlinx.android.synthetic.main.fragment_create_search_post.*

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.UUID

class CreateSearchPostFragment : Fragment() {

    /**
     * Scoped to this fragment and assigned in onViewCreated. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: CreatePostViewModel
    /**
     * Matched in onActivityResult to recognise the image picker's result.
     */
    val REQUEST_CODE_CHOOSE = 99
    val PERMISSION_REQUEST_CODE = 100

    companion object {
        fun newInstance(): CreateSearchPostFragment {
            return CreateSearchPostFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_search_post, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before setupViews, because setupViews and the observers read
        // editedActivity, size and images from it.
        viewModel = ViewModelProviders.of(this).get(CreatePostViewModel::class.java)
        // A null editedActivity means a new post, so the prefill blocks in setupViews are skipped.
        viewModel.editedActivity = NavigationManager.getEditedActivity()
        viewModel.type = CreateMode.SEARCH
        viewModel.eventMode = false

        setupViews()
        setupActions()
        bindObservers()
    }
    private fun setupViews() {
        // Guards against touching views when the fragment is no longer attached to an activity.
        if (isDetached || !isAdded) {
            return
        }

        // Fill views with edited activity, if it exists
        viewModel.editedActivity?.let {

            viewModel.size = it.size ?: ""
            this.size_button.text = it.size
            this.size_button.setTextColor(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorDark))

            viewModel.categoryId = it.categoryId ?: ""

            // The category title is resolved from the id in the cached
            // MarketplaceManager.categories. An unknown id leaves the button text empty, and its
            // colour is then not darkened.
            val category = MarketplaceManager.categories.firstOrNull() { marketplaceCategory ->
                marketplaceCategory.id == it.categoryId
            }

            category_button.text = category?.title ?: ""
            if (category_button.text.isNotEmpty()) {
                category_button.setTextColor(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorDark))
            }

            // Hide Size if not needed
            val attribute = MarketplaceManager.attribues.firstOrNull { marketplaceAttribute ->
                marketplaceAttribute.id == "size_baby_clothes" && marketplaceAttribute.categories.firstOrNull { attributeCategory ->
                    MarketplaceManager.categories.firstOrNull { marketplaceCategory ->
                        marketplaceCategory.id == it.categoryId
                    }?.categories()?.contains(attributeCategory.id) ?: false } != null
            }
            // The size row is shown only if the size_baby_clothes attribute lists a category whose
            // id is in categories() of the edited category. For example, if categories() returns
            // [a, b] and the attribute lists b, the row is visible.
            if (attribute != null) {
                size_container.visibility = View.VISIBLE
            } else {
                size_container.visibility = View.GONE
            }
        }
        setupActor()

        viewModel.editedActivity?.let {
            // Text that is not a String is ignored and the field stays empty.
            if (it.text is String) {
                post_field.setText(it.text as String)
            }
            // OpenGraph and images
            it.attachment?.openGraph.let {
                setupOGView(it)
            }
            it.attachment?.let {
                if (it != null && it.images != null) {
                    it.images!!.forEach {
                        // Each stored image URL is fetched as a bitmap at width 700 and written to
                        // MediaStore to obtain a local Uri. That Uri is appended to the current
                        // images list, and posting the list makes the images observer redraw the
                        // previews.
                        Glide.with(this)
                            .asBitmap()
                            .load(it.imageWidth(700))
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    getUriFromBitmap(resource)?.let {
                                        // Mutates the list already held by the LiveData, then
                                        // posts it again so observers are notified.
                                        val list = viewModel.images.value as MutableList<Uri>?
                                        list?.add(it)
                                        viewModel.images.postValue(list)
                                    }
                                }
                            })

                    }
                }
            }
        }

        // On every edit, the URL found in the text is passed to loadOpenGraphData. Any result
        // comes back through the openGraph observer.
        post_field.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val url = AndroidUtils.findUrl(s.toString())
                viewModel.loadOpenGraphData(url)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }
    // HELPERS
    fun getUriFromBitmap(image: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val selectedImage =
            MediaStore.Images.Media.insertImage(
                activity?.contentResolver,
                image,
                UUID.randomUUID().toString() + ".png",
                "drawing"
            )
        return selectedImage?.let { Uri.parse(selectedImage) }
    }
    /**
     * Setups actor-related views
     */
    private fun setupActor() {
        // The display name comes from UserManager, while the avatar URL comes from
        // viewModel.creator().
        name.text = UserManager.getStreamUser()?.name()
        viewModel.creator()?.userData?.avatarURL?.let {
            Glide.with(this)
                .load(it)
                .apply(RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(
                    DiskCacheStrategy.ALL).dontAnimate())
                .into(profile_image)
        }
    }
    /**
     * Setups images preview layout
     */
    private fun setupImagesView(images: List<Uri>) {
        // The layout is rebuilt from scratch on each emission. An empty list hides it.
        images_layout.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
        images_layout.removeAllViews()

        for (u in images) {
            // Weight 1 for every child makes all previews share the row's width equally.
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.weight = 1.0f
            val imageView = ImageView(activity)
            imageView.layoutParams = layoutParams
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP

            imageView.setLeft(Utils.convertDpToPixel(1.0f, requireActivity()).toInt())
            images_layout.addView(imageView)

            // A FileNotFoundException leaves the stream null, so decoding below depends on whether
            // a stream was opened.
            var imageStream: InputStream? = null
            try {
                imageStream = activity?.contentResolver?.openInputStream(u)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            var bitmapIn = BitmapFactory.decodeStream(imageStream)
            try {
                imageStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // A Uri that yields no bitmap has its placeholder view removed and is skipped, so only
            // decodable images appear.
            if (bitmapIn == null) {
                images_layout.removeView(imageView)
                continue
            }


            // Orientation is read from the file path behind the Uri. Any failure leaves ei null,
            // so the orientation is null and the bitmap is shown unrotated.
            val ei = try {
                ExifInterface(GalranexPathUtils.getPath(activity, u))
            } catch (e: Exception) {
                null
            }
            val orientation = ei?.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
            // The bitmap is rotated to match the EXIF orientation tag. For example,
            // ORIENTATION_ROTATE_90 turns it by 90 degrees; every other value keeps it as decoded.
            bitmapIn = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> TransformationUtils.rotateImage(
                    bitmapIn,
                    90
                )
                ExifInterface.ORIENTATION_ROTATE_180 -> TransformationUtils.rotateImage(
                    bitmapIn,
                    180
                )
                ExifInterface.ORIENTATION_ROTATE_270 -> TransformationUtils.rotateImage(
                    bitmapIn,
                    270
                )
                else -> bitmapIn
            }

            val outStream = ByteArrayOutputStream()
            bitmapIn?.compress(Bitmap.CompressFormat.JPEG, 30, outStream)
            imageView.setImageBitmap(bitmapIn)


            try {
                outStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }
    /**
     * Setups OpenGraph view
     */
    private fun setupOGView(openGraph: OpenGraph?) {
        // A null preview hides the whole card. Otherwise the site name, title and description are
        // filled in.
        og_layout.visibility = if (openGraph == null) View.GONE else View.VISIBLE
        openGraph?.let {
            og_site.text = it.siteName
            og_title.text = it.title
            og_description.text = it.description

            // target holds the Glide request only when the first OpenGraph image has a URL.
            // Otherwise it is null, and the image view is hidden below.
            val target = it.images?.firstOrNull()?.image?.let {
                og_image.visibility = View.VISIBLE
                Glide.with(this).load(it)
                    .apply(RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(
                        DiskCacheStrategy.ALL).dontAnimate())
                    .into(og_image)
            }
            if (target == null) {
                og_image.visibility = View.GONE
            }
        }
    }
    /**
     * Closes the marketplace categories fragment if it is shown
     */
    internal fun clearFragmentsFromContainer() {
        // Calls onBackPressed once for each MarketplaceCategoriesFragment found in the activity's
        // fragment manager.
        activity?.supportFragmentManager?.fragments?.forEach {
            if (it is MarketplaceCategoriesFragment) {
                activity?.onBackPressed()
            }
        }
    }
    /**
     * Setups actions
     */
    private fun setupActions() {
        // Opens the category picker. Its callback first closes the picker, then applies the chosen
        // category if one was returned.
        category_layout.setSafeOnClickListener {
            NavigationManager.showMarketplaceCategory(activity as? AppCompatActivity, null, true) {
                clearFragmentsFromContainer()
                it?.let {
                    viewModel.categoryId = it.id
                    category_button.text = it.title
                    category_button.setTextColor(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorDark))

                    // Hide Size if not needed
                    val attribute = MarketplaceManager.attribues.firstOrNull { marketplaceAttribute ->
                        marketplaceAttribute.id == "size_baby_clothes" && marketplaceAttribute.categories.firstOrNull { attributeCategory ->
                            it.categories().contains(attributeCategory.id)
                        } != null
                    }
                    // The same size_baby_clothes test as in setupViews, but run on the newly
                    // picked category.
                    if (attribute != null) {
                        size_container.visibility = View.VISIBLE
                    } else {
                        size_container.visibility = View.GONE
                        // When the new category takes no size, any earlier size is cleared and the
                        // button label goes back to its prompt, so a stale size is not sent.
                        viewModel.size = ""
                        size_button.text = this.getString(R.string.community_marketplace_search_size_select)
                    }
                }
            }
        }
        // The size picker opens only if the size_baby_clothes attribute exists. The first selected
        // value becomes the size, or "" when nothing was chosen.
        size_layout.setSafeOnClickListener {
            MarketplaceManager.attribues.filter { it.id == "size_baby_clothes" }.firstOrNull()?.let { attribute ->
                NavigationManager.showAttributeValues(activity as? AppCompatActivity, Attribute(ArrayList(), attribute), false, callback = { result ->
                    activity?.onBackPressed()
                    viewModel.size = result.firstOrNull() ?: ""
                    size_button.text = result.firstOrNull() ?: ""
                    size_button.setTextColor(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorDark))
                });
            }
        }
        // The button shows a loading state until the callback from viewModel.send runs. The UI
        // work in that callback is posted to the UI thread, and the dialog's OK button leaves the
        // screen via onBackPressed.
        done_button.setSafeOnClickListener {
            closeKeyboard()
            done_button.startLoading()
            viewModel.send(post_field.text.toString(), "") {
                activity?.runOnUiThread {
                    done_button.removeLoading()
                    done_button.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)


                    activity?.runOnUiThread {
                        AlertDialog.Builder(requireActivity())
                            .setMessage("Votre post a bien été partagé avec la communauté !\nVous pouvez le retrouver sur votre profil.")
                            .setPositiveButton(
                                "Ok",
                                DialogInterface.OnClickListener { dialog, id -> activity?.onBackPressed() })
                            .show()
                    }
                }
            }
        }
    }
    /**
     * Binds observers to the view model
     */
    private fun bindObservers() {
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed.
        // Redraws are posted to the UI thread.
        viewModel.openGraph.nonNullObserve(viewLifecycleOwner) { openGraph ->
            activity?.runOnUiThread { setupOGView(openGraph) }
        }
        viewModel.images.nonNullObserve(viewLifecycleOwner) { images ->
            activity?.runOnUiThread { setupImagesView(images) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful picker result replaces the whole images list, dropping any images loaded
        // earlier from the edited activity.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            val images: List<Uri> = Matisse.obtainResult(data)
            viewModel.images.postValue(images)
        }
    }
}
