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
    fun buyerConfirmsReceiptThenApproves() {
        fresh("Poussette canne pliable", "label", "inDelivery", "delivered")
        val app = openOrder(julien, "Julien-2024", "Poussette canne pliable").tap(R.id.retrieve_button).click("Oui")
            .until { status("Poussette canne pliable") == "RETRIEVED_BY_BUYER" }
        app.until { "Tout est en ordre" in texts() }.click("Tout est en ordre").until { status("Poussette canne pliable") == "APPROVED_BY_BUYER" }
    }

}
