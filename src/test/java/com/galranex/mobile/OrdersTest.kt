package com.galranex.mobile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.galranex.mobile.presentation.litigation.history.LitigationHistoryActivity
import com.galranex.mobile.presentation.litigation.moredetails.MoreDetailsActivity
import java.io.File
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

    @Test
    fun productIssueWithAPhotoThenAnAmicableRefund() {
        val id = order("Doudoune à capuche").get("id").asInt
        listOf("label", "inDelivery", "delivered", "retrieve").forEach { api.moveOrder(id, it) }
        val app = openOrder(julien, "Julien-2024", "Doudoune à capuche").until { "Signaler un problème" in texts() }.click("Signaler un problème")
            .until { on<SignalIssueActivity>() && "Problème avec l'article" in texts() }.click("Problème avec l'article")
            .until { "L'article est abîmé" in texts() }.click("L'article est abîmé")
            .until { on<MoreDetailsActivity>() && "Décris le problème" in texts() }.type("La fermeture éclair est cassée.")
        app.nodes().first { "Add photo" in (it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) && SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!()
        app.until { "Choisir dans la galerie" in texts() }.click("Choisir dans la galerie").until { app.outside.isNotEmpty() }
        val context = ApplicationProvider.getApplicationContext<App>()
        val photo = File(context.getExternalFilesDir("Pictures"), "doudoune.jpg").apply {
            parentFile!!.mkdirs(); outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        app.answer(app.outside.last(), Activity.RESULT_OK, Intent().setData(FileProvider.getUriForFile(context, "com.galranex.mobile.fileprovider", photo)))
        // Sending opens once the form is complete: a description, a photo uploaded to the CDN and both answers.
        app.until { api.uploads().isNotEmpty() }.apply { repeat(10) { step() } }.click("Oui", n = 0).click("Non", n = 1).until { nodes().any { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Envoyer" } == true && SemanticsProperties.Disabled !in n.config } }.click("Envoyer")
            .until { status("Doudoune à capuche") == "LITIGATION" && on<MainActivity>() }
        val issue = order("Doudoune à capuche").getAsJsonArray("litigations")[0].asJsonObject.getAsJsonArray("events")[0].asJsonObject.getAsJsonArray("issues")[0].asJsonObject
        assertEquals("La fermeture éclair est cassée.", issue["description"].asString)
        assertEquals(1, issue.getAsJsonArray("images").size())
        app.until { details() && "Voir l'historique" in texts() }.click("Voir l'historique")
            .until { on<LitigationHistoryActivity>() && "La fermeture éclair est cassée." in texts() }.apply { activity!!.onBackPressed() }
        // The buyer proposes a partial refund; the seller accepts it, which settles the dispute.
        app.until { details() && "Solution à l'amiable" in texts() }.click("Solution à l'amiable").until { "Montant du remboursement" in texts() }
            .type("10", 0).type("Je garde la doudoune.", 1).click("Envoyer la proposition").until { "Envoyer" in texts() }.click("Envoyer")
            .until { order("Doudoune à capuche").toString().contains("BUYER_ARRANGEMENT_CREATED") }
        openOrder(sophie, "Sophie-2024", "Doudoune à capuche").until { "Accepter la proposition" in texts() }.click("Accepter la proposition")
            .until { status("Doudoune à capuche") == "LITIGATION_RESOLVED" }
    }
}
