package com.galranex.mobile

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.galranex.mobile.presentation.litigation.signalissue.SignalIssueActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.checkphone.CheckSMSFragment
import com.google.firebase.auth.PhoneAuthProvider
import com.google.gson.JsonObject
import com.hbb20.CountryCodePicker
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
    private val camille = "camille.martin@example.fr"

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

    @Test
    fun sellerCancelsWithinTwoDays() {
        fresh("Lot de 3 bodies manches longues")
        openOrder(camille, "Camille-2024", "Lot de 3 bodies manches longues").tap(R.id.cancel_button)
            .until { "Je n'ai plus cet article" in texts() }.click("Je n'ai plus cet article").click("Confirmer")
            .until { status("Lot de 3 bodies manches longues") == "CANCELLED" && "Vous avez annulé la commande dans le délai de 48h" in texts() }
        assertEquals("AVAILABLE", api.products().map { it.asJsonObject }.first { it.get("title").asString == "Lot de 3 bodies manches longues" }.get("status").asString)
    }

    @Test
    fun sellerValidatesTheHandDeliveryCode() {
        val code = fresh("Robe à fleurs", "confirmedBySeller", carrier = "carrier-main-propre").get("hand_delivery_code").asString
        val app = openOrder(camille, "Camille-2024", "Robe à fleurs")
        // A user's pace: the button takes one tap a second.
        fun AppRun.send(typed: String) = apply { repeat(5) { step() } }.tap(R.id.setup_code_button).until { windows().any { it.findViewById<EditText>(R.id.code)?.isShown == true } }
            .apply { top<EditText>(R.id.code).setText(typed) }.tap(R.id.done_button)
        app.send(if (code == "0000") "1111" else "0000").until { "Le code saisi est incorrect" in texts() }
        app.send(code).until { status("Robe à fleurs") == "APPROVED_BY_BUYER" && "Votre code a bien été validé" in texts() }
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
        app.apply { (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<CheckSMSFragment>().last().requireView().findViewById<View>(R.id.done_button).performClick() }
            .until { windows().any { it.findViewById<EditText>(R.id.phone)?.text?.toString() == "+33612345670" } }
        app.tap(R.id.done_button).until { status("Tapis d'éveil avec arche") == "LABEL_PRINTED" }
    }
}
