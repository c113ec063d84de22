/*
 * Shows one feed activity (a post or a comment) with its comments in a list inside a sliding
 * panel, and lets the user comment, attach images, like, open nested details, and edit or delete
 * their own item. onViewCreated copies the fields set by newInstance into ActivityDetailsViewModel
 * on first creation, then builds the views, wires the clicks and observers, and starts the first
 * load. Data flows back through the view model's LiveData: the data observer refills the adapter
 * and the title, and the images observer rebuilds the attachment strip. The image picker,
 * permission and result callbacks feed chosen images into the view model's images. shouldReload
 * connects the edit dialog to onResume so the list reloads after returning from the editor.
 */
package com.galranex.mobile.ui.activitydetails

import android.Manifest
import android.content.ClipData
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.getstream.Activity
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.channels.recyclerview.ActivitiesAdapter
import com.galranex.mobile.ui.createpost.CreateMode
import com.galranex.mobile.utils.Glide4Engine
import com.galranex.mobile.utils.ImageFilter
import com.galranex.mobile.utils.AndroidUtils as Utils
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.widgets.EditFontText
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import com.galranex.mobile.utils.widgets.ExpandedPanelSlideListener
import com.galranex.mobile.utils.widgets.FontText
import com.obtador.apollo.utils.AndroidUtils
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

/**
 * The public vars are set by newInstance before the fragment is attached and read in
 * onViewCreated; the view model, not these fields, is the source the rest of the screen reads.
 */
class ActivityDetailsFragment : Fragment() {

    lateinit var activityDetailsViewModel: ActivityDetailsViewModel
    private var activitiesAdapter: ActivitiesAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    private lateinit var layoutManager: LinearLayoutManager

    var stremActivity: Activity? = null
    var parentActivity: Activity? = null
    var activityId: String? = null
    var shouldReload: Boolean = false
    /**
     * Runs after a successful delete from the options dialog; defaults to a no-op so the delete
     * path can always call it.
     */
    var didRemove : () -> (Unit) = {}
    var showKeyboard: Boolean = false

    /**
     * Request code for the picker used on older Android versions; onActivityResult tells that
     * result apart from the others by this code.
     */
    val REQUEST_CODE_CHOOSE = 99
    val PERMISSION_REQUEST_CODE = 100

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_activity_details, container, false)
    }

    /**
     * The order matters: setupViews creates the adapter and layoutManager, which the scroll
     * listener and observers use, so it must run before bindObservers and before any data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activityDetailsViewModel =
            ViewModelProviders.of(this).get(ActivityDetailsViewModel::class.java)
        // Only on first creation, because a recreated fragment gets back the same view model,
        // which already holds these values and any change made by the edit dialog.
        if (savedInstanceState == null) {
            activityDetailsViewModel.activity = stremActivity
            activityDetailsViewModel.activityId = activityId
            activityDetailsViewModel.parentActivity = parentActivity
        }
        setupViews()
        configActions()
        bindObservers()
        activityDetailsViewModel.setupData(true)
        activityDetailsViewModel.loadData(loadNext = false)

        // The tracking event fires only when the viewer is not the author; with no logged-in user
        // and a null actor both sides are null and nothing is tracked.
        if (stremActivity?.actor?.id != UserManager.user?.id) {
            TrackerManager.trackEvent("see_post_details", stremActivity?.trackingParameters())
        }
    }

    override fun onResume() {
        super.onResume()
        // shouldReload is set by the edit button in the options dialog, so returning from the
        // editor reloads the first page exactly once.
        if (shouldReload == true) {
            shouldReload = false
            activityDetailsViewModel.loadData(loadNext = false)
        }
    }

    private fun setupViews() {

        // The comment or post title is picked from the view model's activity, but the name comes
        // from stremActivity; with no stremActivity the title stays empty until the data observer
        // sets it again.
        if (activityDetailsViewModel.activity?.isComment == true) {
            if (stremActivity != null) {
                requireView().findViewById<FontText>(R.id.title).text =
                    String.format(getString(R.string.comment_details_title), stremActivity?.actor?.name())
            } else {
                requireView().findViewById<FontText>(R.id.title).text = ""
            }
        } else {
            if (stremActivity != null) {
                requireView().findViewById<FontText>(R.id.title).text =
                    String.format(getString(R.string.activity_details_title), stremActivity?.actor?.name())
            } else {
                requireView().findViewById<FontText>(R.id.title).text = ""
            }
        }

        // Making the list the panel's scrollable view lets the list scroll inside the panel
        // instead of the panel catching those drags.
        requireView().findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout)
            .setScrollableView(requireView().findViewById<RecyclerView>(R.id.activities_recyclerView))

        requireView().findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout).addPanelSlideListener(
            ExpandedPanelSlideListener(
                activity,
                requireView().findViewById<CardView>(R.id.container),
                20f
            )
        )

        // On each edit the text is searched for a URL and the result, possibly none, goes to
        // loadOpenGraphData, so the link preview follows the current text.
        requireView().findViewById<EditFontText>(R.id.comment_field).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                val urlText = AndroidUtils.findUrl(s.toString())

                activityDetailsViewModel.loadOpenGraphData(urlText)
            }

            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) { }
        })

        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        // Everything here depends on a host activity; layoutManager is a lateinit assigned only
        // inside this block, and initScrollListener below reads it.
        activity?.let {
            layoutManager = LinearLayoutManager(
                it,
                RecyclerView.VERTICAL,
                false
            )

            activitiesAdapter = ActivitiesAdapter(it)
            // Turning limitHeight off on this screen.
            activitiesAdapter?.limitHeight = false
            requireView().findViewById<RecyclerView>(R.id.activities_recyclerView).apply {
                setLayoutManager(this@ActivityDetailsFragment.layoutManager)
            }
            requireView().findViewById<RecyclerView>(R.id.activities_recyclerView).apply {
                adapter = activitiesAdapter
            }


            // Inside these callbacks the parameter named activity is the tapped feed item, so
            // this.activity is used to reach the host Android activity. Tapping the item already
            // shown does nothing, which stops the same details screen opening on top of itself.
            activitiesAdapter?.didClick = { activity ->
                if(activity.id != stremActivity?.id) {
                    NavigationManager.showActivityDetails(this.activity as AppCompatActivity, activity) {
                        activityDetailsViewModel.loadData(loadNext = false)
                    }
                }
            }

            activitiesAdapter?.didSeeComment = { activity ->
                if(activity.id != stremActivity?.id) {
                    NavigationManager.showActivityDetails(this.activity as AppCompatActivity, activity) {
                        activityDetailsViewModel.loadData(loadNext = false)
                    }
                }
            }


            // Same as didClick, with true passed as an extra argument to showActivityDetails.
            activitiesAdapter?.didComment = { activity ->
                if(activity.id != stremActivity?.id) {
                    NavigationManager.showActivityDetails(this.activity as AppCompatActivity, activity, true) {
                        activityDetailsViewModel.loadData(loadNext = false)
                    }
                }
            }


            // Here it is the host activity from the enclosing let, cast for the view model's like
            // call.
            activitiesAdapter?.didLike = { activity ->
                activityDetailsViewModel.like(activity, it as AppCompatActivity)
            }


            activitiesAdapter?.didUnlike = { activity ->
                activityDetailsViewModel.unlike(activity, it as AppCompatActivity)
            }

            activitiesAdapter?.didPressProfile = { activity ->
                NavigationManager.showProfile(activity, this.activity as AppCompatActivity)
            }
        }
        initScrollListener()
    }

    /**
     * Each time the listener decides the end of the list is near, the next page is requested with
     * loadNext = true; the first page comes from loadData(loadNext = false) elsewhere.
     */
    private fun initScrollListener() {
        scrollListener =
            object : EndlessRecyclerViewScrollListener(layoutManager) {
                override fun onLoadMore(
                    page: Int,
                    totalItemsCount: Int,
                    view: RecyclerView
                ) {
                    activityDetailsViewModel.loadData(loadNext = true)
                }
            }
        requireView().findViewById<RecyclerView>(R.id.activities_recyclerView)
            .addOnScrollListener(scrollListener!!)
    }

    private fun configActions() {
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            activity?.onBackPressed()
        }

        requireView().findViewById<ImageView>(R.id.add_photo).setOnClickListener {
            showPicker()
        }

        // Nothing is sent while registration has to be shown. Otherwise the button is swapped for
        // a loader until send calls back, which prevents a second tap during the request.
        requireView().findViewById<FontText>(R.id.send_button).setOnClickListener {
            closeKeyboard()
            activity?.let { context ->
                if (!UserManager.shouldShowRegistration(context as GalranexActivity)) {
                    requireView().findViewById<FontText>(R.id.send_button).visibility = View.GONE
                    requireView().findViewById<ProgressBar>(R.id.loader).visibility = View.VISIBLE
                    activityDetailsViewModel.send(
                        activity as AppCompatActivity,
                        requireView().findViewById<EditFontText>(R.id.comment_field).text.toString()
                    ) { clearInput ->
                        activity?.runOnUiThread {
                            if (clearInput) {
                                requireView().findViewById<LinearLayout>(R.id.images_layout).removeAllViews()
                                requireView().findViewById<LinearLayout>(R.id.images_layout).visibility = View.GONE
                                requireView().findViewById<EditFontText>(R.id.comment_field).setText("")
                            }
                            requireView().findViewById<FontText>(R.id.send_button).visibility = View.VISIBLE
                            requireView().findViewById<ProgressBar>(R.id.loader).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.activities_recyclerView)
                                .smoothScrollToPosition(0)
                        }
                    }
                }
            }
        }

        // Builds the options dialog for the shown item; the more button that opens it is made
        // visible only for the author, in the data observer.
        requireView().findViewById<ImageView>(R.id.more).setOnClickListener {
            activity?.let {

                val builder = AlertDialog.Builder(it)

                builder.setTitle("Options")

                val isComment = activityDetailsViewModel.activity?.isComment ?: false
                val postOrCommentLabel = if (isComment) {
                    "commentaire"
                } else {
                    "publication"
                }

                // Editing is offered only when foreignId is non-empty.
                if (activityDetailsViewModel.activity?.foreignId?.isNotEmpty() == true) {
                    builder.setPositiveButton("Modifier votre $postOrCommentLabel") { dialogInterface, which ->
                        shouldReload = true
                        // Mode is picked in a fixed order: a non-empty categoryId gives SEARCH,
                        // else a non-empty products list gives SHARE, else feed "event" gives
                        // POST_EVENT, else POST. An item with both a category and products opens
                        // as SEARCH.
                        var mode = CreateMode.POST
                        if (activityDetailsViewModel.activity?.categoryId != null && activityDetailsViewModel.activity?.categoryId!!.isNotEmpty()) {
                            mode = CreateMode.SEARCH
                        } else if (activityDetailsViewModel.activity?.products != null && activityDetailsViewModel.activity!!.products!!.isNotEmpty()) {
                            mode = CreateMode.SHARE
                        } else if (activityDetailsViewModel.activity?.feed == "event") {
                            mode = CreateMode.POST_EVENT
                        }
                        NavigationManager.showCreatePost(it, activityDetailsViewModel.activity, mode)
                        // The id is kept and the activity object cleared, so the reload in
                        // onResume fetches the edited item by id instead of reusing the old copy.
                        activityDetailsViewModel.activityId = activityDetailsViewModel.activity?.id
                        activityDetailsViewModel.activity = null
                    }
                }

                // Here it is the model to delete; activity inside the callback below is the
                // fragment's host activity.
                builder.setNegativeButton(
                    "Supprimer votre $postOrCommentLabel"
                ) { dialogInterface, which ->
                    activityDetailsViewModel.activity?.let {
                        // The delete loader replaces the more button while the request runs, so
                        // options cannot be opened twice.
                        requireView().findViewById<ProgressBar>(R.id.loader_delete).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.more).visibility = View.GONE
                        // A failed removal shows the generic error and keeps the screen. Otherwise
                        // the screen is left and didRemove runs once the call returns.
                        ChannelsManager.removeActivity(it) { success ->
                            activity?.runOnUiThread {
                                // view? is used because the fragment's view may be gone by the
                                // time the callback returns.
                                view?.findViewById<ProgressBar>(R.id.loader_delete)?.visibility = View.GONE
                                view?.findViewById<ImageView>(R.id.more)?.visibility = View.VISIBLE
                                if (!success) {
                                    MessageManager.displayShortMessage(App.instance.getString(R.string.generic_error), false, App.instance.applicationContext)
                                    return@runOnUiThread
                                }
                                activity?.onBackPressed()
                                didRemove()
                            }
                        }
                    }
                }

                // The neutral button has no action; tapping it just dismisses the dialog.
                builder.setNeutralButton("Fermer") { dialogInterface, which ->
                }

                val dialog: AlertDialog = builder.create()
                dialog.show()
            }

        }
    }

    /**
     * Rebuilds the strip from scratch on each call, so it always shows exactly the given list; an
     * empty list hides the strip.
     */
    private fun setupImagesView(images: List<Uri>) {

        requireView().findViewById<LinearLayout>(R.id.images_layout).visibility = if (images.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        requireView().findViewById<LinearLayout>(R.id.images_layout).removeAllViews()

        for (image in images) {
            val param = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Weight 1 on each image splits the strip's width equally, so three images get a third
            // each.
            param.weight = 1.0f

            val imageView = ImageView(requireActivity()).apply {
                layoutParams = param
                scaleType = ImageView.ScaleType.CENTER_CROP
                // Sets the view's left edge to 1dp converted to pixels for the current screen
                // density.
                left = Utils.convertDpToPixel(1f, requireActivity()).toInt()
            }

            requireView().findViewById<LinearLayout>(R.id.images_layout).addView(imageView)
            imageView.setImageURI(image)
        }
    }

    private fun bindObservers() {
        // Runs on each new list from the view model, including every page appended by the scroll
        // listener.
        activityDetailsViewModel.data.nonNullObserve(this@ActivityDetailsFragment) { activities ->
            activity?.runOnUiThread {
                // The title is computed again because the view model's activity, which decides
                // comment or post, may be filled in by the load after setupViews ran.
                if (activityDetailsViewModel.activity?.isComment == true) {
                    if (stremActivity != null) {
                        requireView().findViewById<FontText>(R.id.title).text =
                            String.format(getString(R.string.comment_details_title), stremActivity?.actor?.name())
                    } else {
                        requireView().findViewById<FontText>(R.id.title).text = ""
                    }
                } else {
                    if (stremActivity != null) {
                        requireView().findViewById<FontText>(R.id.title).text =
                            String.format(getString(R.string.activity_details_title), stremActivity?.actor?.name())
                    } else {
                        requireView().findViewById<FontText>(R.id.title).text = ""
                    }
                }
                // A copy of the list is passed so the adapter's list is not the same object as the
                // one the view model holds.
                activitiesAdapter?.setData(ArrayList(activities))
                activitiesAdapter?.notifyDataSetChanged()
                // The more button is only ever shown here, never hidden, and only when the loaded
                // activity belongs to the logged-in user.
                if (activityDetailsViewModel.activity != null && activityDetailsViewModel.activity?.actor?.id == UserManager.user?.id) {
                    requireView().findViewById<ImageView>(R.id.more).visibility = View.VISIBLE
                }
            }
        }

        activityDetailsViewModel.images.nonNullObserve(this@ActivityDetailsFragment) { images ->
            activity?.runOnUiThread {
                setupImagesView(images)
            }
        }
    }

    private fun showPicker() {
        activity?.let {
            // On Android 13 (TIRAMISU) and later the storage permission check is skipped and the
            // system photo picker is used; on earlier versions both read and write storage must be
            // granted, otherwise permissions are requested.
            if ((ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val pickImagesIntent = Intent(MediaStore.ACTION_PICK_IMAGES).apply {
                        this.type = "image/*"
                        // The system picker allows up to 10 images, while the older path below
                        // allows 3.
                        putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 10)
                    }

                    // Request code 11 is not REQUEST_CODE_CHOOSE, so its result goes through the
                    // ClipData branch of onActivityResult.
                    startActivityForResult(Intent(Intent.ACTION_CHOOSER).apply {
                        putExtra(Intent.EXTRA_INTENT, pickImagesIntent)
                        putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(pickImagesIntent))
                    }, 11)
                } else {
                    // Matisse shows images only, numbered in order of selection, with Glide
                    // loading thumbnails; its result comes back under REQUEST_CODE_CHOOSE.
                    Matisse
                        .from(this)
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
            } else {
                makeRequest()
            }
        }
    }

    private fun makeRequest() {
        activity?.let {
            // Both storage permissions are requested together under PERMISSION_REQUEST_CODE, which
            // onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(
                it,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                PERMISSION_REQUEST_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Every grant result is checked. showPicker checks both permissions again, so it only
            // runs once all were granted.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                showPicker()
            }
        }
    }

    /**
     * Selected URIs are posted to the view model's images, and the images observer then redraws
     * the strip.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == android.app.Activity.RESULT_OK) {
            val selectedImages = Matisse.obtainResult(data)
            activityDetailsViewModel.images.postValue(selectedImages)
        } else if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            val clipData: ClipData? = data.clipData
            if (clipData != null) {
                val uriList = ArrayList<Uri>()

                // URIs are collected in ClipData order, so the strip shows them in the order the
                // picker returned them.
                for (i in 0 until clipData.itemCount) {
                    val item = clipData.getItemAt(i)
                    val uri = item.uri
                    uriList.add(uri)
                }
                activityDetailsViewModel.images.postValue(uriList)
            }
        }
    }

    companion object {

        /**
         * Values are set as fields on the new instance, and onViewCreated copies them into the
         * view model. The same Slide from the bottom, lasting duration milliseconds, is used for
         * both enter and exit, so a duration of 300 gives a 300 ms slide up when the screen opens
         * and a 300 ms slide down when it closes.
         */
        fun newInstance(
            stremActivity: Activity?,
            parentActivity: Activity?,
            activityId: String?,
            showKeyboard: Boolean = false,
            duration: Int,
            didRemove: (() -> (Unit))
        ): ActivityDetailsFragment {
            val frag = ActivityDetailsFragment()
            frag.stremActivity = stremActivity
            frag.parentActivity = parentActivity
            frag.activityId = activityId
            frag.showKeyboard = showKeyboard
            frag.didRemove = didRemove

            val slide = Slide(Gravity.BOTTOM).apply {
                this.duration = duration.toLong()
            }
            frag.enterTransition = slide
            frag.exitTransition = slide
            return frag
        }
    }
}
