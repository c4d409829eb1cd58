/*
 * Wraps an inflated song row, looking up its four text views once so callers reach them as fields.
 */
package pl.jalrobex.alc.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import pl.jalrobex.alc.R

class SongsListItemBinding(val root: LinearLayout) {
    val songsListItem = root
    /**
     * Each lookup throws a null-pointer exception while the binding is built if the layout lacks
     * that id.
     */
    val fileName = root.findViewById<TextView>(R.id.file_name)!!
    val artist = root.findViewById<TextView>(R.id.artist)!!
    val title = root.findViewById<TextView>(R.id.title)!!
    val duration = root.findViewById<TextView>(R.id.duration)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            SongsListItemBinding(inflater.inflate(R.layout.songs_list_item, parent, attach) as LinearLayout)
    }
}
