/*
 * Launches MainActivity against the test server, waits until the hot-house list has items, prints
 * every visible non-blank text and saves a PNG of the whole window. texts walks the view tree
 * depth first. Native graphics mode lets root.draw produce real pixels for the screenshot.
 */
package com.welrito.welrito_kotlin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welrito.welrito_kotlin.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: launches the manifest's launcher activity under Robolectric (this app's host here), pointed at
 * the stand-in server through the apiUrl setting, then prints the texts on screen and saves target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        println("stand-in server: " + TestServer.use().baseUrl())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.hot_house_rc)
        // The first load can take longer than the default 10 seconds, so this wait allows 20.
        waitUntil(20_000) { (list.adapter?.itemCount ?: 0) > 0 }
        val root = activity.window.decorView
        texts(root).forEach { println(it) }
        // The bitmap takes the size of the laid-out decor view; setup has already measured and
        // laid it out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative, so the file lands under the working directory of the test run.
        val png = File("target/app-start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + png.absolutePath)
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view drops its whole subtree, so nothing invisible is printed.
        !view.isShown -> emptyList()
        // Blank texts are filtered out, leaving zero or one entry per TextView.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
