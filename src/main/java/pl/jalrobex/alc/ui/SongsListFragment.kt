/*
 * Shows the song files as a scrolling list and plays whichever one is tapped. The adapter gets the
 * view model and this fragment as its click listener. Each tap swaps in a new MediaPlayer, which
 * is kept in a field shared with tests.
 */
package pl.jalrobex.alc.ui

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.jalrobex.alc.adapter.SongsListAdapter
import pl.jalrobex.alc.viewmodel.SongsListViewModel
import java.io.File

class SongsListFragment : Fragment(), SongsListAdapter.OnListFragmentInteractionListener {

    var player: MediaPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = SongsListAdapter(ViewModelProvider(this)[SongsListViewModel::class.java], this)
        }

    override fun onListItemClickListener(item: File) {
        // Releasing first means only one player holds audio resources; the old instance is
        // replaced, not reused.
        player?.release()
        player = MediaPlayer().apply {
            setDataSource(item.path)
            prepare()
            start()
        }
    }
}
