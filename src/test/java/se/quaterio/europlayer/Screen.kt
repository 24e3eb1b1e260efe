package se.quaterio.europlayer

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.media3.exoplayer.ExoPlayer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import se.quaterio.europlayer.databinding.ActivityMainBinding
import java.time.Duration

/** Opens MainActivity through the manifest's launcher intent and waits until the list is loaded. */
fun launchMain(): MainActivity {
    // MainActivity's frame tick asks for the next frame in each frame. Robolectric's default vsync
    // comes at once, so idling would never end; paused, a frame comes as the clock runs on.
    ShadowChoreographer.setPaused(true)
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val activityClass = Class.forName(intent.component!!.className) as Class<MainActivity>
    val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
    waitForLoad(activity)
    return activity
}

val MainActivity.binding: ActivityMainBinding get() = field("binding")

val MainActivity.player: ExoPlayer get() = field("player")

/** A private field, such as MainActivity's player, to see what it really does. */
@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

fun waitForLoad(activity: MainActivity) {
    waitUntil { activity.binding.loadingBar.visibility != View.VISIBLE }
    idle(50)
}

/** Lets the fake clock run on, so that frames, layout and the player's messages happen. */
fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Runs the fake clock on, giving the loader's and the player's threads real time too. */
fun waitUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(5)
        idle(20)
    }
}

/** The rows the list shows: a folder row's text, a song row's title and album. */
fun shownRows(activity: MainActivity): List<String> {
    val list = activity.binding.trackList
    return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
        if (row is TextView) row.text.toString()
        else "${row.findViewById<TextView>(R.id.title).text} (${row.findViewById<TextView>(R.id.album).text})"
    }
}

fun rowView(activity: MainActivity, text: String): View =
    activity.binding.trackList.getChildAt(shownRows(activity).indexOfFirst { it.startsWith(text) })

/** Taps the row whose text starts with this, as a person would. */
fun tapRow(activity: MainActivity, text: String) {
    rowView(activity, text).performClick()
    idle(50)
}
