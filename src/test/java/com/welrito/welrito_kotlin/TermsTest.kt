/*
 * Opens TemersActivity for type 1 and type 2 and checks that each shows the page text from the
 * server with HTML tags stripped, under the matching toolbar title.
 */
package com.welrito.welrito_kotlin

import android.content.Intent
import android.widget.TextView
import com.welrito.welrito_kotlin.ui.me.TemersActivity
import com.welrito.welrito_kotlin.weight.TitleToolbar
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TermsTest {
    @Before fun server() { TestServer.use() }

    /** Type 1 is the terms page, type 2 the privacy page, each titled and shown from the server's HTML. */
    @Test fun showsTermsAndPrivacy() {
        for ((type, title, text) in listOf(Triple(1, R.string.terms, "欢迎使用本应用"), Triple(2, R.string.setting_privacy, "我们仅收集"))) {
            val intent = Intent(RuntimeEnvironment.getApplication(), TemersActivity::class.java).putExtra("type", type)
            val a = Robolectric.buildActivity(TemersActivity::class.java, intent).setup().get()
            val content = a.findViewById<TextView>(R.id.terms_content)
            waitUntil { content.text.contains(text) }
            // The server's text is HTML; a leftover <p> would mean it was shown raw.
            assertFalse(content.text.contains("<p>"))
            assertEquals(a.getString(title), a.findViewById<TitleToolbar>(R.id.abstract_tool_bar).title.toString())
        }
    }
}
