/*
 * Runs a know-your-customer form screen. An in-app camera photographs each side of an identity
 * document, and each side is uploaded as soon as it is confirmed. A proof of address can be picked
 * and uploaded to Stripe. The form then submits identity data, an IBAN, or both, with two-factor
 * authentication in front of the IBAN calls. Fields shared between click handlers and async
 * callbacks carry the state: step and documentType pick the side and texts, the two pending flags
 * mark uploads in flight, and retryDone lets a finished upload call sendKYC again. The camera
 * starts only after a document is picked and all three permissions are granted, and it stops on
 * pause.
 */
package com.galranex.mobile.ui.account

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.ExifInterface
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentAddKycBinding
import com.galranex.mobile.domain.entities.AuthType
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Address
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.services.responses.galranex.Document
import com.galranex.mobile.services.responses.galranex.DocumentType
import com.galranex.mobile.services.responses.galranex.StepType
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.auth.TwoFactorAuthActivity
import com.galranex.mobile.ui.checkphone.CheckPhoneFragment
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.GalranexPathUtils
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.stripe.android.ApiResultCallback
import com.stripe.android.model.StripeFile
import com.stripe.android.model.StripeFileParams
import com.stripe.android.model.StripeFilePurpose
import io.fotoapparat.Fotoapparat
import io.fotoapparat.parameter.ScaleType
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AddKYCFragment : Fragment() {

    /**
     * Set in onCreateView and read through safe calls everywhere, so callbacks that arrive without
     * a view do nothing. setupCamera is the one reader that uses !! and so needs it set.
     */
    private var binding: FragmentAddKycBinding? = null
    /**
     * Kept in the arguments by newInstance, so a fragment recreated by the system still has it
     * when setupViews reads it.
     */
    private val purpose: KYCPurpose get() = KYCPurpose.valueOf(requireArguments().getString(ARG_PURPOSE)!!)
    /**
     * Passed unchanged to UserManager.addIban and updateIban once two-factor authentication
     * succeeds. Kept in the arguments by newInstance, as purpose is.
     */
    private val pinChallenge: String get() = requireArguments().getString(ARG_PIN_CHALLENGE)!!


    /**
     * The argument keys are private, so newInstance is the only place that builds the bundle the
     * purpose and pinChallenge getters read.
     */
    companion object {

        const val FRAGMENT_TAG = "AddKYCFragment"
        private const val ARG_PURPOSE = "purpose"
        private const val ARG_PIN_CHALLENGE = "pinChallenge"

        /**
         * Stored in the arguments by name and read back with valueOf, so renaming a constant
         * breaks fragments restored from old arguments. ADD_ID turns on the identity section and
         * the sendId path. UPDATE_IBAN shows the IBAN field and takes the edit path. ADD_IBAN is
         * checked only when choosing the title.
         */
        enum class KYCPurpose {
            ADD_IBAN,
            UPDATE_IBAN,
            ADD_ID
        }

        /**
         * The duration is taken in milliseconds as an Int. One Slide instance from the end edge is
         * shared by the enter and exit transitions, so both animate over the same time.
         */
        fun newInstance(purpose: KYCPurpose, pinChallenge: String, duration: Int): AddKYCFragment {
            val fragment = AddKYCFragment()
            fragment.arguments = bundleOf(ARG_PURPOSE to purpose.name, ARG_PIN_CHALLENGE to pinChallenge)

            val slideTransition = Slide(Gravity.END).apply {
                this.duration = duration.toLong()
            }
            fragment.enterTransition = slideTransition
            fragment.exitTransition = slideTransition
            return fragment
        }

    }


    /**
     * Keeps the inflated binding in the field so later steps reach the views through it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAddKycBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * setupCamera dereferences binding with !!, so it must stay after onCreateView has filled the
     * binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupViews runs first so the title and section visibility are in place before any
        // handler can fire. It may also start loadAccountStatus.
        setupViews()
        manageEdgeToEdge()

        setupCamera()
        configActions()

        val user = UserManager.user
        TrackerManager.trackEvent(
            "screen_viewed",
            hashMapOf(
                "screen" to "kyc_form",
                "user_id" to user?.id.orEmpty()
            )
        )

        (App.getInstance().currentActivity as? MainActivity)?.kycFragment = this
    }

    /**
     * Pads the root by the bottom system inset and consumes the insets, so child views receive
     * none.
     */
    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(
            bottom = true,
            consume = true
        )
    }

    /**
     * Stopping here means the camera is not running in the background. In this class it restarts
     * only through chooseIdentityFront, so after a pause the user must pick the document type
     * again to get a live preview.
     */
    override fun onPause() {
        super.onPause()
        stopCamera()
    }

    /**
     * Also hides the overlay and the last preview image, so the screen returns to the form rather
     * than a frozen camera frame.
     */
    private fun stopCamera() {
        fotoapparat?.stop()
        binding?.overlay?.visibility = View.GONE
        binding?.cameraImage?.visibility = View.GONE
    }


    /**
     * Hides the done button while the status loads, so sendKYC cannot run with a null account
     * status.
     */
    private fun loadAccountStatus() {
        binding?.doneButton?.visibility = View.GONE
        binding?.accountStatusLoader?.visibility = View.VISIBLE

        // Once the status arrives, setupViews runs again so the IBAN visibility, which depends on
        // ibanNeeded, is recomputed.
        UserManager.retrieveAccountStatus {
            binding?.doneButton?.visibility = View.VISIBLE
            binding?.accountStatusLoader?.visibility = View.GONE

            setupViews()
        }
    }

    /**
     * Apart from the title, everything depends on dateField existing in the inflated layout. If it
     * is absent, only the title is set.
     */
    private fun setupViews() {
        binding?.title?.text = when (purpose) {
            KYCPurpose.ADD_IBAN -> getString(R.string.kyc_add_iban_title)
            KYCPurpose.UPDATE_IBAN -> getString(R.string.kyc_update_iban_title)
            KYCPurpose.ADD_ID -> getString(R.string.kyc_add_id_title)
        }

        if (binding?.dateField != null) {
            // The pattern dd/MM/yyyy turns a stored birth date into text such as 05/03/1990.
            val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

            // Not focusable but clickable, so a tap opens the date picker set up in configActions
            // instead of showing a keyboard.
            binding?.dateField?.isFocusable = false
            binding?.dateField?.isClickable = true


            UserManager.user?.birthDate?.let {
                binding?.dateField?.setText(simpleDateFormat.format(it))
            }

            // An address is shown only when the user's location string is non-empty. A null or ""
            // location leaves tvSelectedAddress as it was.
            UserManager.user?.let { user ->
                if ((user.location?.length ?: 0) > 0) {
                    user.address().let { address ->
                        setupAddress(address)
                    }
                }
            }



            // Both the proof and address sections are hidden on every pass, whatever the purpose.
            binding?.proofLayout?.visibility = View.GONE
            binding?.addressLayout?.visibility = View.GONE

            // The identity section is shown only when both hold. For example, purpose UPDATE_IBAN
            // hides it even if shouldUpdateId is true.
            if (UserManager.shouldUpdateId() && purpose == KYCPurpose.ADD_ID) {
                binding?.idLayout?.visibility = View.VISIBLE
            } else {
                binding?.idLayout?.visibility = View.GONE
            }


            // The IBAN field shows when the account status needs an IBAN or when the purpose is
            // UPDATE_IBAN. If the status is still null, only UPDATE_IBAN shows it until
            // loadAccountStatus calls back.
            if (UserManager.accountStatus.value?.ibanNeeded() == true || purpose == KYCPurpose.UPDATE_IBAN)
                binding?.iban?.visibility = View.VISIBLE
            else
                binding?.iban?.visibility = View.GONE

            if (UserManager.accountStatus.value == null)
                loadAccountStatus()
        }

    }

    /**
     * Created in setupCamera and bound to cameraView. It is started only by chooseIdentityFront,
     * and it is stopped in onPause and when a passport front or any back is confirmed.
     */
    var fotoapparat: Fotoapparat? = null


    /**
     * Center-crop scaling fills the preview view, so the framing overlays sit over a full-bleed
     * image.
     */
    private fun setupCamera() {
        fotoapparat = Fotoapparat(
            context = activity as Context,
            view = binding!!.cameraView,
            scaleType = ScaleType.CenterCrop,
        )

    }


    /**
     * Posting to the UI thread lets callers pass an address from a callback that may not run on
     * the main thread. The text takes two lines: the street, then the zip code and city.
     */
    private fun setupAddress(address: Address) {
        activity?.runOnUiThread {
            binding?.tvSelectedAddress?.text =
                address.street + "\n" + address.zipCode + " " + address.city
        }
    }


    /**
     * The texts depend on both step and documentType. On the back step, DRIVE and DRIVEPAPER share
     * one text, and PASSEPORT uses the same text on both steps.
     */
    private fun configureCameraTexts() {
        if (step == StepType.RECTO) {
            when (documentType) {
                DocumentType.IDENTITY -> {
                    binding?.cameraTitle?.text = "Recto de votre carte d'identité"
                    binding?.cameraSubtitle?.text = "Positionnez le recto de votre carte dans le cadre"
                }

                DocumentType.DRIVE -> {
                    binding?.cameraTitle?.text = "Recto de votre permis de conduire"
                    binding?.cameraSubtitle?.text = "Positionnez le recto de votre permis dans le cadre"
                }

                DocumentType.DRIVEPAPER -> {
                    binding?.cameraTitle?.text = "Permis de conduire"
                    binding?.cameraSubtitle?.text = "Positionnez votre permis de conduire dans le cadre"

                }

                DocumentType.PASSEPORT -> {
                    binding?.cameraTitle?.text = "Passeport"
                    binding?.cameraSubtitle?.text = "Positionnez votre passeport dans le cadre"
                }
            }
        } else {

            when (documentType) {
                DocumentType.IDENTITY -> {
                    binding?.cameraTitle?.text = "Verso de votre carte d'identité"
                    binding?.cameraSubtitle?.text = "Positionnez le verso de votre carte dans le cadre"

                }

                DocumentType.DRIVE, DocumentType.DRIVEPAPER -> {
                    binding?.cameraTitle?.text = "Verso de votre permis"
                    binding?.cameraSubtitle?.text = "Positionnez le verso de votre permis dans le cadre"

                }

                DocumentType.PASSEPORT -> {
                    binding?.cameraTitle?.text = "Passeport"
                    binding?.cameraSubtitle?.text = "Positionnez votre passeport dans le cadre"
                }
            }

        }


    }


    /**
     * Hold the JPEG files rewritten from the scaled preview bitmap. Their paths are what kycPage
     * uploads for each side. A null file turns into an empty path.
     */
    var versoFile: File? = null
    var rectoFile: File? = null


    /**
     * Request code for the proof-of-address chooser, checked in onActivityResult.
     */
    val PROOF_RESULT_CODE = 3
    /**
     * Request code passed with the three permissions in makeRequest.
     */
    val PERMISSION_REQUEST_CODE = 100

    /**
     * Each call makes a new, uniquely named file. File.createTempFile adds its own random part
     * after the timestamp prefix. With no activity the directory is null, and Java then uses the
     * system temp directory.
     */
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File? = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        ).apply {
            // A side effect that callers rely on: the camera callback reads EXIF data from this
            // path, so the most recent call decides which file is inspected.
            mCurrentPhotoPath = absolutePath
        }
    }


    /**
     * Path of the last file made by createImageFile. It changes on every capture and again when
     * the rotated JPEG is written.
     */
    var mCurrentPhotoPath: String = ""

    /**
     * Wires every control once per view. The camera handlers share step, documentType and document
     * with the document picker below, and each upload callback may call sendKYC again through
     * retryDone.
     */
    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        binding?.cameraButton?.setSafeOnClickListener {
            // Takes a photo only while the camera is running. With no camera, photo is null and
            // only the loader state changes.
            val photo = fotoapparat?.takePicture()

            binding?.insideCameraButton?.visibility = View.GONE
            binding?.cameraLoader?.visibility = View.VISIBLE

            // The raw capture goes to a fresh file whose path is now in mCurrentPhotoPath, where
            // the EXIF read below finds it.
            val file = createImageFile()
            photo?.saveToFile(file)

            configureCameraTexts()



            // The bitmap arrives asynchronously. A null result leaves the loader visible and the
            // screen in capture mode.
            photo?.toBitmap()?.whenAvailable { result ->
                if (result != null) {

                    binding?.images?.visibility = View.VISIBLE
                    binding?.cameraButton?.visibility = View.GONE
                    binding?.validateCamera?.visibility = View.VISIBLE
                    binding?.resetCamera?.visibility = View.VISIBLE
                    binding?.cameraTitle?.visibility = View.GONE
                    binding?.cameraSubtitle?.text =
                        "Assurez-vous qu'il n'y a pas de zones floues ou de reflets"

                    // The confirm label names the document type. The four types give three labels,
                    // with DRIVE and DRIVEPAPER sharing one.
                    if (documentType == DocumentType.IDENTITY) {
                        binding?.validateCamera?.setLabel("Ma carte est lisible")
                    } else if (documentType == DocumentType.PASSEPORT) {
                        binding?.validateCamera?.setLabel("Mon passeport est lisible")
                    } else if (documentType == DocumentType.DRIVE || documentType == DocumentType.DRIVEPAPER) {
                        binding?.validateCamera?.setLabel("Mon permis est lisible")

                    }



                    var rotatedBitmap: Bitmap? = null

                    // The orientation comes from the saved capture file's EXIF tag. An angle of
                    // 90, 180 or 270 rotates the bitmap by that amount, and any other value keeps
                    // it as is.
                    val ei = ExifInterface(mCurrentPhotoPath)
                    val orientation = ei.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED
                    )
                    when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> rotatedBitmap =
                            TransformationUtils.rotateImage(result.bitmap, 90)
                        ExifInterface.ORIENTATION_ROTATE_180 -> rotatedBitmap =
                            TransformationUtils.rotateImage(result.bitmap, 180)
                        ExifInterface.ORIENTATION_ROTATE_270 -> rotatedBitmap =
                            TransformationUtils.rotateImage(result.bitmap, 270)
                        ExifInterface.ORIENTATION_NORMAL -> rotatedBitmap =
                            result.bitmap
                        else -> rotatedBitmap = result.bitmap
                    }

                    binding?.insideCameraButton?.visibility = View.VISIBLE
                    binding?.cameraLoader?.visibility = View.GONE
                    // Preview image before upload


                    rotatedBitmap?.let { rotated ->
                        var bitmap = rotated
                        // Larger bitmaps are scaled down before preview and re-encoding. Above the
                        // first threshold each side shrinks to 30%, and between the two thresholds
                        // to 60%. For example, a 1000×800 bitmap whose byteCount falls between
                        // them becomes 600×480. Smaller bitmaps are kept at full size.
                        if (bitmap.byteCount > 10969484) {
                            bitmap = Bitmap.createScaledBitmap(
                                bitmap,
                                (bitmap.width * 0.3).toInt(),
                                (bitmap.height * 0.3).toInt(),
                                true
                            )
                        } else if (bitmap.byteCount > 1096948) {
                            bitmap = Bitmap.createScaledBitmap(
                                bitmap,
                                (bitmap.width * 0.6).toInt(),
                                (bitmap.height * 0.6).toInt(),
                                true
                            )
                        }
                        binding?.cameraImage?.setImageBitmap(bitmap)
                        binding?.cameraImage?.visibility = View.VISIBLE


                        // step is read when the bitmap arrives, so the file is stored as the front
                        // or the back according to the step at that moment. It is written as JPEG
                        // at quality 85 into a new file from createImageFile.
                        if (step == StepType.RECTO) {
                            binding?.rectoImage?.setImageBitmap(bitmap)
                            var webpFile = createImageFile()
                            FileOutputStream(webpFile).use { fos ->
                                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, fos)
                                fos.flush()
                            }

                            rectoFile = webpFile
                        } else {
                            binding?.versoImage?.setImageBitmap(bitmap)
                            var webpFile = createImageFile()

                            FileOutputStream(webpFile).use { fos ->
                                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, fos)
                                fos.flush()
                            }

                            versoFile = webpFile

                        }
                    }


                }
            }

        }

        // Confirming a side uploads it at once, so the upload can overlap with filling in the rest
        // of the form.
        binding?.validateCamera?.setSafeOnClickListener {
            binding?.cameraImage?.visibility = View.GONE

            // Confirming the front moves step to VERSO and brings back the capture controls for
            // the back.
            if (step == StepType.RECTO) {
                step = StepType.VERSO

                binding?.cameraButton?.visibility = View.VISIBLE
                binding?.validateCamera?.visibility = View.GONE
                binding?.resetCamera?.visibility = View.GONE
                binding?.cameraTitle?.visibility = View.VISIBLE

                // A passport needs no back, so the camera and the document chooser are closed
                // right after the front. step is still VERSO here, and sendKYC does not ask for a
                // back when documentType is PASSEPORT.
                if (documentType == DocumentType.PASSEPORT) {

                    binding?.cameraView?.visibility = View.GONE
                    fotoapparat?.stop()
                    binding?.overlay?.visibility = View.GONE



                    binding?.typeId?.visibility = View.GONE
                    binding?.typeIdLayout?.visibility = View.GONE
                }


                configureCameraTexts()

                // Set before the upload starts, so a sendKYC call during the upload is held back,
                // sets retryDone, and then runs again from this callback.
                identityPending = true

                // Uploads the front file to the document's front upload URL. A missing document or
                // file turns into empty strings, not an early return.
                UserManager.kycPage(
                    document?.id ?: "",
                    document?.uploadUrlRecto ?: "",
                    rectoFile?.absolutePath ?: ""
                ) { _, success ->
                    if (success) {
                        // The value is a locally generated marker. sendKYC only checks it for null
                        // to know that the front went up.
                        identityFrontId = AndroidUtils.generateUniqueId()
                        identityPending = false
                        // Whether the upload succeeded or failed, a submission held back by
                        // sendKYC is retried. After a failure the retried sendKYC reports the
                        // missing front through the identity error.
                        if (retryDone) {
                            retryDone = false
                            sendKYC()
                        }

                    } else {
                        identityPending = false

                        MessageManager.displayLongMessage("Erreur dans l'envoi de votre pièce d'identité (recto)", false, App.getInstance().applicationContext)

                        if (retryDone) {
                            retryDone = false
                            sendKYC()
                        }
                    }
                }

            } else {

                // Confirming the back ends the capture for every document type: the camera stops
                // and the document chooser is hidden.
                binding?.cameraView?.visibility = View.GONE
                binding?.overlay?.visibility = View.GONE
                fotoapparat?.stop()
                binding?.typeId?.visibility = View.GONE
                binding?.typeIdLayout?.visibility = View.GONE

                // Set before the upload starts, as for the front.
                identityPending = true

                // Same flow as the front, using the back URL and versoFile, and marking
                // identityBackId on success.
                UserManager.kycPage(
                    document?.id ?: "",
                    document?.uploadUrlVerso ?: "",
                    versoFile?.absolutePath ?: ""
                ) { _, success ->
                    if (success) {
                        identityBackId = AndroidUtils.generateUniqueId()
                        identityPending = false
                        if (retryDone) {
                            retryDone = false
                            sendKYC()
                        }
                    } else {
                        identityPending = false

                        MessageManager.displayLongMessage("Erreur dans l'envoi de votre pièce d'identité (verso)", false, App.getInstance().applicationContext)

                        if (retryDone) {
                            retryDone = false
                            sendKYC()
                        }
                    }
                }



            }
        }

        // Goes back to capture mode without changing step, so the next photo replaces the file for
        // the same side.
        binding?.resetCamera?.setSafeOnClickListener {
            binding?.cameraButton?.visibility = View.VISIBLE
            binding?.validateCamera?.visibility = View.GONE
            binding?.resetCamera?.visibility = View.GONE
            binding?.cameraTitle?.visibility = View.VISIBLE
            binding?.cameraImage?.visibility = View.GONE

            configureCameraTexts()
        }

        // The picked timestamp is written to the in-memory user and saved with an empty
        // completion. setupViews then runs again to show the new date.
        binding?.dateField?.setSafeOnClickListener {
            NavigationManager.showDatePicker(
                UserManager.user?.birthDate,
                activity as? GalranexActivity,
                "Date de naissance"
            ) { timestamp ->
                UserManager.user?.let { user ->
                    user.birthDate = timestamp
                    FirestoreManager.updateUser(user) { }
                }

                setupViews()
            }
        }


        // When a phone check is needed, sendKYC runs only if the phone screen returns a non-null
        // result. A null result ends the flow without submitting.
        binding?.doneButton?.setSafeOnClickListener {

            if (UserManager.needToCheckPhone()) {
                NavigationManager.showPhoneScreen(
                    CheckPhoneFragment.Companion.PhoneVerificationContext.IBAN,
                    true,
                    activity as? GalranexActivity
                ) { success ->
                    if (success != null) {
                        sendKYC()
                    }
                }
            } else {
                sendKYC()
            }
        }

        // These three watchers only clear each field's error on edit, so the errors sendKYC sets
        // disappear once the user types.
        binding?.ibanField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding?.ibanFieldLayout?.error = null
            }
        })

        binding?.firstName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding?.firstNameLayout?.error = null
            }

        })

        binding?.holderfield?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding?.holderfieldLayout?.error = null
            }
        })

        // The layout and the field inside it share one handler, so a tap on either opens the
        // document type picker.
        listOf(
            binding?.typeIdLayout,
            binding?.typeId
        ).forEach {
            it?.setSafeOnClickListener {
                binding?.typeIdLayout?.error = null
                // The picker's choice sets documentType and document. The upload handlers use the
                // document's id and upload URLs.
                NavigationManager.showDocument(activity as? GalranexActivity) { type, document ->
                    documentType = type
                    this.document = document
                    configureCameraTexts()
                    // All three permissions must be granted. Otherwise all three are requested
                    // together and the callback returns without opening the camera, so the user
                    // must pick again after granting.
                    val granted = ContextCompat.checkSelfPermission(
                        activity as Context,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    val granted2 = ContextCompat.checkSelfPermission(
                        activity as Context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    val granted3 = ContextCompat.checkSelfPermission(
                        activity as Context,
                        Manifest.permission.CAMERA
                    )
                    if (granted == PackageManager.PERMISSION_GRANTED && granted2 == PackageManager.PERMISSION_GRANTED && granted3 == PackageManager.PERMISSION_GRANTED) {
                        chooseIdentityFront()

                        // The side overlays are sized by document type: a passport gets a 310 dp
                        // tall side band with 40 dp wide edges, the other types 220 dp with 20 dp
                        // edges. Values are converted to pixels for the current screen.
                        if (type == DocumentType.PASSEPORT) {
                            binding?.sideOverlay?.layoutParams?.height = AndroidUtils.convertDpToPixel(310.0f, requireContext()).toInt()

                            binding?.sideOverlay?.layoutParams?.width = AndroidUtils.convertDpToPixel(40.0f, requireContext()).toInt()
                            binding?.sideRightOverlay?.layoutParams?.width = AndroidUtils.convertDpToPixel(40.0f, requireContext()).toInt()
                        } else {
                            binding?.sideOverlay?.layoutParams?.height = AndroidUtils.convertDpToPixel(220.0f, requireContext()).toInt()

                            binding?.sideOverlay?.layoutParams?.width = AndroidUtils.convertDpToPixel(20.0f, requireContext()).toInt()
                            binding?.sideRightOverlay?.layoutParams?.width = AndroidUtils.convertDpToPixel(20.0f, requireContext()).toInt()
                        }
                    } else {
                        makeRequest()
                    }
                }
            }
        }

        // The proof chooser needs only the two storage permissions, but makeRequest asks for all
        // three.
        binding?.proof?.setSafeOnClickListener {
            val granted = ContextCompat.checkSelfPermission(
                activity as Context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val granted2 = ContextCompat.checkSelfPermission(
                activity as Context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

            if (granted == PackageManager.PERMISSION_GRANTED && granted2 == PackageManager.PERMISSION_GRANTED) {
                chooseProof()
            } else {
                makeRequest()
            }
        }

        binding?.address?.setSafeOnClickListener {
            NavigationManager.showAddAddress(activity as? GalranexActivity, false, false) { address ->
                if (address != null) {
                    // The address is copied to the user only when country, city, street or zip
                    // code differ. Country code and coordinates change only together with them.
                    // Nothing is saved here; the user is saved later by sendKYC.
                    UserManager.user?.let { user ->
                        if (user.country != address.country || user.city != address.city || user.location != address.street || user.zipCode != address.zipCode) {
                            user.country = address.country
                            user.city = address.city
                            user.location = address.street
                            user.zipCode = address.zipCode
                            user.countryCode = address.countryCode
                            user.latitude = address.latitude
                            user.longitude = address.longitude
                        }
                    }

                    setupAddress(address)
                }
            }
        }
    }


    /**
     * Which side the camera is capturing. It is reset to RECTO by chooseIdentityFront and advanced
     * to VERSO when the front is confirmed.
     */
    var step: StepType = StepType.RECTO
    /**
     * Defaults to IDENTITY until the picker returns. It drives the camera texts, the confirm label
     * and the passport exception in sendKYC.
     */
    var documentType: DocumentType = DocumentType.IDENTITY
    /**
     * Null until a document type is picked. Uploads and submitKYC then send an empty id.
     */
    var document: Document? = null

    /**
     * The only place the camera is started. It also resets step to RECTO, so picking again starts
     * over from the front.
     */
    fun chooseIdentityFront() {
        fotoapparat?.start()
        binding?.overlay?.visibility = View.VISIBLE
        binding?.cameraView?.visibility = View.VISIBLE
        step = StepType.RECTO
    }

    /**
     * Opens a chooser for content of any MIME type. The result comes back to onActivityResult
     * under PROOF_RESULT_CODE.
     */
    private fun chooseProof() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        startActivityForResult(Intent.createChooser(intent, "Justificatif de domicile"), PROOF_RESULT_CODE)
    }

    private fun makeRequest() {
        activity?.let { activity ->
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ),
                PERMISSION_REQUEST_CODE
            )
        }
    }

    /**
     * Set when sendKYC is held back by a pending upload. Each upload callback clears it and calls
     * sendKYC again. With two uploads in flight, the first to finish reruns sendKYC, which sees
     * the other still pending and sets the flag again.
     */
    var retryDone = false

    /**
     * Shows loading first. Then it either waits for uploads, shows every validation error at once,
     * or saves the user and goes on to the IBAN or ID submission. The button keeps loading while a
     * submission waits for an upload.
     */
    fun sendKYC() {
        binding?.doneButton?.startLoading()

        // Check if KYC is correctly filled
        var check = false


        // Returns with the button still loading. The upload callback that later clears its flag
        // calls sendKYC again.
        if (homeProofPending || identityPending) {
            retryDone = true
            return
        }


        // Every document but a passport needs its back as well.
        if ((identityFrontId == null || (identityBackId == null && documentType != DocumentType.PASSEPORT)) && UserManager.shouldUpdateId() && purpose == KYCPurpose.ADD_ID) {
            binding?.doneButton?.removeLoading()
            binding?.typeIdLayout?.error = getString(R.string.kyc_validate_error_id)
            check = true


        }


        // The IBAN is checked only when the account status needs one. For example, 13 characters
        // fail and 14 pass. The UPDATE_IBAN purpose alone does not trigger this check.
        if (binding?.ibanField?.text.toString().length < 14 && UserManager.accountStatus.value?.ibanNeeded() == true) {
            binding?.doneButton?.removeLoading()
            binding?.ibanFieldLayout?.error = getString(R.string.kyc_validate_error_iban)
            check = true
        }

        // The last name and first name are required only on the ADD_ID path with an ID update due.
        // Every failing check sets its own error before the single return below.
        if (binding?.holderfield?.text.toString().length == 0 && UserManager.shouldUpdateId() && purpose == KYCPurpose.ADD_ID) {
            binding?.doneButton?.removeLoading()
            binding?.holderfieldLayout?.error = getString(R.string.kyc_validate_error_lastname)
            check = true
        }

        if (binding?.firstName?.text.toString().length == 0 && UserManager.shouldUpdateId() && purpose == KYCPurpose.ADD_ID) {
            binding?.doneButton?.removeLoading()
            binding?.firstNameLayout?.error = getString(R.string.kyc_validate_error_firstname)
            check = true
        }

        if (check)
            return


        // The names are copied to the user only when both fields are non-empty. A missing location
        // is given fixed street, city and zip values before the user is saved.
        UserManager.user?.let { user ->
            if (binding?.firstName?.text.toString().length > 0 && binding?.holderfield?.text.toString().length > 0) {
                user.firstName = binding?.firstName?.text.toString()
                user.lastName = binding?.holderfield?.text.toString()
            }

            if (user.location == null || (user.location?.length ?: 0) == 0) {
                user.location = "1 avenue Exemple"
                user.city = "Paris"
                user.zipCode = "75003"
            }

            FirestoreManager.updateUser(user) { }
        }

        // Runs after the backend user is updated. isAdded stops the next steps once the fragment
        // is detached, because they need its activity and launchers.
        UserManager.updateGalranexUser(true) { result ->
            if (!isAdded)
                return@updateGalranexUser

            // An IBAN need in the status comes before the purpose. An ADD_ID flow that also needs
            // an IBAN goes through 2FA and the IBAN add first, and sendId runs from that launcher
            // afterwards.
            if (UserManager.accountStatus.value?.ibanNeeded() == true) {
                sendIbanSetup()

            } else if (purpose == KYCPurpose.UPDATE_IBAN) {
                sendIbanUpdate()
            } else if (UserManager.shouldUpdateId() && purpose == KYCPurpose.ADD_ID) {
                sendId()
            }
        }
    }


    /**
     * Registered as a property initializer so it exists before the fragment starts, which the
     * Activity Result API requires. The IBAN is read from the field when the result arrives, not
     * when 2FA is launched.
     */
    private val twoAuthEditIbanLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            // Authentication successful

            UserManager.updateIban(binding?.ibanField?.text.toString(), pinChallenge) { _, success ->
                if (success) {
                    // Leaves the screen and shows success only after the account status has been
                    // fetched again, so the previous screen sees the updated status.
                    activity?.runOnUiThread {
                        UserManager.retrieveAccountStatus {
                            activity?.onBackPressed()
                            binding?.doneButton?.removeLoading()
                            MessageManager.displayShortMessage(
                                App.getInstance().getString(R.string.kyc_update_iban_success),
                                false,
                                App.getInstance().applicationContext
                            )
                        }
                    }
                } else {
                    binding?.doneButton?.removeLoading()
                    MessageManager.displayLongMessage(
                        App.getInstance().getString(R.string.kyc_update_iban_error),
                        false,
                        App.getInstance().applicationContext
                    )
                }
            }
        } else {
            // Authentication cancelled or failed
            binding?.doneButton?.removeLoading()
        }
    }

    /**
     * Registered at construction like the edit launcher. It adds the IBAN instead of updating it
     * and can continue into the ID submission.
     */
    private val twoAuthAddIbanLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            // Authentication successful

            UserManager.addIban(binding?.ibanField?.text.toString(), pinChallenge) { _, success ->
                if (success) {
                    // When an ID submission is also due, it goes straight on to sendId, which
                    // handles clearing the loading state and leaving the screen.
                    if (UserManager.shouldUpdateId() && purpose == KYCPurpose.ADD_ID) {
                        sendId()
                    } else {
                        activity?.runOnUiThread {
                            UserManager.retrieveAccountStatus {
                                activity?.onBackPressed()
                                binding?.doneButton?.removeLoading()
                                MessageManager.displayShortMessage(
                                    App.getInstance().getString(R.string.kyc_add_iban_success),
                                    false,
                                    App.getInstance().applicationContext
                                )
                            }
                        }


                    }
                } else {
                    binding?.doneButton?.removeLoading()
                    MessageManager.displayLongMessage(
                        App.getInstance().getString(R.string.kyc_add_iban_error),
                        false,
                        App.getInstance().applicationContext
                    )
                }
            }
        } else {
            // Authentication cancelled or failed
            binding?.doneButton?.removeLoading()
        }
    }

    /**
     * Requests 2FA of type IBAN. The result goes to twoAuthAddIbanLauncher.
     */
    private fun sendIbanSetup() {
        launchTwoAuth(AuthType.IBAN, twoAuthAddIbanLauncher)
    }

    /**
     * Requests 2FA of type EDIT_IBAN. The result goes to twoAuthEditIbanLauncher.
     */
    private fun sendIbanUpdate() {
        launchTwoAuth(AuthType.EDIT_IBAN, twoAuthEditIbanLauncher)
    }

    /**
     * Checks its condition again, so it does nothing unless the ID is due and the purpose is
     * ADD_ID. Both callers already checked this.
     */
    private fun sendId() {
        if (UserManager.shouldUpdateId() && purpose == KYCPurpose.ADD_ID) {
            UserManager.submitKYC(document?.id ?: "") { _, success ->
                activity?.runOnUiThread {
                    if (success) {

                        // The extra tracking event is sent only for users blocked by the payment
                        // provider.
                        if (UserManager.galranexUser?.status == GalranexUser.Status.BLOCKED_BY_PAYMENT_PROVIDER) {
                            TrackerManager.trackEvent("finalised_id_check_button_clicked", null)
                        }
                        UserManager.retrieveAccountStatus {
                            val user = UserManager.user
                            TrackerManager.trackEvent(
                                "screen_viewed",
                                hashMapOf(
                                    "screen" to "kyc_form_completed",
                                    "user_id" to user?.id.orEmpty()
                                )
                            )
                            // The dialog is shown on the app's current activity and the fragment
                            // then pops at once, so the dialog is not tied to this fragment's
                            // view.
                            AlertDialog.Builder(App.getInstance().currentActivity)
                                .setMessage(R.string.kyc_success_add_id)
                                .setPositiveButton("Continuer") { _, _ ->
                                }
                                .setOnCancelListener {
                                }
                                .show()


                            activity?.onBackPressed()
                        }
                    }
                    // Runs on success and on failure. A failed submission clears the loading state
                    // and shows no message.
                    binding?.doneButton?.removeLoading()
                }

            }
        }
    }

    /**
     * The launcher decides which callback handles the result. The activity is cast to
     * GalranexActivity to build the 2FA intent.
     */
    private fun launchTwoAuth(
        authType: AuthType,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // Nothing is launched when galranexUser or its email is null.
        UserManager.galranexUser?.email?.let { email ->
            launcher.launch(
                TwoFactorAuthActivity.newInstance(
                    activity as GalranexActivity,
                    authType,
                    email,
                    null
                )
            )
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the proof chooser is handled here. A cancelled pick or a result without data leaves
        // the state unchanged.
        if (requestCode == PROOF_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            val fullPhotoUri = data?.data ?: return
            // An unresolved path becomes "", and File("") is still passed on to the upload.
            val path = GalranexPathUtils.getPath(activity as Context, fullPhotoUri) ?: ""
            val file = File(path)

            binding?.tvSelectedProof?.text = file.name


            // Set before the Stripe call so sendKYC waits for the proof in the same way as for the
            // identity uploads.
            homeProofPending = true


            // Uploads through the app's Stripe client with the tax document user upload purpose.
            // With no client nothing is sent and homeProofPending stays true.
            App.getInstance().stripe?.createFile(
                StripeFileParams(
                    file = file,
                    purpose = StripeFilePurpose.TaxDocumentUserUpload
                ),
                callback = object : ApiResultCallback<StripeFile> {
                    // Stores the Stripe file id and releases any held-back submission.
                    override fun onSuccess(result: StripeFile) {
                        homeProofId = result.id
                        homeProofPending = false

                        if (retryDone) {
                            retryDone = false
                            sendKYC()
                        }
                    }

                    // Clears the shown file name so the form no longer suggests a proof was
                    // attached, then retries a held-back submission as on success.
                    override fun onError(e: Exception) {
                        homeProofPending = false
                        binding?.tvSelectedProof?.text = ""

                        MessageManager.displayLongMessage("Erreur dans l'envoi de votre justificatif de domicile", false, App.getInstance().applicationContext)

                        if (retryDone) {
                            retryDone = false
                            sendKYC()
                        }
                    }
                }
            )

        }
    }

    /**
     * Non-null once the matching side's upload has succeeded. sendKYC checks them for the ID path,
     * and a passport needs only the front.
     */
    var identityFrontId: String? = null
    var identityBackId: String? = null
    /**
     * Stripe file id of the uploaded proof of address.
     */
    var homeProofId: String? = null


    /**
     * True while the proof upload or an identity side upload is running. sendKYC refuses to
     * proceed while either is set.
     */
    var homeProofPending = false
    var identityPending = false
}
