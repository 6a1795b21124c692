/*
 * Onboarding runs in order: checkOnboarding reads the help center links and, only on success with
 * showOnboarding 1, chains a categories request whose non-empty result fills onboardingCategories.
 * applyOnboarding sends the picked option ids and publishes the result, after which
 * cancelAssignment rewrites that result or assignToSelf sets isProgramChosen. Each request needs
 * checkReady, runs on the io scheduler and is handled on the main thread. Failures after the first
 * step show a short generic snackbar, while checkOnboarding only logs them.
 */
package com.evberio.fitsw.viewmodel.app

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evberio.fitsw.R
import com.evberio.fitsw.model.revamped.Category
import com.evberio.fitsw.model.revamped.OnboardingResult
import com.evberio.fitsw.network.repository.HelpCenterRepository
import com.evberio.fitsw.network.repository.NewProgramRepository
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The home screen's onboarding: a client the backend has not onboarded yet (showOnboarding 1 in
 * the help center links) answers one question per program category, and gets a program from the
 * answers.
 */
class HomeScreenViewModel(application: Application) : BaseViewModel(application) {
    private val repository = NewProgramRepository.getInstance()

    private val _onboardingCategories = MutableLiveData<List<Category>?>()
    /** The categories to ask about; set only when the client is to be onboarded and there are some. */
    val onboardingCategories = _onboardingCategories as LiveData<List<Category>?>

    private val _onboardingResult = MutableLiveData<OnboardingResult?>()
    val onboardingResult = _onboardingResult as LiveData<OnboardingResult?>

    private val _isProgramChosen = MutableLiveData(false)
    val isProgramChosen = _isProgramChosen as LiveData<Boolean>

    fun checkOnboarding() {
        // Returns at once unless the user's data says a client; a missing dataNoArray counts as
        // not a client.
        if (!checkReady() || user.dataNoArray?.isUserAClient() != true) return
        // filter turns the links response into a Maybe that completes empty when onboarding is not
        // wanted, so the categories request and the subscriber's success branch then never run.
        disposable.add(HelpCenterRepository.getInstance().getLinks(user)
            .filter { it.success == "1" && it.data?.showOnboarding == 1 }
            .flatMapSingle { repository.getCategoriesAndOptions(user) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.success == "1" && !response.data.isNullOrEmpty()) _onboardingCategories.value = response.data
            }, { Log.e(TAG, "checkOnboarding", it) }))
    }

    fun applyOnboarding(optionIds: List<Int>) {
        if (!checkReady()) return
        disposable.add(repository.applyOnboarding(user, optionIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.success == "1" && response.data != null) _onboardingResult.value = response.data
                else showError()
            }, { showError() }))
    }

    /** Takes back the program assigned on its own; the matching programs are then offered instead. */
    fun cancelAssignment(assignmentId: Int) {
        if (!checkReady()) return
        disposable.add(repository.deleteProgramAssignment(user, assignmentId, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val result = _onboardingResult.value
                // Needs a result from applyOnboarding; without one, even a successful cancel shows
                // the error.
                if (response.success == "1" && result != null) {
                    // The offer switches to the program list only when there are programs: with
                    // [p1, p2] isProgramsList becomes true, with none or null it stays false.
                    _onboardingResult.value = result.copy(isAutoAssigned = false, isProgramsList = !result.programs.isNullOrEmpty(), assignment_data = null)
                } else showError()
            }, { showError() }))
    }

    fun assignToSelf(programId: Int?, startDate: String) {
        // A null programId returns quietly, with no request and no error shown.
        val id = programId ?: return
        if (!checkReady()) return
        disposable.add(repository.assignProgramToSelf(user, id, startDate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.success == "1") _isProgramChosen.value = true else showError()
            }, { showError() }))
    }

    private fun showError() {
        Utils.showSnackbarShort(getApplication(), getApplication<Application>().getString(R.string.something_went_wrong))
    }

    companion object {
        private const val TAG = "HomeScreenViewModel"
    }
}
