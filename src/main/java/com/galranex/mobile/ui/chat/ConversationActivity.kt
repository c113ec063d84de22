/*
 * Runs the conversation screen: it shows one chat's messages in a reversed list, lets the user
 * type and send text with attached images, and offers delete, report and block actions on the
 * other user. onCreate takes the chat from NavigationManager into the view model, builds the views
 * and observers, and asks the view model for data. The view model's data and paths values drive
 * the adapter, the image preview strip and the send button through the observers. Images come from
 * the system photo picker, Matisse or the camera. Each route reaches onActivityResult, which
 * writes uris and paths back into the view model. The camera route relies on imagePath and
 * imageUri, which createImageFile sets before the capture starts.
 */
package com.galranex.mobile.ui.chat

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityConversationBinding
import com.galranex.mobile.databinding.ViewImageBinding
import com.galranex.mobile.managers.ChatManager
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.chat.recyclerview.ConversationAdapter
import com.galranex.mobile.ui.profile.ProfilOptionsSpinnerAdapter
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.GalranexPathUtils
import com.galranex.mobile.utils.Glide4Engine
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.openKeyboardDeprecated
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.request.RequestOptions
import com.stfalcon.imageviewer.StfalconImageViewer
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class ConversationActivity : GalranexActivity() {

    /**
     * Assigned in onCreate before any setup method runs, since every setup method reads views
     * through it.
     */
    private lateinit var binding: ActivityConversationBinding
    private val viewModel: ConversationViewModel by viewModels()
    /**
     * Created in initScrollListener and kept only so it can be registered with the recycler view.
     */
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Stays null until setupRecyclerViews runs, so the observers and click hooks reach it with
     * safe calls.
     */
    private var conversationAdapter: ConversationAdapter? = null
    /**
     * Shared by the recycler view and the endless scroll listener, so both see the same reversed
     * layout.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * File uri of the last camera output made by createImageFile; onActivityResult reads it back
     * after a capture.
     */
    private var imageUri: Uri? = null
    /**
     * Makes the intent prefill in onResume run only once per activity instance, so a later resume
     * does not overwrite what the user typed.
     */
    var alreadyStart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is turned on before the content is set; manageEdgeToEdge later adds the
        // system-bar insets back as margins.
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        // Window features must be requested before setContentView, or Android throws, so this call
        // sits between super.onCreate and the inflate.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)

        binding = ActivityConversationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Every setup call below reads viewModel.chat, so the chat must be copied from
        // NavigationManager first.
        viewModel.chat = NavigationManager.chat

        setupWindowAnimations()
        // The views and the adapter are built before bindObservers, so the first data emission
        // already has an adapter to fill.
        setupViews()
        manageEdgeToEdge()
        setupActions()
        bindObservers()

        // The completion callback is left empty because results reach the screen through the data
        // observer bound above.
        viewModel.setupData(true)
        viewModel.loadData(false) {

        }

        viewModel.setChatRead()

        // Uses an anonymous HashMap with an init block to build the event properties. The chat id
        // falls back to an empty string when no chat is set.
        TrackerManager.trackEvent("see_chat", object : HashMap<String, Any>() {
            init {
                put("chat_id", NavigationManager.chat?.id ?: "")
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // Pulling starts here and stops in onPause, so the chat is only polled while the screen is
        // in the foreground.
        viewModel.startPulling()

        // The optional "message" and "image" extras let the caller prefill a draft. The image is
        // used only when the message is non-empty.
        val message = intent.getStringExtra("message")
        val image = intent.getStringExtra("image")

        if (!message.isNullOrEmpty() && !alreadyStart) {
            alreadyStart = true
            binding.postField.setText(message)
            val paths = ArrayList<String>()
            image?.let { paths.add(it) }
            // Posting the paths triggers the paths observer, which shows the preview strip and the
            // send button.
            viewModel.paths.postValue(paths)
            binding.postField.requestFocus()
            // The keyboard opens 700 ms after focus is requested, on the main looper that onResume
            // runs on.
            Handler().postDelayed({
                openKeyboardDeprecated();
            }, 700)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with startPulling in onResume.
        viewModel.stopPulling()
        // The callback is empty, so the result of this call is not used by this screen.
        ChatManager.getChats {}
    }

    private fun manageEdgeToEdge() {
        // Only the top and right insets become margins.
        binding.root.applyInsetsMargin(top = true, right = true)
    }

    fun setupViews() {
        binding.name.text = viewModel.chat?.toUser?.name()

        // A missing user image becomes an empty string rather than null before it is handed to
        // Glide.
        Glide.with(this)
            .load(viewModel.chat?.toUser?.image ?: "")
            .apply(RequestOptions()
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()).into(binding.profileImage)

        setupOptionsSpinner()
        setupRecyclerViews()

        // Hides the send button while the field is empty and shows it once it has at least one
        // character. The paths observer also sets this button, and it takes attached images into
        // account.
        binding.postField.afterTextChanged {
            binding.sendButton.visibility = if (binding.postField.text?.toString()?.length ?:0 > 0) View.VISIBLE else View.GONE
        }


    }

    /**
     * Feeds the full-screen viewer. It loads with the application context and decodes as RGB_565,
     * which uses 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private fun loadImages(imageView: ImageView, image: String) {
        Glide.with(App.getInstance().applicationContext).load(image)
            .apply(RequestOptions()
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)).into(imageView)
    }

    /**
     * The adapter is built with three entries; the third label depends on whether the other user
     * is currently blocked. The method calls itself again after a block toggle so that label
     * flips.
     */
    private fun setupOptionsSpinner() {
        binding.optionsSpinner.adapter = ProfilOptionsSpinnerAdapter().apply {
            data = listOf("Supprimer", "Signaler", if (SharedPrefsManager.isUserBlocked(viewModel.chat?.toUser?.userId)) "Débloquer" else "Bloquer")

            didClick = { index ->
                when (index) {
                    0 -> {
                        // Index 0 deletes the whole conversation, but only after the user
                        // confirms.
                        AlertDialog.Builder(this@ConversationActivity)
                            .setMessage("Êtes-vous sûr·e de vouloir supprimer cette conversation ?")
                            .setPositiveButton("Oui") { _, _ ->
                                runOnUiThread {
                                    // Pulling is stopped before the chat is deleted and the screen
                                    // is left. An unset chat sends an empty id.
                                    viewModel.stopPulling()
                                    TrackerManager.trackEvent("delete_chat", null)
                                    ChatManager.deleteChat(viewModel.chat?.id ?: "")
                                    onBackPressed()
                                }
                            }
                            .setNegativeButton("Non") { _, _ -> }.show()
                    }
                    1 -> {
                        // Reports the first message not sent by the current user. If there is
                        // none, an empty id is reported.
                        ChatManager.reportMessage(viewModel.chat?.messages?.find {
                            it.fromUserId != UserManager.user?.id
                        }?.id ?: "") {}
                        // The confirmation dialog is shown right away, without waiting for the
                        // report callback.
                        AlertDialog.Builder(this@ConversationActivity)
                            .setMessage("L'utilisateur a été signalé")
                            .setPositiveButton("Ok") { _, _ -> }.show()
                        TrackerManager.trackEvent("report_chat", null)
                    }
                    else -> {
                        // Block state is read from SharedPrefsManager. The local list changes and
                        // FirestoreManager.updateUser runs only when a user is signed in, while
                        // the ChatManager call runs in every case.
                        if (SharedPrefsManager.isUserBlocked(viewModel.chat?.toUser?.userId)) {
                            UserManager.user?.let {
                                SharedPrefsManager.unblockUser(viewModel.chat?.toUser?.userId ?: "")
                                FirestoreManager.updateUser(it) {}
                            }

                            ChatManager.unblockUser(viewModel.chat?.toUser?.userId ?: "") {

                            }

                            AlertDialog.Builder(this@ConversationActivity)
                                .setMessage("L'utilisateur a été débloqué")
                                .setPositiveButton("Ok") { _, _ -> }.show()
                            TrackerManager.trackEvent("unblock_user", null)
                        } else {
                            UserManager.user?.let {
                                SharedPrefsManager.blockUser(viewModel.chat?.toUser?.userId ?: "")
                                FirestoreManager.updateUser(it) {}
                            }

                            ChatManager.blockUser(viewModel.chat?.toUser?.userId ?: "") {

                            }

                            AlertDialog.Builder(this@ConversationActivity)
                                .setMessage("L'utilisateur a été bloqué")
                                .setPositiveButton("Ok") { _, _ -> }.show()

                            TrackerManager.trackEvent("block_user", null)
                        }
                        // The spinner is rebuilt so its third label matches the new block state.
                        setupOptionsSpinner()
                    }
                }
            }
        }
    }

    private fun setupRecyclerViews() {
        // The third argument reverses the layout, so item 0 is drawn at the bottom and the list
        // opens there.
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, true)

        conversationAdapter = ConversationAdapter(this).apply {
            setChat(viewModel.chat)
        }

        binding.recyclerView.apply {
            this.layoutManager = this@ConversationActivity.layoutManager
            adapter = conversationAdapter
        }

        // Tapping an image opens the viewer over all of the chat's images, starting at this
        // message's attachment. For example, with images [a, b, c] and attachment b, it starts at
        // index 1.
        conversationAdapter?.setDidClickOnImage { message ->
            StfalconImageViewer.Builder(this, viewModel.chatImages()) { imageView: ImageView, image: String ->
                loadImages(imageView, image)
            }.withStartPosition(viewModel.chatImages().indexOf(message.attachment)).show()
        }

        // A long press offers deletion for the user's own messages and reporting for anyone
        // else's.
        conversationAdapter?.setDidLongClick { message ->
            if (message.fromUserId == UserManager.user?.id) {
                AlertDialog.Builder(this)
                    .setMessage("Voulez-vous supprimer le message ?")
                    .setPositiveButton("Supprimer") { _, _ ->
                        runOnUiThread {
                            // On success, the local copy's text and attachment are blanked and the
                            // list is rebuilt with the current showLoader flag, so the change
                            // shows without a refetch.
                            ChatManager.deleteMessage(message.id) {
                                viewModel.chat?.messages?.find {
                                    it.id == message.id
                                }?.text = ""

                                viewModel.chat?.messages?.find {
                                    it.id == message.id
                                }?.attachment = ""

                                viewModel.setupData(viewModel.showLoader)
                            }
                        }
                    }
                    .setNegativeButton("Annuler") { _, _ -> }.show()
            } else  {
                AlertDialog.Builder(this)
                    .setMessage("Voulez-vous signaler le message")
                    .setPositiveButton("Signaler") { _, _ ->
                        runOnUiThread {
                            // The report callback wraps its dialog in runOnUiThread, so the dialog
                            // is built on the main thread whatever thread the callback runs on.
                            ChatManager.reportMessage(message.id) {
                                runOnUiThread {
                                    AlertDialog.Builder(this)
                                        .setMessage("Le message a été signalé")
                                        .setPositiveButton("Ok") { _, _ -> }.show()
                                }
                            }
                        }
                    }
                    .setNegativeButton("Annuler") { _, _ -> }.show()
            }
        }

        initScrollListener()
    }

    private fun initScrollListener() {

        // When the listener signals that more items are needed, it asks the view model for the
        // next page by passing true. It works on the same reversed layout manager as the list.
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                viewModel.loadData(true) {

                }
            }
        }

        // The non-null assertion holds because the listener was assigned on the line above.
        binding.recyclerView.addOnScrollListener(scrollListener!!)
    }


    private fun setupActions() {
        binding.back.setSafeOnClickListener {
            onBackPressed()
        }

        binding.options.setSafeOnClickListener {
            // The spinner itself stays hidden, so the options button opens its dropdown by
            // simulating a click.
            binding.optionsSpinner.performClick()
        }

        binding.uploadImages.setSafeOnClickListener {
            showPicker()
        }

        binding.takePhoto.setSafeOnClickListener {
            capturePhoto()
        }

        binding.name.setSafeOnClickListener {
            viewModel.chat?.let {
                it.toUser?.let { user ->
                    NavigationManager.fromProduct = true
                    NavigationManager.showProfile(
                        user,
                        this,
                        it.toUser
                    )
                }
            }
        }

        binding.profileImage.setSafeOnClickListener {
            viewModel.chat?.let {
                it.toUser?.let { user ->
                    NavigationManager.fromProduct = true
                    NavigationManager.showProfile(
                        user,
                        this,
                        it.toUser
                    )
                }
            }
        }

        binding.sendButton.setSafeOnClickListener {
            // The text is captured before the field is cleared. Clearing it fires the text
            // listener, which hides the send button while the loader is shown.
            val message = binding.postField.text.toString()

            binding.sendLoader.visibility = View.VISIBLE
            binding.sendButton.visibility = View.GONE
            binding.postField.setText("")

            // The completion hides the loader and closes the keyboard on the main thread. The send
            // button comes back later through the text listener or the paths observer.
            viewModel.sendPressed(message) {
                runOnUiThread {
                    binding.sendLoader.visibility = View.GONE
                    closeKeyboard()
                }
            }
        }
    }

    private fun bindObservers() {
        viewModel.paths.nonNullObserve(this) {
            runOnUiThread {
                // The send button is visible when there is text or at least one attached path. For
                // example, an empty field with one image still shows it.
                binding.sendButton.visibility = if (it.isEmpty() && binding.postField.text.toString().length <= 0) View.GONE else View.VISIBLE
                setupImagesView(it)
            }
        }

        viewModel.data.nonNullObserve(this) {
            runOnUiThread {
                // Each emission replaces the adapter data and redraws the whole list.
                conversationAdapter?.setData(it)
                conversationAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun setupImagesView(imagesList: List<String?>) {
        // The container's visibility follows the list size, but its children are rebuilt only when
        // the remote-config flag is true. When the flag is false, the layout is left empty.
        binding.imagesContainer.visibility =
            if (imagesList.isEmpty()) View.GONE else View.VISIBLE

        binding.imagesLayout.removeAllViews()
        if (UserManager.remoteConfig.getBoolean("ab_show_conversation_images_after_synthetic_migration")) {
            // Counts the local images shown so far
            var index = 0
            for (path in imagesList) {
                if (path == null) {
                    // Null paths are skipped without adding a view.
                    continue
                }

                val inflater: LayoutInflater =
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                val currentView = ViewImageBinding.inflate(inflater, binding.imagesLayout, false)

                try {
                    // Paths containing "https" are loaded by Glide as remote images. Any other
                    // path is decoded from a local file.
                    if (path.contains("https")) {
                        Glide.with(App.getInstance().applicationContext).load(path)
                            .apply(
                                RequestOptions()
                                    .placeholder(R.drawable.placeholder)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                            ).into(currentView.image)
                        binding.imagesLayout.addView(currentView.root)
                    } else {
                        // Any exception thrown from here to the end of the try block is swallowed
                        // by the empty catch, and the loop moves on to the next path.
                        val photo = BitmapFactory.decodeFile(path)
                        val ei = ExifInterface(path)
                        // The EXIF orientation is read so the preview can be rotated upright
                        // below.
                        val orientation = ei.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED
                        )

                        var rotatedBitmap = photo

                        // Weight 1 shares the strip's width between the local previews. Only the
                        // first local image gets a left margin, and every one gets 8 dp top and
                        // right margins.
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                        params.weight = 1f
                        if (index == 0) {
                            params.leftMargin =
                                AndroidUtils.convertDpToPixel(8f, this).toInt()
                        }
                        params.topMargin = AndroidUtils.convertDpToPixel(8f, this).toInt()
                        params.rightMargin = AndroidUtils.convertDpToPixel(8f, this).toInt()

                        val localImageView =
                            ViewImageBinding.inflate(inflater, binding.imagesLayout, false)
                        localImageView.image.scaleType = ImageView.ScaleType.CENTER_CROP
                        binding.imagesLayout.addView(localImageView.root, params)
                        // Remove filters this path out of paths and posts the result, and the
                        // observer then rebuilds the strip. Equal duplicate paths are removed
                        // together.
                        localImageView.remove.setSafeOnClickListener {
                            val list =
                                viewModel.paths.value?.filter { p -> p != path }?.toMutableList()
                            viewModel.paths.postValue(list)
                        }

                        // Large bitmaps are downscaled in tiers by byte count, to 0.3, 0.5 or 0.7
                        // of their size. For example, a 4000x3000 ARGB_8888 photo holds 48,000,000
                        // bytes, passes the first threshold and becomes 1200x900.
                        if (photo.byteCount > 14996948) {
                            rotatedBitmap = Bitmap.createScaledBitmap(
                                photo,
                                (photo.width * 0.3).toInt(),
                                (photo.height * 0.3).toInt(),
                                true
                            )
                        } else if (photo.byteCount > 5996948) {
                            rotatedBitmap = Bitmap.createScaledBitmap(
                                photo,
                                (photo.width * 0.5).toInt(),
                                (photo.height * 0.5).toInt(),
                                true
                            )
                        } else if (photo.byteCount > 1996948) {
                            rotatedBitmap = Bitmap.createScaledBitmap(
                                photo,
                                (photo.width * 0.7).toInt(),
                                (photo.height * 0.7).toInt(),
                                true
                            )
                        }

                        // Rotates the bitmap by 90, 180 or 270 degrees to match the EXIF tag. Any
                        // other orientation value leaves it unrotated.
                        when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> {
                                rotatedBitmap = TransformationUtils.rotateImage(
                                    rotatedBitmap,
                                    90
                                )
                            }

                            ExifInterface.ORIENTATION_ROTATE_180 -> {
                                rotatedBitmap = TransformationUtils.rotateImage(
                                    rotatedBitmap,
                                    180
                                )
                            }

                            ExifInterface.ORIENTATION_ROTATE_270 -> {
                                rotatedBitmap = TransformationUtils.rotateImage(
                                    rotatedBitmap,
                                    270
                                )
                            }
                        }
                        localImageView.image.setImageBitmap(rotatedBitmap)
                        // Only local images advance the index, so remote previews never take the
                        // first-image left margin.
                        index++
                    }
                } catch (exception: Exception) {
                }
            }
        }
    }

    /**
     * Set once showPicker has requested the camera permission, so later calls stop requesting it
     * again just for the camera.
     */
    var askCamera = false
    /**
     * These request codes let onActivityResult and onRequestPermissionsResult tell the routes
     * apart.
     */
    val REQUEST_CODE_CHOOSE = 99
    val REQUEST_CAMERA = 101
    val PERMISSION_REQUEST_CODE = 100
    val REQUEST_CODE_ANDROID_13 = 97

    /**
     * The absolute path of the last file made by createImageFile, read back in onActivityResult.
     */
    private var imagePath = ""

    /**
     * Show image picker
     */
    fun showPicker() {
        //check self permission
        val readFilePermission = ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val writeFilePermission = ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val cameraPermission = ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.CAMERA
        )

        //request permissions when they are missing
        if (readFilePermission != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
            || writeFilePermission != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
            || cameraPermission != PackageManager.PERMISSION_GRANTED && (!askCamera || ((readFilePermission != PackageManager.PERMISSION_GRANTED || writeFilePermission != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU))
        ) {
            // Below Android 13, missing read or write access triggers a request. A missing camera
            // permission triggers one only while askCamera is false, or below 13 when storage is
            // also missing. For example, on Android 14 with the camera denied, the first call
            // requests it, and the next call opens the picker without the camera.
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                askCamera = true
            }
            makeRequest()
        } else {
            // From Android 13 on, the system photo picker (up to 10 images) is wrapped in a
            // chooser. A camera intent is added when the camera permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val intentPick = Intent(MediaStore.ACTION_PICK_IMAGES)
                intentPick.type = "image/*"
                intentPick.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 10)
                if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
                    // Building the camera intent creates a new output file right away and updates
                    // imagePath and imageUri, even if the user then picks from the gallery.
                    val intentCamera = cameraIntent()
                    val combinedIntent = Intent(Intent.ACTION_CHOOSER)
                    combinedIntent.putExtra(Intent.EXTRA_INTENT, intentPick)
                    combinedIntent.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        arrayOf(intentCamera, intentPick)
                    )
                    startActivityForResult(combinedIntent, REQUEST_CODE_ANDROID_13)
                } else {
                    val combinedIntent = Intent(Intent.ACTION_CHOOSER)
                    combinedIntent.putExtra(Intent.EXTRA_INTENT, intentPick)
                    combinedIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(intentPick))
                    startActivityForResult(combinedIntent, REQUEST_CODE_ANDROID_13)
                }
            } else if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                // Below Android 13 without the camera permission, Matisse opens without a capture
                // option.
                Matisse.from(this@ConversationActivity)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(10)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .showPreview(false)
                    .imageEngine(Glide4Engine())
                    .forResult(REQUEST_CODE_CHOOSE)
            } else {
                // With the camera permission, Matisse also offers capture, writing through the
                // FileProvider authority into the "galranex" directory.
                Matisse.from(this@ConversationActivity)
                    .choose(MimeType.ofImage())
                    .capture(true)
                    .captureStrategy(
                        CaptureStrategy(
                            true,
                            getString(R.string.imageProviderAuthority),
                            "galranex"
                        )
                    )
                    .countable(true)
                    .maxSelectable(10)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .showPreview(false)
                    .imageEngine(Glide4Engine())
                    .forResult(REQUEST_CODE_CHOOSE)
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // This is the app's own external pictures directory. If it is null, createTempFile falls
        // back to the default temp directory.
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds a unique suffix, so two captures in the same second do not collide.
        val image = File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)

        imagePath = image.absolutePath
        imageUri = Uri.fromFile(image)

        return image
    }

    /**
     * Trigger request permission dialog
     */
    private fun makeRequest() {
        // Asks for all three permissions at once. The answer comes back through
        // onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA
            ),
            PERMISSION_REQUEST_CODE
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first result, read storage, is checked. Below 13, the picker is retried only
        // when it was granted; on 13+ it is always retried, and askCamera keeps that retry from
        // requesting again.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                showPicker()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    showPicker()
                }
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // A camera request made by capturePhoto resumes the capture only when it is granted.
            if (grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                capturePhoto()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are dispatched by request code. Matisse results carry both uris and paths. A
        // REQUEST_CAMERA result that carries data reads the output file set by capturePhoto, while
        // one without data falls through to the last branch. Any other successful result is the
        // Android 13 chooser.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {

            // Matisse returns uris and their file paths as parallel lists. Both are set on the
            // view model on the main thread.
            val listUri = Matisse.obtainResult(data)
            runOnUiThread {
                viewModel.images.value = ArrayList(listUri)
                viewModel.paths.value = Matisse.obtainPathResult(data)
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA && data != null) {
            // The uri and path come from the file created just before the camera started.
            imageUri?.let {
                viewModel.images.value = listOf(it).toMutableList()
            }

            viewModel.paths.value = listOf(imagePath).toMutableList()
        } else if (resultCode == RESULT_OK) {
            if (data != null) {
                // A multi-image selection arrives as clipData. Each uri is resolved to a file
                // path, with an empty string for any uri that cannot be resolved.
                if (data.clipData != null) {
                    val listUri: ArrayList<Uri> = ArrayList<Uri>()
                    for (i in 0 until data.clipData!!.itemCount) {
                        listUri.add(data.clipData!!.getItemAt(i).uri)
                    }

                    val listPath: MutableList<String> = java.util.ArrayList()

                    for (uri in listUri) {
                        listPath.add(
                            GalranexPathUtils.getPath(
                                App.getInstance().applicationContext,
                                uri
                            ) ?: ""
                        )
                    }

                    viewModel.images.value = ArrayList(listUri)
                    viewModel.paths.value = listPath.toMutableList()

                    // Returning here keeps the camera fallback below from overwriting the
                    // selection.
                    return
                }
            }

            // Any other successful result, including one without clipData or data, is treated as
            // the camera output of the last createImageFile call.
            imageUri?.let {
                viewModel.images.value = listOf(it).toMutableList()
            }

            viewModel.paths.value = listOf(imagePath).toMutableList()
        }
    }

    fun capturePhoto() {
        // Without the camera permission it asks only for CAMERA under REQUEST_CAMERA, and
        // onRequestPermissionsResult calls back in here once it is granted.
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.CAMERA),
                REQUEST_CAMERA
            )
            return
        }
        startActivityForResult(cameraIntent(), REQUEST_CAMERA)
    }

    private fun cameraIntent(): Intent {
        val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // This also sets imagePath and imageUri as a side effect, and onActivityResult
        // reads them back when the photo is taken.
        val photoFile = createImageFile()
        // The camera app writes through a content uri. The authority string must match the
        // FileProvider declared for the app, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            this,
            getString(R.string.imageProviderAuthority),
            photoFile
        )
        // With EXTRA_OUTPUT set, the full-size photo is written to photoFile rather than returned
        // in the result.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        return intentCamera
    }

    private fun setupWindowAnimations() {
        // Enters sliding from the top and exits toward the bottom. The status and navigation bar
        // backgrounds are excluded so they stay still.
        val slideTransition = Slide(Gravity.TOP)
        slideTransition.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
        slideTransition.excludeTarget(android.R.id.statusBarBackground, true)
        slideTransition.excludeTarget(android.R.id.navigationBarBackground, true)

        // The enter transition gets a clone, so changing slideEdge afterward affects only the exit
        // transition.
        window.enterTransition = slideTransition.clone()
        slideTransition.slideEdge = Gravity.BOTTOM
        window.exitTransition = slideTransition
    }
}
