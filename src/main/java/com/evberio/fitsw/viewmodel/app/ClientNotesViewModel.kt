/*
 * Saves one client note by posting a single form to the dashboard service, with the action field
 * saying whether the note is added or updated. When the backend answers success "1", mostRecent
 * gets the note as it was sent. A refusal or network error goes to errorMessages, with an empty
 * string when there is no message.
 */
package com.evberio.fitsw.viewmodel.app

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.notes.ClientNote
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.DashboardApiService
import com.evberio.fitsw.network.apiservice.dashboardForm
import com.evberio.fitsw.viewmodel.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Adds and edits a client's notes; mostRecent is the last note saved. */
class ClientNotesViewModel(application: Application) : BaseViewModel(application) {
    private val recent = MutableLiveData<ClientNote?>()
    val mostRecent: LiveData<ClientNote?> = recent

    /**
     * The new note has id 0 and the client id parsed to an Int, so a non-numeric clientId throws
     * before any request is made.
     */
    fun addNote(user: User?, clientId: String, text: String, date: String) =
        save(user, ClientNote(0, clientId.toInt(), text, date), "addNote")

    fun updateNote(user: User?, note: ClientNote, text: String?, date: String?) =
        save(user, note.copy(note = text, dateCreated = date), "updateNote")

    private fun save(user: User?, note: ClientNote, action: String) {
        disposable.add(NetworkService.Factory.createApiService(DashboardApiService::class.java)
            .send(dashboardForm(user, action, "noteId" to note.id, "clientId" to note.clientId, "note" to note.note, "dateCreated" to note.dateCreated))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.success == "1") recent.value = note else errorMessages.onNext(it.message ?: "") }, { errorMessages.onNext(it.message ?: "") }))
    }
}
