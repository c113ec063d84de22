package com.galranex.mobile

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.presentation.litigation.history.LitigationHistoryActivity
import com.galranex.mobile.presentation.litigation.moredetails.MoreDetailsActivity
import com.galranex.mobile.presentation.litigation.productselection.ProductSelectionActivity
import com.galranex.mobile.presentation.litigation.signalissue.SignalIssueActivity
import com.galranex.mobile.ui.chat.ConversationActivity
import com.galranex.mobile.ui.createreview.CreateReviewPostActivity
import com.galranex.mobile.ui.notifications.recyclerview.OrdersAdapter
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.checkphone.CheckSMSFragment
import com.google.firebase.auth.PhoneAuthProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hbb20.CountryCodePicker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    private val api get() = Servers.api
    private val julien = "julien.bernard@example.fr"
    private val sophie = "sophie.petit@example.fr"
    private val camille = "camille.martin@example.fr"

    private val runs = mutableListOf<AppRun>()
    @After
    fun close() = runs.forEach { it.close() }

    private fun order(title: String): JsonObject = api.orders().map { it.asJsonObject }
        .last { o -> o.getAsJsonArray("products").any { it.asJsonObject.get("title").asString == title } }
    private fun status(title: String) = order(title).get("status").asString
    /** A paid order of Julien for a product, moved through the carrier's steps. */
    private fun fresh(title: String, vararg steps: String, carrier: String = "3t2zzoKB5G3LrYlVdXa9p4"): JsonObject {
        val placed = api.placeOrder(julien, api.products().map { it.asJsonObject }.first { it.get("title").asString == title }.get("id").asInt, carrier)
        steps.forEach { api.moveOrder(placed.get("id").asInt, it) }
        return placed
    }

    /** Posts [body] as [email] to the API stand-in (port 8081) or its gateway (8082), as the app does, for what the accessors don't give. */
    private fun post(email: String, port: Int, path: String, body: String): JsonObject = JsonParser.parseString(HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(URI("http://127.0.0.1:$port/$path")).header("Authorization", api.tokenFor(email)).header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString()).body()).asJsonObject
    /** A new product of Sophie on sale. */
    private fun listed(title: String) = post(sophie, 8081, "products", """{"title": "$title", "price": 12, "category_id": "cat-manteaux"}""")["data"].asJsonObject["id"].asInt
    /** A delivered order of Julien for new products of Sophie. */
    private fun delivered(vararg titles: String): Int = api.placeOrder(julien, titles.map { listed(it) }, "3t2zzoKB5G3LrYlVdXa9p4")["id"].asInt
        .also { id -> listOf("label", "inDelivery", "delivered").forEach { api.moveOrder(id, it) } }
    private fun litigation(title: String) = order(title).getAsJsonArray("litigations")[0].asJsonObject
    private fun lastEvent(title: String) = litigation(title).getAsJsonArray("events")[0].asJsonObject
    /** A delivered order of a new product (moved on by [moves]) whose buyer reported it damaged, as the app sends it. */
    private fun disputed(title: String, vararg moves: String) = delivered(title).also { id ->
        moves.forEach { api.moveOrder(id, it) }
        post(julien, 8082, "orders/v3/$id/litigation", """{"kind": "PRODUCT", "subKind": "damaged", "description": "Une couture est décousue.", "products": [${order(title).getAsJsonArray("product_ids")[0]}], "images": []}""")
    }
    /** The same, with the buyer's offer to keep the product for a partial refund. */
    private fun offered(title: String, vararg moves: String) = disputed(title, *moves).also { id ->
        post(julien, 8082, "orders/v3/$id/litigation/${litigation(title)["id"]}/arrangement", """{"amount_for_buyer": 5, "arrangement_initiation_message": "Je le garde pour 5 €."}""")
    }

    /** Starts with a stored session and opens the notifications tab. */
    private fun notifications(email: String, password: String) = AppRun().also { runs += it }.start(email, password).until(40_000) { on<MainActivity>() }
        .tap(R.id.navigation_notifications)
    /** Opens there the order of a product. */
    private fun openOrder(email: String, password: String, title: String) = notifications(email, password).until { title in texts() }.click(title).until { details() }
    /** The same for a finished order, below the orders under way: the list is scrolled down until its row shows beside its conversation's. */
    private fun openFinished(email: String, password: String, title: String) = notifications(email, password).until { "Commandes en cours" in texts() }.apply {
            fun View.all(): List<View> = if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)
            val orders = windows().flatMap { it.all() }.filterIsInstance<RecyclerView>().first { it.adapter is OrdersAdapter }
            until { (texts().count { it == title } > 1).also { if (!it) orders.scrollBy(0, 200) } }
        }.click(title).until { details() }
    /** Drags the dispute's history a little further down. */
    private fun AppRun.scrollDown() = nodes().first { SemanticsActions.ScrollBy in it.config }.config[SemanticsActions.ScrollBy].action!!(0f, 300f)
    /** The total paid on the history's card of the accepted proposal, scrolled down to. */
    private fun AppRun.totalPaid(): String {
        fun paid() = texts().dropWhile { !it.endsWith(" acceptée") }.dropWhile { it != "Total payé" }.getOrNull(1)
        until { (paid() != null).also { if (!it) scrollDown() } }
        return paid()!!
    }
    private fun AppRun.details() = (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag("OrderDetailsFragment")?.isResumed == true

    @Test
    fun buyerConfirmsReceiptThenApproves() {
        fresh("Poussette canne pliable", "label", "inDelivery", "delivered")
        val app = openOrder(julien, "Julien-2024", "Poussette canne pliable")
        // No update prompt, nor another state's texts (a cancelled order's title).
        assertTrue(app.texts().none { it in listOf("Vous devez mettre à jour votre application pour visualiser cette commande.", "Commande annulée") })
        app.tap(R.id.retrieve_button).click("Oui")
            .until { status("Poussette canne pliable") == "RETRIEVED_BY_BUYER" }
        // The delivered card also says "Tout est en ordre" (it shows the delivery): the retrieved card is awaited.
        app.until { "Colis récupéré" in texts() }.click("Tout est en ordre").until { status("Poussette canne pliable") == "APPROVED_BY_BUYER" }
    }

    @Test
    fun deliveryIssueOpensALitigationAtOnce() {
        fresh("Chaussures premiers pas", "label", "inDelivery", "delivered")
        openOrder(julien, "Julien-2024", "Chaussures premiers pas").until { "Signaler un problème" in texts() }.click("Signaler un problème")
            .until { on<SignalIssueActivity>() && "Je n'ai pas reçu mon colis" in texts() }.click("Je n'ai pas reçu mon colis")
            .until { status("Chaussures premiers pas") == "LITIGATION" && on<MainActivity>() }
        val litigation = order("Chaussures premiers pas").getAsJsonArray("litigations")[0].asJsonObject
        assertEquals("DELIVERY", litigation.get("kind").asString)
        assertTrue(litigation.toString().contains("not_received"))
    }

    @Test
    fun productIssueWithAPhotoOpensALitigation() {
        val id = delivered("Jupe plissée", "Pull marin").also { api.moveOrder(it, "retrieve") }
        val app = openOrder(julien, "Julien-2024", "Jupe plissée et 1 autre article").until { "Signaler un problème" in texts() }.click("Signaler un problème")
            .until { "Problème avec l'article" in texts() }.click("Problème avec l'article")
            .until { "L'article est abîmé" in texts() }.click("L'article est abîmé")
            .until { on<ProductSelectionActivity>() && "Pull marin" in texts() }.click("Pull marin").click("Continuer")
            .until { on<MoreDetailsActivity>() && "Ajouter des photos" in texts() }.click("Ajouter des photos")
            .until { "Choisir dans la galerie" in texts() }.click("Choisir dans la galerie")
            .until { outside.lastOrNull()?.action == Intent.ACTION_GET_CONTENT }
        app.answerGallery("pull.png")
        // A user's pace: the form takes in each answer (each check of the form ends) before the next.
        fun AppRun.paced() = apply { repeat(5) { step() } }
        // The description is typed while the photo uploads (its answer waits for the main looper): it stays once the upload has answered.
        app.type("Une maille est filée.").until { api.uploads().any { it.startsWith("cdn-uploads/litigations/$id/") } }.paced()
        assertTrue("Une maille est filée." in app.texts())
        app.click("Oui").paced().click("Non", n = 1)
            .until { nodes().any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Envoyer" } == true && SemanticsProperties.Disabled !in n.config } }
        // The button's spinner turns until the screen is gone. Each frame of a choreographer left unpaused moves the clock
        // itself, so the looper would never run out of due frames: frames wait for the clock instead.
        ShadowChoreographer.setPaused(true)
        app.click("Envoyer").until { status("Jupe plissée") == "LITIGATION" && on<MainActivity>() && "Tu as signalé un problème sur un article." in texts() }
        assertTrue(app.texts().containsAll(listOf("Articles concernés (1)", "Une maille est filée.", "Photos (1)")))
        val issue = lastEvent("Jupe plissée")["issues"].asJsonArray[0].asJsonObject
        assertEquals("damaged", issue["kind"].asString)
        assertEquals(listOf("Pull marin"), issue["products"].asJsonArray.map { it.asJsonObject["title"].asString })
        assertEquals(api.uploads().filter { it.startsWith("cdn-uploads/litigations/$id/") }, issue["images"].asJsonArray.map { it.asString.substringAfter("8084/") })
    }

    /** The phone turned while the photo sheet of a dispute is open: the form comes back with the sheet, which still hands its photo on. */
    @Test
    fun thePhotoSheetOfADisputeTurnsWithThePhone() {
        // Camille's products: Sophie's orders list keeps its seeded parcel in view.
        val products = listOf("Gilet en laine", "Bonnet rayé").map { post(camille, 8081, "products", """{"title": "$it", "price": 12, "category_id": "cat-manteaux"}""")["data"].asJsonObject["id"].asInt }
        val id = api.placeOrder(julien, products, "3t2zzoKB5G3LrYlVdXa9p4")["id"].asInt
        listOf("label", "inDelivery", "delivered", "retrieve").forEach { api.moveOrder(id, it) }
        val app = openOrder(julien, "Julien-2024", "Gilet en laine et 1 autre article").until { "Signaler un problème" in texts() }.click("Signaler un problème")
            .until { "Problème avec l'article" in texts() }.click("Problème avec l'article")
            .until { "L'article est abîmé" in texts() }.click("L'article est abîmé")
            .until { on<ProductSelectionActivity>() && "Bonnet rayé" in texts() }.click("Bonnet rayé").click("Continuer")
            .until { on<MoreDetailsActivity>() && "Ajouter des photos" in texts() }.click("Ajouter des photos")
            .until { "Choisir dans la galerie" in texts() }.rotate()
            .until { on<MoreDetailsActivity>() && "Choisir dans la galerie" in texts() }.click("Choisir dans la galerie")
            .until { outside.lastOrNull()?.action == Intent.ACTION_GET_CONTENT }
        // The rebuilt sheet hands the photo on: it is sent with the dispute.
        app.answerGallery("bonnet.png")
        app.until { api.uploads().any { it.startsWith("cdn-uploads/litigations/$id/") } }
    }

    @Test
    fun sellerCancelsWithinTwoDays() {
        fresh("Lot de 3 bodies manches longues")
        openOrder(camille, "Camille-2024", "Lot de 3 bodies manches longues").tap(R.id.cancel_button)
            .until { "Je n'ai plus cet article" in texts() }.click("Je n'ai plus cet article").until { "Confirmer" in texts() }.click("Confirmer")
            .until { status("Lot de 3 bodies manches longues") == "CANCELLED" && "Vous avez annulé la commande dans le délai de 48h" in texts() }
        assertEquals("AVAILABLE", api.products().map { it.asJsonObject }.first { it.get("title").asString == "Lot de 3 bodies manches longues" }.get("status").asString)
    }

    @Test
    fun sellerValidatesTheHandDeliveryCode() {
        val code = fresh("Robe à fleurs", carrier = "carrier-main-propre").get("hand_delivery_code").asString
        // The buyer copies his code from the card beside it, then leaves by the arrow, white on the lily header.
        val buyer = openOrder(julien, "Julien-2024", "Robe à fleurs").until { code in texts() }.tap(R.id.hand_delivery_copy_card)
        assertEquals(code, buyer.activity!!.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text?.toString())
        val back = (buyer.activity as FragmentActivity).supportFragmentManager.findFragmentByTag("OrderDetailsFragment")!!.requireView().findViewById<View>(R.id.back)
        assertEquals(buyer.activity!!.getColor(R.color.colorLily), ((back.parent as View).background as? ColorDrawable)?.color)
        buyer.apply { touch(back) }.until { !details() }
        // The seller confirms the sale: no label, the code entry shows.
        val app = openOrder(camille, "Camille-2024", "Robe à fleurs").tap(R.id.label_button)
            .until { status("Robe à fleurs") == "CONFIRMED_BY_SELLER" && "Saisir le code de l'acheteur" in texts() }
        // A user's pace: the button takes one tap a second.
        fun AppRun.send(typed: String) = apply { repeat(5) { step() } }.tap(R.id.setup_code_button).until { windows().any { it.findViewById<EditText>(R.id.code)?.isShown == true } }
            .apply { top<EditText>(R.id.code).setText(typed) }.tap(R.id.done_button)
        app.send(if (code == "0000") "1111" else "0000").until { "Le code saisi est incorrect" in texts() }
        app.send(code).until { status("Robe à fleurs") == "APPROVED_BY_BUYER" && "Votre code a bien été validé" in texts() }
        // Turned on the hand-delivery steps, the phone keeps the seller's wording.
        app.tap(R.id.know_more_hand).until { "Retrouve l'acheteur au lieu convenu." in texts() }.rotate()
            .until { "Retrouve l'acheteur au lieu convenu." in texts() }
    }

    @Test
    fun sellerChecksHerPhoneThenPrintsTheLabel() {
        fresh("Tapis d'éveil avec arche")
        val app = openOrder(sophie, "Sophie-2024", "Tapis d'éveil avec arche").tap(R.id.label_button)
        app.until { windows().any { it.findViewById<View>(R.id.phone_field)?.isShown == true } }
        app.top<CountryCodePicker>(R.id.country_picker).setCountryForPhoneCode(33)
        app.top<EditText>(R.id.phone_field).setText("612345670")
        app.tap(R.id.done_button).until { windows().any { it.findViewById<View>(R.id.code_field)?.isShown == true } }
        app.top<EditText>(R.id.code_field).setText(PhoneAuthProvider.sentCodes.values.last().second)
        app.apply { touch((activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<CheckSMSFragment>().last().requireView().findViewById(R.id.done_button)) }
            .until { windows().any { it.findViewById<EditText>(R.id.phone)?.text?.toString() == "+33612345670" } }
        // An empty e-mail is refused; typed back, the label is printed.
        val email = app.top<EditText>(R.id.email).text.toString()
        app.top<EditText>(R.id.email).setText("")
        app.tap(R.id.done_button).until { "Vous devez renseigner votre adresse email" in texts() }
        app.top<EditText>(R.id.email).setText(email)
        app.apply { repeat(5) { step() } }.tap(R.id.done_button).until { status("Tapis d'éveil avec arche") == "LABEL_PRINTED" }
    }

    @Test
    fun disputeHistoryShowsItsEvents() {
        offered("Gilet en maille")
        val app = openOrder(julien, "Julien-2024", "Gilet en maille").until { "Voir l'historique" in texts() }.click("Voir l'historique")
            .until { on<LitigationHistoryActivity>() && "Je le garde pour 5 €." in texts() }
        // The report, older, is further down.
        app.nodes().first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!(1)
        app.until { "Une couture est décousue." in texts() }
    }

    @Test
    fun buyerProposesAnAmicableArrangement() {
        disputed("Salopette rayée")
        openOrder(julien, "Julien-2024", "Salopette rayée").until { "Solution à l'amiable" in texts() }.click("Solution à l'amiable")
            .until { "Montant du remboursement" in texts() }.type("4", 0).type("Je la garde pour 4 €.", 1).click("Envoyer la proposition")
            .until { "Envoyer cette proposition ?" in texts() }.click("Envoyer")
            .until { lastEvent("Salopette rayée")["status"].asString == "BUYER_ARRANGEMENT_CREATED" && texts().any { it.startsWith("Proposition envoyée à") } }
        val arrangement = lastEvent("Salopette rayée")["arrangement"].asJsonObject
        assertEquals(4.0, arrangement["buyer_amount"].asDouble, 0.0)
        assertEquals("Je la garde pour 4 €.", arrangement["arrangement_initiation_message"].asString)
    }

    @Test
    fun sellerAcceptsTheArrangement() {
        offered("Chemise à carreaux", "retrieve")
        val app = openOrder(sophie, "Sophie-2024", "Chemise à carreaux").until { "Accepter la proposition" in texts() }.click("Accepter la proposition")
            .until { "VALIDER" in texts() }.click("VALIDER").until { status("Chemise à carreaux") == "LITIGATION_RESOLVED" && "Litige résolu" in texts() }
        // The 12 € shirt, 5 € of it refunded as arranged.
        assertTrue(app.texts().containsAll(listOf("12.00 €", "-5.00 €", "7.00 €")))
        // The seller's history, whose oldest card, last, tells of the buyer's retrieval before the dispute.
        app.click("Merci pour ta patience.").until { on<LitigationHistoryActivity>() && "Historique du litige" in texts() }
        // The proposal's card: the shirt and its 4.99 € shipping, less the refund, for the seller as for the buyer.
        assertEquals("11.99 €", app.totalPaid())
        app.until { scrollDown(); texts().any { "a récupéré le colis et a encore" in it } }
        val buyer = openFinished(julien, "Julien-2024", "Chemise à carreaux").click("Merci pour ta patience.")
            .until { on<LitigationHistoryActivity>() && "Historique du litige" in texts() }
        assertEquals("11.99 €", buyer.totalPaid())
    }

    @Test
    fun sellerRefusesTheArrangement() {
        offered("Short en lin")
        openOrder(sophie, "Sophie-2024", "Short en lin").until { "Refuser la proposition" in texts() }.click("Refuser la proposition")
            .until { "Motif du refus" in texts() }.type("L'article était neuf.").click("Refuser la proposition")
            .until { "Refuser cette proposition ?" in texts() }.click("Envoyer")
            .until { lastEvent("Short en lin")["status"].asString == "BUYER_ARRANGEMENT_REJECTED" }
        assertEquals("L'article était neuf.", lastEvent("Short en lin")["arrangement"].asJsonObject["arrangement_rejection_message"].asString)
        assertEquals("LITIGATION", status("Short en lin"))
    }

    @Test
    fun buyerClosesTheDispute() {
        disputed("Cardigan bleu")
        openOrder(julien, "Julien-2024", "Cardigan bleu").until { "Tout est finalement en ordre" in texts() }.click("Tout est finalement en ordre")
            .until { "Souhaitez-vous clôturer définitivement ce litige ?" in texts() }.click("Envoyer")
            .until { status("Cardigan bleu") == "DELIVERED" }
        assertEquals("CANCELLED", lastEvent("Cardigan bleu")["status"].asString)
    }

    @Test
    fun buyerRatesTheOrder() {
        val id = delivered("Body col claudine")
        listOf("confirm", "sellerPaid").forEach { api.moveOrder(id, it) }
        val app = openFinished(julien, "Julien-2024", "Body col claudine").until { "Laisser une évaluation" in texts() }
            .click("Laisser une évaluation").until { on<CreateReviewPostActivity>() }.tap(R.id.good_layout).type(R.id.post_field, "Très bien emballé, merci !")
        app.apply { repeat(5) { step() } }.tap(R.id.done_button).until { api.reviews().any { it.asJsonObject["order_id"].asInt == id } }
        val review = api.reviews().map { it.asJsonObject }.first { it["order_id"].asInt == id }
        assertEquals(1, review["evaluation"].asInt)
        assertEquals("Très bien emballé, merci !", review["message"].asString)
        // Back on the order, which shows his review, he likes the app too: its store page opens.
        app.until { "Merci pour ton évaluation." in texts() }.tap(R.id.review_yes).until { outside.lastOrNull()?.data?.toString() == "market://details?id=com.galranex.mobile" }
    }

    @Test
    fun sellerMarksTheSeededParcelInDelivery() {
        // The seed's order of the coat had its label printed four days ago.
        openOrder(sophie, "Sophie-2024", "Doudoune à capuche").tap(R.id.indelivery_button).until { "As-tu reçu ton colis ?" in texts() }
            .tap(R.id.indelivery_button).until { status("Doudoune à capuche") == "IN_DELIVERY" && "Le colis est en route." in texts() }
            // Then she writes to the buyer.
            .tap(R.id.chat_button).until { on<ConversationActivity>() && "Julien B" in texts() }
    }

    @Test
    fun sellerApprovesTheReturnedItem() {
        val id = disputed("Jupe plissée")
        listOf("returnShipped", "returnDelivered").forEach { api.moveOrder(id, it) }
        openOrder(sophie, "Sophie-2024", "Jupe plissée").tap(R.id.product_return_approved_button)
            .until { "Êtes-vous sûr de vouloir valider le retour ?" in texts() }.click("Confirmer")
            .until { status("Jupe plissée") == "LITIGATION_RETURN_APPROVED_BY_SELLER" && "Tu as validé le retour, l'acheteur est remboursé." in texts() }
    }

    /** A returned item on its way back is listed once in the seller's orders. */
    @Test
    fun returnOnItsWayIsListedOnce() {
        val title = "Robe à smocks"
        api.moveOrder(disputed(title), "returnShipped")
        val run = notifications(sophie, "Sophie-2024").until { "Commandes en cours" in texts() }
        val orders = run.windows().flatMap { run.under(it, RecyclerView::class.java) }.first { it.adapter is OrdersAdapter }
        val rows = (0 until orders.adapter!!.itemCount).count { i ->
            orders.scrollToPosition(i)
            run.until { orders.findViewHolderForAdapterPosition(i) != null }
            title in AppRun.texts(orders.findViewHolderForAdapterPosition(i)!!.itemView)
        }
        assertEquals(1, rows)
    }
}
