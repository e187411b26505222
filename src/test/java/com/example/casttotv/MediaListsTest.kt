/*
 * Checks the file lists of ShowFilesActivity, chosen by its type extra, and the folder browser of
 * DirectoriesActivity. setUp writes small real files into a fresh temporary folder: Camera holds
 * cat, dog and clip, and Screenshots holds shot. It registers them as image, video and audio rows
 * with TestMediaStore, so the lists come from those rows, while the album contents and the browser
 * read the disk. The loaders run in an AsyncTask whose executor is swapped so its work runs in
 * place. A file tapped in one list shows up in recent on a later screen.
 */
package com.example.casttotv

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.example.casttotv.activities.DirectoriesActivity
import com.example.casttotv.activities.ShowFilesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaListsTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var cat: File
    private lateinit var dog: File
    private lateinit var shot: File

    @Before
    fun setUp() {
        // the lists load in an AsyncTask: run its background part in place
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val camera = folder.newFolder("Camera")
        cat = File(camera, "cat.jpg").apply { writeText("cat") }
        dog = File(camera, "dog.jpg").apply { writeText("dog") }
        shot = File(folder.newFolder("Screenshots"), "shot.png").apply { writeText("shot") }
        val clip = File(camera, "clip.mp4").apply { writeText("clip") }
        // Example: cat and dog share Camera as their bucket and shot is alone in Screenshots, so
        // the album list has two entries.
        TestMediaStore.register(
            images = listOf(cat, dog, shot).map { row(it) },
            videos = listOf(row(clip)),
            audios = listOf(mapOf(MediaStore.Audio.Media.DISPLAY_NAME to "song.mp3", MediaStore.Audio.Media.ALBUM to "Hits",
                MediaStore.Audio.Media.ARTIST to "Band", MediaStore.Audio.Media.DATA to "/music/song.mp3", MediaStore.Audio.Media._ID to "7"))
        )
    }

    @After
    fun reset() = ShadowPausedAsyncTask.reset()

    /**
     * BUCKET_ID is the parent path, so the files of one folder fall into one album.
     */
    private fun row(file: File) = mapOf(MediaStore.MediaColumns.DATA to file.path,
        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME to file.parentFile!!.name, MediaStore.MediaColumns.BUCKET_ID to file.parent!!)

    private fun open(type: String): ShowFilesActivity {
        val intent = Intent(app, ShowFilesActivity::class.java).putExtra("type", type)
        return Robolectric.buildActivity(ShowFilesActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun ShowFilesActivity.list() = findViewById<RecyclerView>(R.id.recyclerViewShowFiles)

    @Test
    fun eachListShowsItsMediaStoreRowsAndSearchKeepsTheMatches() {
        assertEquals(listOf("clip.mp4"), open("videos").list().names())
        assertEquals(listOf("song.mp3"), open("all Audios").list().names())
        assertEquals(listOf("Camera", "Screenshots"), open("gallery Album").list().names())
        val images = open("all Gallery")
        assertEquals(listOf("cat.jpg", "dog.jpg", "shot.png"), images.list().names())

        images.findViewById<View>(R.id.ivSearchFiles).click()
        images.findViewById<EditText>(R.id.ediTextSearchFiles).setText("dog")
        // Typing narrows the shown rows to the match, and cancel brings back all three.
        assertEquals(listOf("dog.jpg"), images.list().names())
        images.findViewById<View>(R.id.ivCancel).click()
        assertEquals(listOf("cat.jpg", "dog.jpg", "shot.png"), images.list().names())
        images.list().tap("shot.png")
        // The earlier tap on shot.png is what puts it into recent, which is opened as a new
        // screen.
        assertEquals(listOf("shot.png"), open("recent").list().names())
    }

    @Test
    fun aTappedFileIsRecordedInRecentOnce() {
        open("all Gallery").list().tap("cat.jpg")
        // With no TV connected the tap shows a warning, yet the file is still recorded.
        assertEquals("Please connect to TV!", ShadowToast.getTextOfLatestToast())
        val recent = open("recent")
        assertEquals(listOf("cat.jpg"), recent.list().names())
        recent.list().tap("cat.jpg")
        // A second tap on the same file does not add a second row.
        assertEquals(listOf("cat.jpg"), open("recent").list().names())
    }

    @Test
    fun tappingAnAlbumListsTheFilesOfItsFolder() {
        val albums = open("gallery Album")
        albums.list().tap("Camera")
        // The folder listing also holds clip.mp4, a video, so it comes from the Camera folder on
        // disk; the names are sorted because directory order is not fixed.
        assertEquals(listOf("cat.jpg", "clip.mp4", "dog.jpg"), albums.list().names().sorted())

        // With its folder gone, tapping that album must give an empty list.
        shot.parentFile!!.deleteRecursively() // an album whose folder can't be listed
        val again = open("gallery Album")
        again.list().tap("Screenshots")
        assertEquals(listOf<String>(), again.list().names())
    }

    @Test
    fun artistsAndAudioAlbumsLoadInTheBackgroundAndATapOpensNothing() {
        val queued = ArrayList<Runnable>()
        // Queues the background parts instead of running them, so the test decides when and on
        // which thread they run.
        ShadowPausedAsyncTask.overrideExecutor { queued.add(it) }
        for ((type, name) in listOf("artists" to "Band", "albums" to "Hits")) {
            val intent = Intent(app, ShowFilesActivity::class.java).putExtra("type", type)
            val screen = Robolectric.buildActivity(ShowFilesActivity::class.java, intent).setup().get()
            // Runs the queued work on another thread and waits for it; idle then delivers the
            // results on the main looper.
            Thread { queued.forEach { it.run() } }.apply { start(); join() }
            // Cleared so the next type does not rerun this type's work.
            queued.clear()
            idle()
            assertFalse(ShadowDialog.getLatestDialog().isShowing) // "Loading..."
            assertEquals(listOf(name), screen.list().names())
            screen.list().tap(name)
            assertEquals(listOf(name), screen.list().names())
        }
    }

    @Test
    fun theFileBrowserEntersAFolderAndBackGoesUpThenCloses() {
        File(folder.root, "notes.txt").writeText("notes")
        val intent = Intent(app, DirectoriesActivity::class.java).putExtra("directory", folder.root.path)
        val browser = Robolectric.buildActivity(DirectoriesActivity::class.java, intent).setup().get()
        val rows = browser.findViewById<RecyclerView>(R.id.recyclerViewDirectory)
        assertEquals(listOf("Camera", "Screenshots", "notes.txt"), rows.names().sorted())
        rows.tap("Camera")
        assertEquals(listOf("cat.jpg", "clip.mp4", "dog.jpg"), rows.names().sorted())
        // The first back goes up from Camera to the root and keeps the screen open; the second, at
        // the root, finishes it.
        browser.onBackPressed()
        assertEquals(listOf("Camera", "Screenshots", "notes.txt"), rows.names().sorted())
        assertFalse(browser.isFinishing)
        browser.onBackPressed()
        assertTrue(browser.isFinishing)

        val gone = Intent(app, DirectoriesActivity::class.java).putExtra("directory", File(folder.root, "gone").path)
        val empty = Robolectric.buildActivity(DirectoriesActivity::class.java, gone).setup().get()
        // A directory that does not exist lists nothing.
        assertEquals(listOf<String>(), empty.findViewById<RecyclerView>(R.id.recyclerViewDirectory).names())
    }
}
