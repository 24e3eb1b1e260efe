/*
 * Checks the list built from the bundled tracks.json: the rows after launch, a failing load
 * followed by a rescan, collapsing a folder, and search. Rows read as shownRows gives them: "[-]"
 * or "[+]" before the folder name for folder rows, and title with album for songs.
 */
package se.quaterio.europlayer

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LibraryTest {
    /**
     * Two folders in file order, both open, with their songs below; five songs in all.
     */
    private val allRows = listOf(
        "[-] Nordic", "Aurora (Nordic)", "Fjord (Nordic)", "Midnight Sun (Nordic)",
        "[-] Alpine", "Edelweiss (Alpine)", "Summit (Alpine)",
    )

    @Test
    fun launchShowsTheFoldersOfTracksJson() {
        val activity = launchMain()
        assertEquals(allRows, shownRows(activity))
        assertEquals("5 tracks", activity.binding.trackCount.text.toString())
        assertEquals(View.GONE, activity.binding.errorText.visibility)
    }

    @Test
    fun anItemWithoutAKeyFailsTheLoadAndRescanLoadsAgain() {
        val activity = launchMain()
        val binding = activity.binding
        // Kept so that the app's own assets can be put back after the bad package.
        val goodAssets = activity.assets.apkAssets
        // A package whose tracks.json overlays the app's: its second item has no path.
        val bad = File.createTempFile("tracks", ".apk").apply { deleteOnExit() }
        ZipOutputStream(bad.outputStream()).use {
            it.putNextEntry(ZipEntry("assets/tracks.json"))
            it.write("""{"items":[{"title":"A","folder":"F","path":"a.wav"},{"title":"B","folder":"F"}]}""".toByteArray())
        }
        // With this package added, the rescan reads the list whose second item lacks a path.
        activity.assets.addAssetPath(bad.path)

        binding.rescanBtn.performClick()
        waitForLoad(activity)
        // A failed load clears the list instead of keeping the old rows.
        assertEquals(emptyList<String>(), shownRows(activity))
        assertEquals("0 tracks", binding.trackCount.text.toString())
        assertEquals(View.VISIBLE, binding.errorText.visibility)
        // The error message names the missing key.
        assertTrue(binding.errorText.text.contains("path"))

        // Restoring the original asset set lets the next rescan succeed and hide the error again.
        activity.assets.setApkAssets(goodAssets, true)
        binding.rescanBtn.performClick()
        waitForLoad(activity)
        assertEquals(allRows, shownRows(activity))
        assertEquals(View.GONE, binding.errorText.visibility)
    }

    @Test
    fun tappingAFolderRowClosesAndOpensIt() {
        val activity = launchMain()
        tapRow(activity, "[-] Nordic")
        // Closing Nordic keeps its row, now marked [+], and hides its three songs.
        assertEquals(listOf("[+] Nordic", "[-] Alpine", "Edelweiss (Alpine)", "Summit (Alpine)"), shownRows(activity))
        tapRow(activity, "[+] Nordic")
        assertEquals(allRows, shownRows(activity))
    }

    @Test
    fun searchNarrowsTheRowsAndClearShowsAll() {
        val activity = launchMain()
        val binding = activity.binding
        // Search ignores case and matches folder names as well as titles.
        binding.searchInput.setText("ALP")
        idle(50)
        assertEquals(listOf("[-] Alpine", "Edelweiss (Alpine)", "Summit (Alpine)"), shownRows(activity))
        binding.searchInput.setText("sun")
        idle(50)
        // "sun" matches only one title, yet that song's folder row still heads it.
        assertEquals(listOf("[-] Nordic", "Midnight Sun (Nordic)"), shownRows(activity))
        binding.clearBtn.performClick()
        // Clearing the field fires the text watcher, which shows every row again.
        idle(50)
        assertEquals("", binding.searchInput.text.toString())
        assertEquals(allRows, shownRows(activity))
    }
}
