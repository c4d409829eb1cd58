/*
 * Runs MainActivity under Robolectric and checks the rendered song rows and tap playback. The
 * helpers create empty files in the music directory, register them as shadow data sources, and
 * return the fragment once the activity is set up. Files must exist before start, because the view
 * model reads the directory when it is created.
 */
package pl.jalrobex.alc

import android.media.MediaMetadataRetriever.*
import android.os.Environment.DIRECTORY_MUSIC
import android.os.Looper.getMainLooper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata
import org.robolectric.shadows.ShadowMediaPlayer.*
import org.robolectric.shadows.util.DataSource.toDataSource
import pl.jalrobex.alc.ui.SongsListFragment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    fun song(name: String) = toDataSource(
        File(RuntimeEnvironment.getApplication().getExternalFilesDir(DIRECTORY_MUSIC), name).apply { createNewFile() }.path)

    fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .supportFragmentManager.fragments[0] as SongsListFragment

    @Test
    fun listsSongsWithTags() {
        val tagged = song("a.mp3")
        addMetadata(tagged, METADATA_KEY_TITLE, "Song")
        addMetadata(tagged, METADATA_KEY_ARTIST, "Band")
        // Duration is in milliseconds: 185000 ms is 185 seconds, which the rows expect shown as
        // 3:05.
        addMetadata(tagged, METADATA_KEY_DURATION, "185000")
        song("b.mp3")
        val list = start().view as ViewGroup
        val rows = listOf("Song", "Band", "3:05", "a.mp3", "Unknown title", "Unknown artist", "0:00", "b.mp3")
        val texts = { list.children.flatMap { (it as ViewGroup).children }.map { "${(it as TextView).text}" }.toList() }
        // Retries up to 50 times until the rows match, idling the main looper and sleeping between
        // attempts.
        repeat(50) { if (texts() != rows) { Shadows.shadowOf(getMainLooper()).idle(); Thread.sleep(20) } }
        assertEquals(rows, texts())
    }

    @Test
    fun tapPlaysSongAfterReleasingThePreviousOne() {
        addMediaInfo(song("a.mp3"), MediaInfo(1000, 0))
        val fragment = start()
        val row = (fragment.view as ViewGroup).getChildAt(0)
        row.performClick()
        val first = fragment.player
        row.performClick()
        // The second tap must leave the first player released and the new one started.
        assertEquals(State.END, Shadows.shadowOf(first).state)
        assertEquals(State.STARTED, Shadows.shadowOf(fragment.player).state)
    }
}
