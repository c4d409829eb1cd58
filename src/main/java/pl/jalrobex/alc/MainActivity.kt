/*
 * Hosts the song list by placing a SongsListFragment straight into the window's content view.
 */
package pl.jalrobex.alc

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import pl.jalrobex.alc.ui.SongsListFragment

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the existing fragment, so adding again would
        // duplicate it.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(android.R.id.content, SongsListFragment()).commit()
    }
}
