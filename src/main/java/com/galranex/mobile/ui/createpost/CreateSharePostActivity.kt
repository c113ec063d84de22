/*
 * Runs the screen where the user writes a shared post and picks up to seven products from a
 * two-column grid, then sends it through CreatePostViewModel. onCreate sets up the view model
 * first (the edited activity from NavigationManager, SHARE mode and the eventMode extra), because
 * setupViews reads those values to prefill an edit. loadData then fills the grid through the data
 * observer, and the scroll listener asks for further pages. The view model's selectedProducts list
 * holds the selection and is copied into the adapter after each tap. While a send is running, the
 * button is hidden behind a loader.
 */
package com.galranex.mobile.ui.createpost

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.EditFontText
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import com.galranex.mobile.utils.widgets.FontText
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class CreateSharePostActivity : GalranexActivity() {

    //----------------------------------------
    // region member variables
    //----------------------------------------

    lateinit var viewModel: CreatePostViewModel
    private lateinit var layoutManager: StaggeredGridLayoutManager
    private var adapter: ProductSelectorAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    // endregion

    //----------------------------------------
    // region lifecycle
    //----------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_share_post)
        viewModel = ViewModelProviders.of(this).get(CreatePostViewModel::class.java)
        // Must be set before setupViews, which reads editedActivity to choose between edit and
        // create mode.
        viewModel.editedActivity = NavigationManager.editedActivity
        viewModel.type = CreateMode.SHARE
        // Falls back to false when the launching intent has no eventMode extra.
        viewModel.eventMode = intent.getBooleanExtra("eventMode",false)
        setupViews()
        setupActions()
        bindObservers()
        setupWindowAnimations()
        // Loads the first page here; later pages come from the scroll listener calling
        // loadData(true).
        viewModel.loadData()
    }

    // endregion

    //----------------------------------------
    // region setup methods
    //----------------------------------------

    private fun setupViews(){
        setupActor()
        setupRecyclerViews()
        // In edit mode this prefills the selection, retitles the screen and button, and restores
        // the text; when nothing is being edited the views keep their layout defaults.
        viewModel.editedActivity?.apply {
            // A null product list adds nothing to the selection.
            viewModel.selectedProducts.addAll(products ?: kotlin.collections.ArrayList())
            findViewById<FontText>(R.id.tv_title).text = getString(R.string.edit_title)
            findViewById<FontText>(R.id.send_button).text = getString(R.string.edit_save)
            text?.let { text ->
                if (text is String){
                    findViewById<EditFontText>(R.id.post_field).setText(text)
                }
            }
        } ?: run{
        }
    }

    private fun setupRecyclerViews(){
        layoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        adapter = ProductSelectorAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Toggles the clicked product in the selection, limited to 7 products
        adapter?.didClick = {
            val products = viewModel.selectedProducts
            if (products.any{ product -> product.id == it.id }){
                // Deselection matches products by id, not by reference, and replaces the list with
                // a filtered copy.
                viewModel.selectedProducts = ArrayList(products.filterNot {  product ->  product.id == it.id })
            } else {
                // The limit applies only to additions, so with 7 selected an eighth tap shows the
                // message and adds nothing, while tapping a selected product still removes it.
                if (products.size >= 7){
                    MessageManager.displayLongMessage("Vous ne pouvez sélectionner qu'un maximum de 7 produits", false,
                            App.instance.applicationContext)
                } else {
                    // This adds to the view model's own list in place.
                    products.add(it)
                }
            }

            adapter?.selectedProducts = viewModel.selectedProducts
            adapter?.notifyDataSetChanged()
        }
        initScrollListener()
    }

    private fun initScrollListener() {
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // No further page is requested while data is null or empty, so an empty first load
                // stops paging.
                viewModel.data.value?.let {
                    if (it.isNotEmpty()){
                        viewModel.loadData(true)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(scrollListener as EndlessRecyclerViewScrollListener)
    }

    private fun setupActor(){
        // The name comes from UserManager, while the avatar comes from the view model's creator;
        // if there is no avatar URL, Glide is never called and the image keeps its layout default.
        findViewById<FontText>(R.id.name).text = UserManager.getStreamUser()?.name()
        viewModel.creator()?.userData?.avatarURL?.let { picture ->
            Glide.with(this)
                    .load(picture)
                    .apply(RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate())
                    .into(findViewById<ImageView>(R.id.profile_image))
        }
    }

    private fun setupActions(){
        findViewById<ImageView>(R.id.back).setSafeOnClickListener {
            onBackPressed()
        }

        findViewById<FontText>(R.id.send_button).setSafeOnClickListener {
            closeKeyboard()
            // Hiding the button blocks repeat sends until the callback restores it.
            findViewById<FontText>(R.id.send_button).visibility = View.INVISIBLE
            findViewById<ProgressBar>(R.id.loader).visibility = View.VISIBLE
            viewModel.send(findViewById<EditFontText>(R.id.post_field).text.toString(),""){ success ->
                runOnUiThread {
                    // The screen closes only on success while the activity is still active;
                    // otherwise it stays open with the text intact so the user can retry.
                    if (success && !isDestroyed && !onPause){

                        // After leaving, setupRate is called only if the current activity is a
                        // MainActivity.
                        onBackPressed()
                        (App.instance.currentActivity as? MainActivity)?.setupRate()
                    }
                    // The button and loader are reset on both success and failure.
                    findViewById<FontText>(R.id.send_button).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.loader).visibility = View.INVISIBLE
                    findViewById<FontText>(R.id.send_button).performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                }

            }
        }
    }

    private fun bindObservers(){
        viewModel.data.nonNullObserve(this) {
            // The adapter gets its own copy of the list, not the LiveData value itself.
            adapter?.setData(ArrayList(it))
            adapter?.notifyDataSetChanged()
        }
    }

    private fun setupWindowAnimations(){
         window.apply {
             val slide = Slide(Gravity.TOP)
             slide.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
             // Excluding the system bar backgrounds keeps the status and navigation bars still
             // while the content slides.
             slide.excludeTarget(android.R.id.statusBarBackground, true)
             slide.excludeTarget(android.R.id.navigationBarBackground, true)
             enterTransition = slide
             // The exit uses a clone of the slide with its edge changed to the bottom, so the
             // enter transition keeps sliding from the top.
             exitTransition = (slide.clone() as Slide).apply { slideEdge = Gravity.BOTTOM }
         }
    }

    // endregion

}
