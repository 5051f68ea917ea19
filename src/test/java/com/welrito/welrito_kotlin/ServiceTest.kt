/*
 * Tests the service screens against the server's own data. The expected values are fetched through
 * the app's RetrofitClient, so the tests follow whatever the server holds. The services grid and
 * the hot-manager list must show the names in server order. A manager's phone and WeChat buttons
 * open the login screen for signed-out users. Once signed in, the phone button starts a dial and
 * the WeChat button copies the WeChat id. The help form refuses blank fields one at a time, in a
 * fixed order, and then sends.
 */
package com.welrito.welrito_kotlin

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welrito.welrito_kotlin.network.client.RetrofitClient
import com.welrito.welrito_kotlin.ui.account.LoginActivity
import com.welrito.welrito_kotlin.ui.service.HelpFindActivity
import com.welrito.welrito_kotlin.ui.service.ServiceActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ServiceTest {
    @Before fun server() { TestServer.use() }

    /**
     * Reads only the attached child views, so it compares the rows that are laid out. This works
     * because the test lists are short.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test fun servicesGridShowsServerServices() {
        val a = Robolectric.buildActivity(ServiceActivity::class.java).setup().get()
        val rc = a.findViewById<RecyclerView>(R.id.service_rc)
        waitUntil { rc.childCount > 0 }
        // blockingFirst waits for the reply on the test thread, so the comparison uses the
        // server's current list.
        assertEquals(RetrofitClient.serverApi.serviceData().blockingFirst().data.map { it.name }, rc.texts(R.id.service_title))
    }

    @Test fun hotManagersCallAndCopyBehindLogin() {
        val a = Robolectric.buildActivity(HelpFindActivity::class.java).setup().get()
        val rc = a.findViewById<RecyclerView>(R.id.hot_manager_rc)
        waitUntil { rc.childCount > 0 }
        val managers = RetrofitClient.serverApi.hotBrokerData().blockingFirst().data
        assertEquals(managers.map { it.name }, rc.texts(R.id.manager_name))
        fun tap(id: Int) = rc.getChildAt(0).findViewById<View>(id).performClick()
        for (id in listOf(R.id.manager_phone, R.id.manager_wx)) {
            tap(id)
            // While signed out, both buttons open LoginActivity instead of acting.
            assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        }

        TestServer.login("13900010016")
        tap(R.id.manager_phone)
        val dial = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial intent carries the first manager's phone number as a tel: URI.
        assertEquals("tel:" + managers[0].phone, dial.dataString)
        tap(R.id.manager_wx)
        val clip = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The WeChat tap places the manager's wx value in the primary clip.
        assertEquals(managers[0].wx, clip.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test fun helpFormRefusesBlankFieldsOneAtATimeThenSends() {
        val a = Robolectric.buildActivity(HelpFindActivity::class.java).setup().get()
        val toasts = mutableListOf<String>()
        // Each press records the latest toast, so the list matches the presses in order.
        fun send() { a.findViewById<TextView>(R.id.help_btn).performClick(); toasts += ShadowToast.getTextOfLatestToast() }
        fun fill(id: Int, text: String) = a.findViewById<EditText>(id).setText(text)
        // A whitespace-only name counts as blank.
        fill(R.id.name_et, " ")
        send()
        fill(R.id.find_info_et, "两室一厅 ta16")
        // Trace: the first press stops at the missing find text. Once that text is filled, the
        // whitespace name is refused. After the real name, the missing phone is refused. The
        // fourth press sends.
        send()
        fill(R.id.name_et, "陈一")
        send()
        fill(R.id.phone_et, "13900010017")
        send()
        waitUntil { ShadowToast.getTextOfLatestToast() == "提交成功" }
        assertEquals(listOf(a.getString(R.string.input_find), a.getString(R.string.inout_name), a.getString(R.string.input_phone)), toasts.take(3))
        // Three refusals plus the success toast make four: no request gave an extra toast.
        assertEquals(4, ShadowToast.shownToastCount())
        // The server stores exactly these three fields, and the help text identifies one record.
        assertEquals(mapOf("help" to "两室一厅 ta16", "name" to "陈一", "phone" to "13900010017"),
            TestServer.server.helps().single { it["help"] == "两室一厅 ta16" })
    }
}
