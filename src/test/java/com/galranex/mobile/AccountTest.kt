package com.galranex.mobile

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.account.WalletFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

const val CAMILLE = "camille.martin@example.fr"
const val JULIEN = "julien.bernard@example.fr"

/** The account tab of a seeded user (password First-2024), once it shows the pseudo. */
fun accountTab(email: String = CAMILLE) = AppRun().start(email, email.substringBefore('.').replaceFirstChar { it.uppercase() } + "-2024")
    .until { on<MainActivity>() }.apply {
        (activity as MainActivity).bottomNavigationView.selectedItemId = R.id.navigation_account
        val tag = Servers.api.user(email)!!["tag"].asString
        until { tag in texts() }
    }

/** The view [id] in the newest shown fragment (dialogs included) that has one, else in the activity, or null. */
fun AppRun.find(id: Int): View? = (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
    .filter { it.isVisible }.reversed().firstNotNullOfOrNull { it.view?.findViewById<View>(id) } ?: activity?.findViewById(id)

@Suppress("UNCHECKED_CAST")
fun <T : View> AppRun.top(id: Int): T = find(id) as T
fun AppRun.shows(id: Int) = find(id)?.isShown == true
fun AppRun.click(id: Int) = top<View>(id).performClick()

/** The newest resumed fragment of a type in the current activity, or null. */
inline fun <reified F : Fragment> AppRun.fragment(): F? =
    (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<F>()?.lastOrNull { it.isResumed }

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AccountTest {
    @Test
    fun accountTabOpensTheWalletWithItsBalances() {
        accountTab().apply {
            click(R.id.wallet)
            until { fragment<WalletFragment>() != null && "%.2f €".format(Servers.api.wallet(CAMILLE, "MAIN")) in texts() }
        }
    }

    @Test
    fun co2FiguresComeFromMyPurchases() {
        accountTab(JULIEN).apply {
            click(R.id.co2)
            until { shows(R.id.co2_my) }
            assertEquals("2", top<TextView>(R.id.total_products).text)
            assertNotEquals("0.00", top<TextView>(R.id.co2_new).text)
        }
    }
}
