package com.evberio.fitsw.fragment.workout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.fragment.base.UserSectionFragment.Companion.withUser
import com.evberio.fitsw.model.User
import com.evberio.fitsw.network.repository.ExerciseRepository
import com.evberio.fitsw.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The exercise library: the library's exercises by name. */
class WorkoutExerciseFragment : BaseFragment() {
    private val disposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(inflater.context).apply { id = android.R.id.list }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val user = arguments?.getParcelable<User>("user") ?: return
        disposable.add(ExerciseRepository.getLibraryExercises(user, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.success == "1") (view as ListView).adapter = ArrayAdapter(view.context,
                    android.R.layout.simple_list_item_1, response.data?.exercises.orEmpty().map { it.name })
                else Utils.showSnackbarShort(context, response.message)
            }, { Utils.showSnackbarShort(context, it.message) }))
    }

    override fun onDestroyView() {
        disposable.clear()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(user: User?) = WorkoutExerciseFragment().withUser(user)
    }
}
