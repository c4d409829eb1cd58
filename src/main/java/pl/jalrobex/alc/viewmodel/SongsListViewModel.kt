/*
 * Lists the app's external music files, sorted by path, once at creation; an unavailable directory
 * yields an empty list.
 */
package pl.jalrobex.alc.viewmodel

import android.app.Application
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class SongsListViewModel(application: Application) : AndroidViewModel(application) {
    val files = MutableLiveData(application.getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.listFiles()?.sorted() ?: emptyList())
}
