/*
 * Fills a ListView with the names of the library exercises fetched for the user argument, and
 * opens AddEditExerciseActivity to add an exercise or edit one. The activity is started through
 * the editor launcher, and an OK result reloads the list while the view still exists. load ties
 * each row to the exercise it shows, so a tap opens that exercise's id. Pending requests are
 * cleared together with the view.
 */
package com.evberio.fitsw.fragment.workout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.result.contract.ActivityResultContracts
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.exercise.AddEditExerciseActivity
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User
import com.evberio.fitsw.network.repository.ExerciseRepository
import com.evberio.fitsw.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The exercise library: the library's exercises by name; one is added, or tapped to edit or delete it. */
class WorkoutExerciseFragment : BaseFragment() {
    private val disposable = CompositeDisposable()
    /**
     * Registered as a field initializer because result launchers have to be registered before the
     * fragment is created. A result that arrives after the view is gone is ignored through
     * view?.let.
     */
    private val editor = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) view?.let { view -> load(view) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_workout_exercise, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btnAddExercise).setOnClickListener { edit(null) }
        load(view)
    }

    private fun load(view: View) {
        // Without a user argument nothing loads.
        val user = arguments?.getParcelable<User>("user") ?: return
        val list = view.findViewById<ListView>(android.R.id.list)
        // Runs on io and answers on the main thread. Success "1" replaces the adapter; any other
        // answer, or an error, shows a snackbar with the message.
        disposable.add(ExerciseRepository.getLibraryExercises(user, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.success == "1") {
                    val exercises = response.data?.exercises.orEmpty()
                    list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, exercises.map { it.name })
                    // The click handler reads the same exercises list that built the adapter, so
                    // the row at position n opens the id of the n-th name shown.
                    list.setOnItemClickListener { _, _, position, _ -> edit(exercises[position].id) }
                } else Utils.showSnackbarShort(context, response.message)
            }, { Utils.showSnackbarShort(context, it.message) }))
    }

    /** Opens the exercise screen: for the exercise of that id, or for a new one. */
    private fun edit(id: Int?) {
        // The user is passed on as an extra. The id extra is added only when editing, so for a new
        // exercise the activity receives no id.
        editor.launch(Intent(requireContext(), AddEditExerciseActivity::class.java)
            .putExtra("user", arguments?.getParcelable<User>("user")).apply { id?.let { putExtra("id", it) } })
    }

    override fun onDestroyView() {
        // Drops any request still pending, so no answer reaches this view's list after it is gone.
        disposable.clear()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(user: User?) = WorkoutExerciseFragment().withUser(user)
    }
}
