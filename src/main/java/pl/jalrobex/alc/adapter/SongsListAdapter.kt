/*
 * A RecyclerView adapter that lists song files taken from the view model's files LiveData. Each
 * new list is copied into the adapter's own LiveData, and every row is then redrawn. Binding a row
 * shows the file name at once. It then starts three IO-dispatcher LiveData blocks that read the
 * duration, artist and title with MediaMetadataRetriever and write them into the row's views. The
 * listener must be a SongsListFragment, because the adapter casts it to use as lifecycle owner, as
 * the source of fallback strings and as the receiver of row clicks.
 */
package pl.jalrobex.alc.adapter

import android.media.MediaMetadataRetriever
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import java.io.File

import androidx.lifecycle.liveData

import pl.jalrobex.alc.R
import pl.jalrobex.alc.databinding.SongsListItemBinding
import pl.jalrobex.alc.ui.SongsListFragment
import pl.jalrobex.alc.viewmodel.SongsListViewModel

import kotlinx.coroutines.Dispatchers

class SongsListAdapter(
    private val viewModel: SongsListViewModel,
    private val listener:  OnListFragmentInteractionListener
): RecyclerView.Adapter<SongsListAdapter.ViewHolder>() {

    private lateinit var _binding: SongsListItemBinding
    private val _songs = MutableLiveData<List<File>>()

    inner class ViewHolder(val binding: SongsListItemBinding): RecyclerView.ViewHolder(binding.root) {
        var mItem: File? = null
        val filename: TextView = binding.fileName
        val artist:  TextView = binding.artist
        val title:   TextView = binding.title
        val duration: TextView = binding.duration
    }

    init {
        // The cast throws ClassCastException unless the listener is a SongsListFragment, and the
        // observer follows that fragment's lifecycle.
        viewModel.files.observe(listener as SongsListFragment) { f ->
            _songs.value = f.toMutableList()
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        // Returns 0 until the view model delivers its first list, since _songs starts with no
        // value.
        return if (_songs.value?.size == null)
            0
        else
            _songs.value!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val file = _songs.value!![position]
        holder.mItem = file
        // Each block emits the loaded metadata value to the observer
        liveData(Dispatchers.IO) {
            // If reading fails, nothing is emitted and the duration view keeps its current text;
            // only IllegalArgumentException is logged.
            try {
                emit(getDuration(file))
            } catch (e: Exception) {
                if (e is IllegalArgumentException)
                    Log.e("ALC", "File ${file.name} does not exist!")
            }
        }.observe(listener as SongsListFragment) {
            holder.duration.text = it
        }
        liveData(Dispatchers.IO) {
            try {
                emit(getArtist(file))
            } catch (e: Exception) {
                if (e is IllegalArgumentException)
                    Log.e("ALC", "File ${file.name} does not exist!")
            }
        }.observe(listener as LifecycleOwner) {
            holder.artist.text = it
        }
        liveData(Dispatchers.IO) {
            try {
                emit(getTitle(file))
            } catch (e: Exception) {
                if (e is IllegalArgumentException)
                    Log.e("ALC", "File ${file.name} does not exist!")
            }
        }.observe(listener as LifecycleOwner) {
            holder.title.text = it
        }
        holder.filename.text = file.name
        holder.binding.songsListItem.setOnClickListener {
            // Reads mItem at click time, so the click reports whichever file was bound to this
            // holder most recently.
            listener.onListItemClickListener(holder.mItem!!)
        }
    }

    private suspend fun getDuration(file: File): String {
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(file.path)
        val dur = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        mmr.release()
        return if (dur != null) {
            // The duration is in milliseconds. For example, 245000 gives 245000/60000 = 4 minutes
            // and 245000/1000 % 60 = 5 seconds, which is padded to 4:05.
            val minutes = dur.toInt() / 60000
            val seconds = dur.toInt() / 1000 % 60

            if (seconds < 10)
                "$minutes:0$seconds"
            else
                "$minutes:$seconds"
        } else "0:00"
    }

    private suspend fun getArtist(file: File): String {
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(file.path)
        // Falls back to the fragment's unknown_artist string when the file has no artist tag.
        val a = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
            ?: (listener as Fragment).getString(R.string.unknown_artist)
        mmr.release()
        return a
    }

    private suspend fun getTitle(file: File): String {
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(file.path)
        // Same fallback as for the artist, using unknown_title.
        val a = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            ?: (listener as Fragment).getString(R.string.unknown_title)
        mmr.release()
        return a
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each call inflates a new binding, and the holder keeps its own reference to it; _binding
        // only holds the latest one.
        _binding = SongsListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(_binding)
    }

    interface OnListFragmentInteractionListener {
        fun onListItemClickListener(item: File)
    }
}
