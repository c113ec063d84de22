package com.galranex.mobile.ui.orders

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.transition.Slide
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentOrderDetailsBinding
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Review
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.services.responses.galranex.GenerateLabelResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.checkphone.CheckPhoneFragment
import com.galranex.mobile.utils.extensions.formatTo
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import java.util.Date
import java.util.TimeZone
import zendesk.support.CustomField
import zendesk.support.request.RequestActivity

class OrderDetailsFragment: Fragment() {
    private var binding: FragmentOrderDetailsBinding? = null

    private var order: Order? = null
    var showHandDeliveryPopup: Boolean = false
    private var review: Review? = null

    companion object {
        /**
         * The order is held in a field rather than in the fragment arguments, so a fragment the
         * system recreates through its no-argument constructor starts with a null order, and every
         * handler below then does nothing.
         */
        fun newInstance(order: Order?, duration: Int, showHandDeliveryPopup: Boolean): OrderDetailsFragment {
            val fragment = OrderDetailsFragment()
            fragment.order = order
            fragment.showHandDeliveryPopup = showHandDeliveryPopup
            // One Slide instance serves as both enter and exit transition, so the screen slides in
            // and out from the end edge. The duration is in milliseconds.
            val transition = Slide(Gravity.END)
            transition.duration = duration.toLong()
            fragment.enterTransition = transition
            fragment.exitTransition = transition

            return fragment
        }
    }

    private fun setupActions() {
        binding?.addtimeButton?.setSafeOnClickListener {
            this.binding?.addtimeButton?.startLoading()
            // The result of the extension call is ignored: orders are refetched and the button is
            // hidden whether or not the call succeeded.
            order?.let { xOrder ->
                MarketplaceManager.additionalDepositingTime(xOrder) { _, success ->
                    MarketplaceManager.getOrders { result, orders ->
                        if (isAdded) {
                            activity?.runOnUiThread {
                                // The order is swapped for the refetched copy with the same id. If
                                // the list no longer holds it, the order becomes null and the
                                // order-based handlers stop acting.
                                this.order = orders?.firstOrNull { it.id == order?.id }
                                setupViews()
                                this.binding?.addtimeButton?.visibility = View.GONE
                                this.binding?.addtimeButton?.removeLoading()
                            }
                        }
                    }
                }
            }
        }

        binding?.indeliveryButton?.setSafeOnClickListener {
            order?.let {
                NavigationManager.showInDeliveryPopup(activity as? GalranexActivity,it, onValidated = {
                    if (isAdded) {
                        activity?.runOnUiThread {
                            // Only the local status changes here, with no refetch, so the screen
                            // reflects the new state straight away.
                            order?.status = OrderStatus.IN_DELIVERY.value
                            setupViews()
                            this.binding?.indeliveryButton?.visibility = View.GONE
                        }
                    }
                })
            }
        }

        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        binding?.reviewNo?.setSafeOnClickListener {
            TrackerManager.trackEvent("order_rate_app_no", order?.trackingParameters())
            MessageManager.displayLongMessage("Merci pour votre retour.", false, App.instance.applicationContext)
            binding?.reviewApp?.visibility = View.GONE
        }

        binding?.reviewYes?.setSafeOnClickListener {
            TrackerManager.trackEvent("order_rate_app_yes", order?.trackingParameters())
            val appPackageName = "com.galranex.mobile"
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
                // NO_HISTORY keeps the store page out of the back stack. NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a separate task, so the user comes back to this app.
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
                startActivity(intent)
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        }

        binding?.setupCodeButton?.setSafeOnClickListener { validateHandCode() }

        binding?.setupCodeButtonTop?.setSafeOnClickListener { validateHandCode() }

        binding?.handDeliveryCopyCard?.setSafeOnClickListener {
            val clipboard: ClipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // With no referral code, an empty string is copied and the toast still shows.
            val clip: ClipData = ClipData.newPlainText("Code d'invitation", UserManager.getGalranexUser()?.referralCode ?: "")
            clipboard.setPrimaryClip(clip)
            Toast.makeText(activity, "Votre code a été copié dans le presse-papiers", Toast.LENGTH_SHORT).show()
        }

        binding?.handDeliveryCopyCardTop?.setSafeOnClickListener {
            val clipboard: ClipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("Code d'invitation", UserManager.getGalranexUser()?.referralCode ?: "")
            clipboard.setPrimaryClip(clip)
            Toast.makeText(activity, "Votre code a été copié dans le presse-papiers", Toast.LENGTH_SHORT).show()
        }

        binding?.sellerName?.setSafeOnClickListener { profile() }
        binding?.profileImage?.setSafeOnClickListener { profile() }

        binding?.knowFees?.setSafeOnClickListener {
            TrackerManager.trackEvent("fees_faq", order?.trackingParameters())
            NavigationManager.showWebView(activity as? GalranexActivity,"https://marketplace.example/blog/paiement")
        }

        binding?.mondialKnowMore?.setSafeOnClickListener {
            // Carriers with delivery open their own information page, falling back to the general
            // delivery article. Other carriers are hand delivery and show the popup.
            if (carrier()?.delivery == true) {
                TrackerManager.trackEvent("mondial_faq", order?.trackingParameters())
                NavigationManager.showWebView(
                    activity as? GalranexActivity,
                    carrier()?.informationUrl ?: "https://marketplace.example/blog/livraison"
                )
            } else {
                // The flag is true when the current user is the seller. It is also true when both
                // ids are null, since null == null.
                NavigationManager.showHandDeliveryPopup(order?.seller?.userId == UserManager.getUser()?.id, activity as? GalranexActivity)
            }
        }

        binding?.cancelledReadMore?.setSafeOnClickListener {
            NavigationManager.showWebView(activity as? GalranexActivity,"https://sos.marketplace.example/hc/fr/articles/4425844475538-Comment-suis-je-rembours%C3%A9-e-en-cas-d-annulation-de-ma-commande")
        }

        binding?.knowMoreHand?.setSafeOnClickListener {
            NavigationManager.showHandDeliveryPopup(order?.seller?.userId == UserManager.getUser()?.id, activity as? GalranexActivity)
        }

        binding?.knowMoreHand2?.setSafeOnClickListener {
            NavigationManager.showHandDeliveryPopup(order?.seller?.userId == UserManager.getUser()?.id, activity as? GalranexActivity)
        }

        binding?.chooseDropoff?.setSafeOnClickListener {
            // The weight defaults to 0 without an order. The completion is empty, so a chosen
            // point is not applied on this screen.
            NavigationManager.showSelectDropOffPoint(activity as? GalranexActivity, carrier(), true, order?.totalWeight() ?: 0) { }
        }

        binding?.chatButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("chat_order", order?.trackingParameters())
            it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            // Tracking and haptic feedback happen even when nobody is logged in. Only the chat
            // needs a user.
            if (UserManager.getUser() != null) {
                chat()
            }
        }

        binding?.contactOtherUser?.setSafeOnClickListener {
            if (UserManager.getUser() != null) {
                chat()
            }
        }

        binding?.label?.setSafeOnClickListener {
            TrackerManager.trackEvent("see_label", order?.trackingParameters())
            order?.shipping?.labelUrl?.let { urlStr ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)))
            }
        }

        binding?.tracking?.setSafeOnClickListener {
            seeTracking()
        }

        binding?.shippingReturnButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("see_tracking_return", order?.trackingParameters())
            order?.shippingReturn?.let {
                // The seller's country selects the tracking URL, with an empty string when
                // unknown. A null URL opens nothing.
                val tracking = it.trackingUrl(order?.seller?.country ?: "")
                tracking?.let {
                    NavigationManager.showWebView(activity as? GalranexActivity,tracking)
                }
            }
        }

        binding?.cancelLitigationButton?.setSafeOnClickListener {
            AlertDialog.Builder(activity)
                .setMessage("Vous souhaitez annuler votre litige. En cliquant sur \"Confirmer\", le paiement du vendeur sera effectué.")
                .setPositiveButton("Confirmer") { _, _ ->
                    this.binding?.cancelLitigationButton?.startLoading()
                    order?.let { xOrder ->
                        MarketplaceManager.cancelOrderLitigation(xOrder) { _, success ->
                            TrackerManager.trackEvent("cancel_order_litigation", order?.trackingParameters())
                            // With an id, only this order's data is refreshed. Without one, the
                            // whole order list is refetched.
                            order?.id?.let {
                                viewModel.refreshLitigationOrderData((it).toInt().toString(), true)
                            } ?: run {
                                MarketplaceManager.getOrders()
                            }
                            // The local status is set whatever the success flag says, so the view
                            // always moves to the resolved state.
                            order?.status = OrderStatus.LITIGATION_RESOLVED.value
                            if (isAdded) {
                                activity?.runOnUiThread {
                                    setupViews()
                                    this.binding?.cancelLitigationButton?.removeLoading()
                                }
                            }
                        }
                    }
                }
                .setNegativeButton("Retour", null)
                .show()
        }

        binding?.cancelButton?.setSafeOnClickListener {
            activity?.let {
                val builder = androidx.appcompat.app.AlertDialog.Builder(it)
                builder.setTitle("Pourquoi voulez-vous annuler votre commande ?")

                // This role test picks the reason list and, further down, the matching handler.
                // The two must stay in step.
                val arr = if (order?.buyer?.userId == UserManager.getUser()?.id) {
                    arrayOf(
                        "Je souhaite modifier ma commande",
                        "J'ai changé d'avis",
                        "J'ai trouvé ce que je cherchais ailleurs",
                        "La vendeuse ou le vendeur me l'a demandé",
                        "Je n’ai plus de nouvelle du vendeur, je suis inquiet(e) je préfère annuler."
                    )
                } else {
                    // After the label is printed, the seller gets its own reasons, and these go
                    // through cancelPostLabelPrinted further down.
                    if (order?.statusType == OrderStatus.LABEL_PRINTED) {
                        arrayOf(
                            "Un ou plusieurs articles ne sont plus disponibles.",
                            "L’un des articles n’est plus en état de vente.",
                            "L’acheteur·euse souhaite modifier la commande.",
                            "L’acheteur·euse souhaite utiliser un code de réduction.",
                            "Un problème avec la livraison, le poids, le point relais ou le bordereau.",
                            "L’acheteur·euse a changé d’avis.",
                            "Autre"
                        )
                    } else {
                        arrayOf(
                            "Je souhaite modifier ma vente",
                            "J'ai changé d'avis",
                            "Je n'ai plus cet article",
                            "Le produit n’est plus dans l’état annoncé",
                            "Je ne peux pas imprimer mon bordereau",
                            "L'acheteuse ou l'acheteur me l'a demandé",
                            "Je n’ai plus de nouvelle de l'acheteur, je suis inquiet(e), je préfère annuler"
                        )
                    }
                }

                // The `which` index maps to the array built above, so an entry's position there
                // must match its branch here. Some sent reasons differ from the shown label; for
                // example, the " - buyer" and " - seller" suffixes tell the two roles apart for
                // the same label.
                if (order?.buyer?.userId == UserManager.getUser()?.id) {
                    builder.setItems(arr) { _, which ->
                        when (which) {
                            0 -> cancel("Je souhaite modifier ma commande")
                            1 -> cancel("J'ai changé d'avis - buyer")
                            2 -> cancel("J'ai trouvé ce que je cherchais ailleurs")
                            3 -> cancel("La vendeuse ou le vendeur me l'a demandé")
                            4 -> cancel("Je n’ai plus de nouvelle du vendeur, je suis inquiet(e) je préfère annuler.")
                        }
                    }
                } else {
                    // Uses the same LABEL_PRINTED test as the reason list, so the list and the
                    // handler always match.
                    when (order?.statusType) {
                        OrderStatus.LABEL_PRINTED -> {
                            builder.setItems(arr) { _, which ->
                                when (which) {
                                    0 -> cancelPostLabelPrinted("Un ou plusieurs articles ne sont plus disponibles")
                                    1 -> cancelPostLabelPrinted("L’un des articles n’est plus en état de vente")
                                    2 -> cancelPostLabelPrinted("L'acheteuse ou l'acheteur souhaite modifier la commande")
                                    3 -> cancelPostLabelPrinted("L'acheteuse ou l'acheteur souhaite utiliser un code de réduction")
                                    4 -> cancelPostLabelPrinted("Un problème avec la livraison, le poids, le point relais ou le bordereau")
                                    5 -> cancelPostLabelPrinted("L'acheteuse ou l'acheteur me l'a demandé")
                                    6 -> cancelPostLabelPrinted("Autre")
                                }
                            }
                        }
                        else -> {
                            builder.setItems(arr) { _, which ->
                                when (which) {
                                    0 -> cancel("Je souhaite modifier ma vente")
                                    1 -> cancel("J'ai changé d'avis - seller")
                                    2 -> cancel("Je n'ai plus cet article")
                                    3 -> cancel("Le produit n’est plus dans l’état annoncé")
                                    4 -> cancel("Je ne peux pas imprimer mon bordereau")
                                    5 -> cancel("L'acheteuse ou l'acheteur me l'a demandé")
                                    6 -> cancel("Je n’ai plus de nouvelle de l'acheteur, je suis inquiet(e), je préfère annuler")
                                }
                            }
                        }
                    }
                }
                val dialog = builder.create()
                dialog.show()
            }
        }

        binding?.retrieveButton?.setSafeOnClickListener {
            AlertDialog.Builder(activity)
                .setMessage(getString(R.string.order_retrieve_alert_message))
                .setPositiveButton(getString(R.string.yes)) { _, _ ->
                    this.binding?.retrieveButton?.startLoading()
                    order?.let { xOrder ->
                        MarketplaceManager.retrieveOrder(xOrder) { _, success ->
                            if (isAdded) {
                                activity?.runOnUiThread {
                                    TrackerManager.trackEvent("retrieve_order", xOrder.trackingParameters())
                                    binding?.retrieveButton?.removeLoading()
                                    // The loading state is cleared whatever the outcome. The order
                                    // is refreshed and updated only on success.
                                    if (success) {
                                        order?.id?.let {
                                            viewModel.refreshLitigationOrderData((it).toInt().toString(), true)
                                        } ?: run {
                                            MarketplaceManager.getOrders()
                                        }
                                        order?.status = OrderStatus.RETRIEVED_BY_BUYER.value
                                        // The local update time is written in UTC as a pattern
                                        // with milliseconds and a literal Z, so the view can show
                                        // the retrieval before any refetch.
                                        order?.updated = Date().formatTo("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                            TimeZone.getTimeZone("UTC")
                                        )
                                        setupViews()
                                    }
                                }
                            }
                        }
                    }
                }
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
        }

        binding?.retrieveInDeliveryButton?.setSafeOnClickListener {
            AlertDialog.Builder(activity)
                .setMessage(getString(R.string.order_retrieve_alert_message))
                .setPositiveButton(getString(R.string.yes)) { _, _ ->
                    this.binding?.retrieveInDeliveryButton?.startLoading()
                    order?.let { xOrder ->
                        MarketplaceManager.retrieveOrderInDelivery(xOrder) { _, success ->
                            if (isAdded) {
                                activity?.runOnUiThread {
                                    TrackerManager.trackEvent("retrieve_order_in_delivery", xOrder.trackingParameters())
                                    binding?.retrieveInDeliveryButton?.removeLoading()
                                    if (success) {
                                        order?.id?.let {
                                            viewModel.refreshLitigationOrderData((it).toInt().toString(), true)
                                        } ?: run {
                                            MarketplaceManager.getOrders()
                                        }
                                        order?.status = OrderStatus.RETRIEVED_BY_BUYER.value
                                        order?.updated = Date().formatTo("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                            TimeZone.getTimeZone("UTC")
                                        )
                                        setupViews()
                                    }
                                }
                            }
                        }
                    }
                }
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
        }

        binding?.productReturnApprovedButton?.setSafeOnClickListener {
            AlertDialog.Builder(activity)
                .setMessage("Êtes-vous sûr de vouloir valider le retour ?")
                .setPositiveButton("Confirmer") { _, _ ->
                    this.binding?.productReturnApprovedButton?.startLoading()
                    order?.let { xOrder ->
                        MarketplaceManager.confirmOrderReturn(xOrder) { _, success ->
                            TrackerManager.trackEvent("approved_return_product", order?.trackingParameters())

                            if (success) {
                                // The review prompt is triggered before the refresh, and only on
                                // success.
                                review()
                                order?.id?.let {
                                    viewModel.refreshLitigationOrderData((it).toInt().toString(), true)
                                } ?: run {
                                    MarketplaceManager.getOrders()
                                }
                                // This status is set as a raw string, not through the OrderStatus
                                // enum.
                                order?.status = "LITIGATION_RETURN_APPROVED_BY_SELLER"
                                if (isAdded) {
                                    activity?.runOnUiThread {
                                        setupViews()
                                        this.binding?.productReturnApprovedButton?.removeLoading()
                                    }
                                }
                            }
                        }
                    }
                }
                .setNegativeButton("Annuler", null)
                .show()
        }

        binding?.labelButton?.setSafeOnClickListener {
            if (carrier()?.delivery == true) {
                // Delivery carriers need a verified phone before printing. After the check,
                // navigation happens only when the completion passes a non-null value.
                if (UserManager.needToCheckPhone()) {
                    NavigationManager.showPhoneScreen(CheckPhoneFragment.Companion.PhoneVerificationContext.DELIVERY, true, activity as? GalranexActivity, onCompletion = {
                        it?.let {
                            navigateToPrintLabel()
                        }
                    })
                } else {
                    navigateToPrintLabel()
                }
            } else {
                // Carriers without delivery get their label generated directly from here rather
                // than through the print screen.
                activity?.runOnUiThread {
                    if (isAdded) {
                        this.binding?.labelButton?.startLoading()
                    }
                }

                order?.let { xOrder ->
                    MarketplaceManager.generateLabel(xOrder) { response, success ->
                        if (response is GenerateLabelResponse && success) {
                            response.data?.let { shippingInfo ->
                                TrackerManager.trackEvent("order_confirmed", xOrder.trackingParameters())
                                order?.status = OrderStatus.CONFIRMED_BY_SELLER.value
                                // A null shipping status is stored as the text "null". A missing
                                // label URL becomes an empty string.
                                order?.shipping?.status = shippingInfo.status.toString()
                                order?.shipping?.labelUrl = shippingInfo.label ?: ""

                                // Uses the captured order, so the refresh targets the order the
                                // label was made for, even if the field has changed since.
                                xOrder.id?.let {
                                    viewModel.refreshLitigationOrderData((it).toInt().toString(), true)
                                } ?: run {
                                    MarketplaceManager.getOrders()
                                }

                                activity?.runOnUiThread {
                                    if (isAdded) {
                                        this.binding?.labelButton?.removeLoading()
                                        setupViews()

                                        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
                                        // statusBarColor to take effect.
                                        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                                        activity?.window?.statusBarColor = ContextCompat.getColor(App.instance.applicationContext,
                                            R.color.colorLily)
                                    }
                                }
                            }
                        } else {
                            activity?.runOnUiThread {
                                if (isAdded) {
                                    this.binding?.labelButton?.removeLoading()
                                }
                            }
                        }
                    }
                }
            }
        }

        binding?.dropoff?.setSafeOnClickListener {
            // The return drop-off point is shown only when the status config marks return shipping
            // and the status is OTHER. Every other case shows the outbound point.
            if (order != null && order?.orderStatusContentful?.returnShipping == true && order?.statusType == OrderStatus.OTHER) {
                order?.shippingReturn?.let {
                    it.dropOffPoint?.let {
                        NavigationManager.showDropOffDetails(activity as? GalranexActivity,dropoffPoint = it, withButton = true, onValidated = { })
                    }
                }
            } else {
                order?.shipping?.let {
                    it.dropOffPoint?.let {
                        NavigationManager.showDropOffDetails(activity as? GalranexActivity,dropoffPoint = it, withButton = true, onValidated = { })
                    }
                }
            }
        }

        binding?.contactButton?.setSafeOnClickListener {
            val member = if (order?.seller?.userId == UserManager.getUser()?.id) {
                "seller"
            } else {
                "buyer"
            }
            // Maps known carrier ids to the name sent to the chat widget. Any other id gives "xx".
            val carrier = if (order?.carrierId == "3t2zzoKB5G3LrYlVdXa9p4") {
                "Mondial Relay"
            } else if (order?.carrierId == "3uF6wl1aNBSpcERTGRzxuE") {
                "Colis Privé"
            } else if (order?.carrierId == "7ikZQ19rGLAK3KSjv3e7qF") {
                "Chronopost"
            } else if (order?.carrierId == "4aLGyUj1UfcDMEnF79vdbO") {
                "Relais Colis"
            } else {
                "xx"
            }

            // Orders outside these statuses open a support request; the others open the chat widget
            if (order?.statusType != OrderStatus.WAIT_SELLER_CONFIRM && order?.statusType != OrderStatus.LABEL_PRINTED && order?.statusType != OrderStatus.CANCELED
                    && order?.statusType != OrderStatus.RETRIEVED_BY_BUYER && order?.statusType != OrderStatus.DELIVERED && order?.statusType != OrderStatus.IN_DELIVERY) {
                // getPackageInfo on the app's own package can throw NameNotFoundException. Then
                // only the stack trace is printed and no request opens.
                try {
                    activity?.let {
                        RequestActivity.builder()
                            .withCustomFields(listOf(
                                CustomField(6396081570588L, order?.id?.toString() ?: ""),
                                CustomField(360016810959L, order?.shipping?.trackingId ?: ""),
                                CustomField(6387944601756L, order?.status?.lowercase() ?: ""),
                                CustomField(360016851940L, order?.shipping?.status ?: ""),
                                CustomField(360016850240L, UserManager.getUser()?.id ?: ""),
                                CustomField(360016850260L, UserManager.getUser()?.phone ?: ""),
                                CustomField(6396110617244L, member),
                                CustomField(360016810979L, UserManager.getGalranexUser()?.email ?: ""),
                                CustomField(10730595226268L, ((order?.discountAmount ?: 0F) > 0).toString()),
                                CustomField(10730649629212L, "Android"),
                                CustomField(10730688726684L, ((if (UserManager.getUser()?.id == order?.seller?.userId) order?.totalPriceForSeller() ?: 0F else order?.totalPrice() ?: 0F)).toString()),
                                CustomField(10730601863452L, App.instance.applicationContext.packageManager
                                    .getPackageInfo(App.instance.applicationContext.packageName, 0).versionName)
                            ))
                            .show(it)
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            } else {
                // The order status is uppercased here but lowercased for the support request. A
                // null order id or tracking id is written into the custom data as the text "null".
                NavigationManager.showWebView(activity as? GalranexActivity,"https://widget.botmind.io/?accountToken=YOUR_BOTMIND_ACCOUNT_TOKEN&language=fr&app=true&visitorEmail=${UserManager.getUser()?.email ?: ""}&visitorFirstName=${UserManager.getUser()?.firstName ?: ""}&visitorLastName=${UserManager.getUser()?.lastName ?: ""}&userId=${UserManager.getUser()?.id ?: ""}&phone=${UserManager.getUser()?.phone ?: ""}&customData=[{\"key\":\"carrier\",\"value\":\"${carrier}\"},{\"key\":\"orderId\",\"value\":\"${order?.id}\"},{\"key\":\"page\",\"value\":\"page1\"},{\"key\":\"trackingId\",\"value\":\"${order?.shipping?.trackingId}\"},{\"key\":\"role\",\"value\":\"${member}\"},{\"key\":\"status\",\"value\":\"${order?.status?.uppercase()}\"},{\"key\":\"shippingStatus\",\"value\":\"${order?.shipping?.status}\"}]", fullScreen = true)
            }

            // Tracked on both paths, and even when the support request could not be opened.
            TrackerManager.trackEvent("contact_order", order?.trackingParameters())
        }

        binding?.faqButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("faq_order", order?.trackingParameters())
            viewModel.showChat(order)
        }

        binding?.shippingHow?.setSafeOnClickListener {
            NavigationManager.showWebView(activity as? GalranexActivity,"https://marketplace.example/blog/emballer-mon-colis/")
        }

        // Same store-opening logic as the review "yes" button, without the tracking event.
        binding?.rateButton?.setSafeOnClickListener {
            val appPackageName = "com.galranex.mobile"
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
                startActivity(intent)
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        }
    }

}
