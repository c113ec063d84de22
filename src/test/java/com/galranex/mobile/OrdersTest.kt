package com.galranex.mobile

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.galranex.mobile.presentation.litigation.signalissue.SignalIssueActivity
import com.galranex.mobile.ui.MainActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    private val api get() = Servers.api
    private val julien = "julien.bernard@example.fr"
    private val sophie = "sophie.petit@example.fr"

    private fun order(title: String): JsonObject = api.orders().map { it.asJsonObject }
        .last { o -> o.getAsJsonArray("products").any { it.asJsonObject.get("title").asString == title } }
    private fun status(title: String) = order(title).get("status").asString
    /** A paid order of Julien for a product, moved through the carrier's steps. */
    private fun fresh(title: String, vararg steps: String, carrier: String = "3t2zzoKB5G3LrYlVdXa9p4"): JsonObject {
        val placed = api.placeOrder(julien, api.products().map { it.asJsonObject }.first { it.get("title").asString == title }.get("id").asInt, carrier)
        steps.forEach { api.moveOrder(placed.get("id").asInt, it) }
        return placed
    }

    /** Starts with a stored session and opens the order of a product from the notifications tab. */
    private fun openOrder(email: String, password: String, title: String) = AppRun().start(email, password).until(40_000) { on<MainActivity>() }
        .tap(R.id.navigation_notifications).until { title in texts() }.click(title).until { details() }
    private fun AppRun.details() = (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag("OrderDetailsFragment")?.isResumed == true

    @Test
    fun ordersTabListsPurchasesAndOpensOne() {
        val app = openOrder(julien, "Julien-2024", "Doudoune à capuche")
        assertTrue(app.texts().toString(), "Commande n°${order("Doudoune à capuche").get("id").asInt}" in app.texts() && "Total payé" in app.texts())
    }

    @Test
    fun sellerPrintsTheLabel() {
        fresh("Lot de 3 bodies manches longues")
        openOrder("camille.martin@example.fr", "Camille-2024", "Lot de 3 bodies manches longues").tap(R.id.label_button).until { true }
            .tap(R.id.done_button).until { "Votre bordereau a bien été généré" in texts() }
        assertEquals("LABEL_PRINTED", status("Lot de 3 bodies manches longues"))
        assertTrue(order("Lot de 3 bodies manches longues").getAsJsonObject("shipping").get("shipping_label_url").asString.endsWith(".pdf"))
    }

    @Test
    fun sellerCancelsAnOrder() {
        fresh("Tapis d'éveil avec arche")
        openOrder(sophie, "Sophie-2024", "Tapis d'éveil avec arche").tap(R.id.cancel_button).click("Je n'ai plus cet article").click("Confirmer")
            .until { status("Tapis d'éveil avec arche") == "CANCELLED" }
        assertEquals("seller", order("Tapis d'éveil avec arche").get("cancel_origin").asString)
    }

    @Test
    fun handDeliveryCodeIsCheckedThenApprovesTheOrder() {
        val placed = fresh("Robe à fleurs", "confirmedBySeller", carrier = "carrier-main-propre")
        val app = openOrder("camille.martin@example.fr", "Camille-2024", "Robe à fleurs").tap(R.id.setup_code_button).until { true }
        app.shown<EditText>(R.id.code).setText("ZZZZ")
        app.tap(R.id.done_button).until { "Le code saisi est incorrect" in texts() }
        assertEquals("CONFIRMED_BY_SELLER", status("Robe à fleurs"))
        app.tap(R.id.setup_code_button).until { true }
        app.shown<EditText>(R.id.code).setText(placed.get("hand_delivery_code").asString)
        app.tap(R.id.done_button).until { "Votre code a bien été validé" in texts() }
        assertEquals("APPROVED_BY_BUYER", status("Robe à fleurs"))
    }

    @Test
    fun buyerConfirmsReceiptThenApproves() {
        fresh("Poussette canne pliable", "label", "inDelivery", "delivered")
        val app = openOrder(julien, "Julien-2024", "Poussette canne pliable").tap(R.id.retrieve_button).click("Oui")
            .until { status("Poussette canne pliable") == "RETRIEVED_BY_BUYER" }
        app.until { "Tout est en ordre" in texts() }.click("Tout est en ordre").until { status("Poussette canne pliable") == "APPROVED_BY_BUYER" }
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
}
