/*
 * Holds the screen state for training programs and sends all of its requests through
 * NewProgramRepository, passing the `user` it inherits. The methods work in two ways. Most
 * self-subscribing methods run only when checkReady() is true: they do the work on the io
 * scheduler, receive results on the main thread, and publish them into private MutableLiveData
 * that the UI reads through read-only LiveData views. Pass-through methods instead return the
 * repository's Single untouched, and the caller subscribes. Every self-subscribing pipeline hands
 * its Disposable to the inherited `disposable`, and some of them raise the loading counter on
 * subscribe and lower it on success or error. Mutations refresh state by calling loaders again,
 * such as loadPrograms, getAssignments, getFilters and getProgram.
 */
package com.evberio.fitsw.viewmodel.app

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evberio.fitsw.R
import com.evberio.fitsw.model.program.AutoMessage
import com.evberio.fitsw.model.program.AutoMessageRequest
import com.evberio.fitsw.model.program.ProgramEvent
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.model.revamped.Assignment
import com.evberio.fitsw.model.revamped.Category
import com.evberio.fitsw.model.revamped.CategoryOption
import com.evberio.fitsw.model.revamped.LinkExceptionHolder
import com.evberio.fitsw.model.revamped.NumAssignmentsHolder
import com.evberio.fitsw.model.revamped.Program
import com.evberio.fitsw.model.revamped.ProgramEventHolder
import com.evberio.fitsw.model.revamped.ProgramEventLinkHolder
import com.evberio.fitsw.model.revamped.ProgramHolder
import com.evberio.fitsw.model.revamped.ProgramLinksListHolder
import com.evberio.fitsw.network.repository.NewProgramRepository
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.BaseViewModel
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The view model takes `user`, `disposable`, checkReady(), incrementLoading() and
 * decrementLoading() from BaseViewModel. The Application it is built with is what getApplication()
 * returns for the snackbar text shown here.
 */
class NewProgramsViewModel(application: Application) : BaseViewModel(application) {
    /**
     * This one repository reference serves every request. Each call reads `user` at call time
     * rather than capturing it at construction.
     */
    val repository: NewProgramRepository = NewProgramRepository.getInstance()

    /**
     * Each state value pairs a private MutableLiveData, written only inside this class, with a
     * public LiveData view of the same object, so observers cannot write to it. The list holders
     * start as empty lists, so an observer sees a non-null list before the first load finishes.
     */
    private val _programs = MutableLiveData<List<Program>>(listOf())
    val programs = _programs as LiveData<List<Program>>

    /**
     * Starts with no value. createProgram, getProgram and setProgram fill it, and clearProgram
     * resets it to null.
     */
    private val _program = MutableLiveData<Program?>()
    val program = _program as LiveData<Program?>
    /**
     * Writes through setValue, so it must be called on the main thread, like every direct write in
     * this class. The Rx callbacks meet this rule through
     * observeOn(AndroidSchedulers.mainThread()).
     */
    fun setProgram(program: Program) { _program.value = program }

    /**
     * Only getActivePrograms writes this list. deleteAssignment triggers that method for users
     * whose isUserAClient() is true.
     */
    private val _active = MutableLiveData<List<Program>>(listOf())
    val active = _active as LiveData<List<Program>>

    /**
     * getFilters fills this list, and it is fetched again after every category or option create or
     * delete.
     */
    private val _categories = MutableLiveData<List<Category>>(listOf())
    val categories = _categories as LiveData<List<Category>>

    /**
     * Caches assignments by program id. getAssignments replaces one key at a time and leaves other
     * programs' entries in place.
     */
    private val _assignments = MutableLiveData<MutableMap<Int, List<Assignment>>>(mutableMapOf())
    val assignments = _assignments as LiveData<MutableMap<Int, List<Assignment>>>

    /**
     * Reports the outcome of deleteAssignedProgram: false when the request is subscribed, true on
     * any delivered response, and false on error.
     */
    private val _activeAssignedProgramDeleted = MutableLiveData<Boolean>(false)
    val activeAssignedDeleted = _activeAssignedProgramDeleted as LiveData<Boolean>

    /**
     * Holds the auto-messages from the latest successful getMessages call, whichever program that
     * was for.
     */
    private val _messages = MutableLiveData<List<AutoMessage>>(listOf())
    val messages = _messages as LiveData<List<AutoMessage>>

    /**
     * Has no initial value, so observers receive nothing until getProgramEventLinks succeeds once.
     */
    private val _programLinks = MutableLiveData<ProgramLinksListHolder?>()
    val programLinks = _programLinks as LiveData<ProgramLinksListHolder?>

    /*
        GET PROGRAM LINKS
     */
    fun getProgramEventLinks(programId: String): Single<ApiResponse<ProgramLinksListHolder>> {

        // This Single is subscribed below and is also returned, so the programLinks update happens
        // whether or not the caller subscribes to the returned value.
        val observable = repository.getProgramEventLinks(user, programId)

        // Work runs on the io scheduler and results arrive on the main thread, which
        // LiveData.setValue requires. The other self-subscribing methods use the same pairing.
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ApiResponse<ProgramLinksListHolder>> {
                override fun onSubscribe(d: Disposable) {
                    // Adds the subscription to the inherited `disposable`, so it is tracked
                    // alongside the others this view model starts.
                    disposable.add(d)
                }

                override fun onSuccess(t: ApiResponse<ProgramLinksListHolder>) {
                    // A response counts as successful only when the string field success equals
                    // "1" and data is present. Any other response, for example success "0", shows
                    // the error snackbar and leaves programLinks as it was.
                    if (t.success == "1" && t.data != null) {
                        val data = t.data
                        // Null or empty links and instance messages are replaced with new mutable
                        // lists, so observers can read and append to both without null checks. For
                        // example, a response with links = null is published with links = [].
                        if (data.links == null || data.links!!.isEmpty())
                            data.links = mutableListOf()
                        if (data.instances.messages == null || data.instances.messages!!.isEmpty())
                            data.instances.messages = mutableListOf()
                        _programLinks.value = data
                    }
                    else {
                        Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                    }
                }

                // Transport or parsing failures show the same snackbar, and programLinks keeps its
                // previous value.
                override fun onError(e: Throwable) {
                    Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                }

            })

        // Returned for callers that also want the raw response; this method's own subscription has
        // already published the data.
        return observable
    }

    /*
        EDIT PROGRAM EVENT LINKS
     */
    fun editProgramEventLink(event: ProgramEvent) : Single<ApiResponse<ProgramEventLinkHolder>> {
        // Builds the update form from non-null fields only, with keys of the form update[field];
        // null fields are not sent. For example, an event with startDay "3", endDay "10" and
        // everything else null produces exactly update[start_day]=3 and update[end_day]=10.
        // frequency goes under the key update[freq].
        val params = HashMap<String, String>()
        if (event.eventID != null)
            params["update[event_id]"] = event.eventID!!
        if (event.eventType != null)
            params["update[event_type]"] = event.eventType!!
        if (event.startDay != null)
            params["update[start_day]"] = event.startDay!!
        if (event.endDay != null)
            params["update[end_day]"] = event.endDay!!
        if (event.interval != null)
            params["update[interval]"] = event.interval!!
        if (event.frequency != null)
            params["update[freq]"] = event.frequency!!

        // The link id is sent as text with the built map. The Single comes back unsubscribed, so
        // the caller picks the threads and handles the response.
        return repository.editProgramEventLink(user,event.link_id.toString(),params)
    }

    /*
        REMOVE ALL OCCURRENCES OF PROGRAM EVENT
     */
    fun removeProgramEventLinks(id: String) : Single<ApiResponse<Any>> {
        // This is a pass-through: it returns the repository Single unsubscribed and changes no
        // LiveData, so the caller must subscribe and refresh any state itself.
        // removeSingleProgramEventLink, linkEventToProgram and removeProgramEvent below work the
        // same way.
        return repository.removeProgramEventLinks(user,id)
    }

    /*
        REMOVE SINGLE OCCURRENCE OF PROGRAM EVENT
     */
    fun removeSingleProgramEventLink(linkId: String, day: String) : Single<ApiResponse<LinkExceptionHolder>> {
        // Sends the link id together with the day, and the response carries a LinkExceptionHolder.
        return repository.removeSingleProgramEventLink(user,linkId,day)
    }

    /*
        ADD PROGRAM EVENT TO PROGRAM
     */
    fun linkEventToProgram(programId: String, eventType: String, eventId: String, startDay: String, endDay: String?, frequency: String?, interval: String?) : Single<ApiResponse<ProgramEventLinkHolder>> {
        // startDay is required. endDay, frequency and interval may be null and are passed on
        // unchanged, in this order, after startDay.
        return repository.linkEventToProgram(user,programId,eventType,eventId,startDay,endDay,frequency,interval)
    }

    /*
        REMOVE PROGRAM EVENT
     */
    fun removeProgramEvent(programId: String, eventId: String, day: String, deleteAll: String) : Single<ApiResponse<ProgramEventHolder>> {
        // deleteAll is a String and is passed on exactly as given.
        return repository.removeProgramEvent(user,programId,eventId,day,deleteAll)
    }

    /*
        CREATE NEW PROGRAM
     */
    fun createProgram(name: String, notes: String, length: String) {
        // When checkReady() is false, nothing is sent and no message is shown. The same gate wraps
        // most self-subscribing methods.
        if (checkReady()) {
            repository.createProgram(user, name, notes, length)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ApiResponse<ProgramHolder>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onSuccess(responseData: ApiResponse<ProgramHolder>) {

                        if (responseData.success == "1" && responseData.data != null) {
                            // The new program arrives inside a ProgramHolder, so it is unwrapped
                            // before publishing. A response whose success is not "1" is dropped
                            // with no message.
                            _program.value = responseData.data.program
                        }
                    }

                    override fun onError(e: Throwable) {
                        Utils.showSnackbarShort(getApplication(), getApplication<Application>().getString(R.string.something_went_wrong))
                    }

                })
        }
    }

    /*
        ASSIGN PROGRAM
     */
    fun assignProgram(programId: String, startDate: String, assignToAll: String, publish: String, tagIds: HashMap<String,String>) : Single<ApiResponse<NumAssignmentsHolder>>{
        // tagIds is passed on as given. The caller subscribes and reads the NumAssignmentsHolder
        // from the response.
        return repository.assignProgram(user,programId,startDate,assignToAll,publish,tagIds)
    }

    /*
        EDIT A PROGRAM
     */
    fun editProgram(programId: String, programToSubmit: Program) : Single<ApiResponse<ProgramHolder>>{
        // The map holds values of type Any: programLength is converted with toString(), and the
        // other fields are stored as they are. Only non-null fields become update[...] entries, so
        // a Program with only programName set sends a single update[programName] entry.
        val params = HashMap<String, Any>()
        if (programToSubmit.programName != null)
            params["update[programName]"] = programToSubmit.programName!!
        if (programToSubmit.programNotes != null)
            params["update[programNotes]"] = programToSubmit.programNotes!!
        if (programToSubmit.programLength != null)
            params["update[programLength]"] = programToSubmit.programLength.toString()
        if (programToSubmit.user_id_number != null)
            params["update[user_id_number]"] = programToSubmit.user_id_number!!
        if (programToSubmit.categorization != null)
            params["update[categorization]"] = programToSubmit.categorization!!
        return repository.editProgram(user, programId, params)
    }

    /*
        LOAD PROGRAMS
     */
    fun loadPrograms() {
        if (checkReady()) {
            repository.getPrograms(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ApiResponse<List<Program>>> {
                    // Raising the loading count at subscribe time and lowering it in both
                    // onSuccess and onError keeps the count balanced for each request.
                    // getMessages, updateGroupMessage, getActivePrograms and deleteAssignedProgram
                    // use the same pairing.
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                        incrementLoading()
                    }

                    override fun onSuccess(responseData: ApiResponse<List<Program>>) {

                        if (responseData.success == "1" && responseData.data != null) {
                            // Replaces the whole list. After an unsuccessful response the previous
                            // list stays.
                            _programs.value = responseData.data
                        }

                        // Lowered even when success is not "1", so the counter always returns to
                        // its value from before this request.
                        decrementLoading()
                    }

                    override fun onError(e: Throwable) {
                        Utils.showSnackbarShort(getApplication(), getApplication<Application>().getString(R.string.something_went_wrong))
                        decrementLoading()
                    }
                })
        }
    }

    /*
        GET SPECIFIC PROGRAM
     */
    fun getProgram(programID: Int) {
        if (checkReady()) {
            repository.getProgram(user, programID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ApiResponse<Program>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onSuccess(responseData: ApiResponse<Program>) {

                        if (responseData.success == "1" && responseData.data != null) {
                            // Unlike createProgram, the payload here is the Program itself. It
                            // replaces whatever setProgram or an earlier load put there.
                            _program.value = responseData.data
                        }
                    }

                    override fun onError(e: Throwable) {
                        Utils.showSnackbarShort(getApplication(), getApplication<Application>().getString(R.string.something_went_wrong))
                    }

                })
        }
    }

    /*
        GET PROGRAM MESSAGES
     */
    fun getMessages(programID: Int) {
        // The messages list is not keyed by program, so loading another program's messages
        // overwrites the current ones.
        if (checkReady()) {
            repository.getProgramMessages(user, programID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ApiResponse<List<AutoMessage>>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                        incrementLoading()
                    }

                    override fun onSuccess(responseData: ApiResponse<List<AutoMessage>>) {

                        if (responseData.success == "1" && responseData.data != null) {
                            _messages.value = responseData.data
                        }

                        decrementLoading()
                    }

                    override fun onError(e: Throwable) {
                        Utils.showSnackbarShort(getApplication(), getApplication<Application>().getString(R.string.something_went_wrong))
                        decrementLoading()
                    }
                })
        }
    }

    /*
        DELETE MESSAGE BY ID
     */
    fun deleteMessage(messageId: Int) : Single<ApiResponse<Any>> {
        return repository.deleteProgramMessage(user, messageId)
    }

    /*
        DELETE MESSAGE GROUP BY ID
     */
    fun deleteMessageGroup(groupId: Int) : Single<ApiResponse<Any>> {
        return repository.deleteProgramMessageGroup(user, groupId)
    }

    /*
        ADD NEW MESSAGE TO PROGRAM
     */
    fun addNewMessage(text: String, programId: Int, sentTime : String, days: Map<String,Int>) : Single<ApiResponse<Any>> {
        // The arguments reach the repository in a different order: program id, send time, text,
        // then the days map.
        return repository.addProgramAutoMessage(user, programId, sentTime, text, days)
    }

    /*
        UPDATE PROGRAM MESSAGE
     */
    fun updateMessage(programID: Int, text: String, programMessageID: Int, day: Int, sentTime: String) : Single<ApiResponse<AutoMessageRequest>>{
        // The arguments are reordered here too: message id first, then send time, text, day, and
        // the program id last.
        return repository.updateProgramMessage(user, programMessageID, sentTime, text, day, programID)
    }

    /*
        UPDATE PROGRAM MESSAGE GROUP
     */
    fun updateGroupMessage(text: String, programMessageGroupId: Int) {
        if (checkReady()) {
            repository.updateProgramMessageGroup(user, programMessageGroupId, text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ApiResponse<Any>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                        incrementLoading()
                    }

                    override fun onSuccess(responseData: ApiResponse<Any>) {
                        // Shows the success snackbar for any response that reaches onSuccess,
                        // without reading success, and changes no LiveData. The messages list
                        // updates only if getMessages runs again.
                        Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.success))
                        decrementLoading()
                    }

                    override fun onError(e: Throwable) {
                        Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                        decrementLoading()
                    }
                })
        }
    }

    /*
        CLEARS VIEW MODEL PROGRAM
     */
    fun clearProgram() { _program.value = null }

    /*
        GET ACTIVE PROGRAMS
     */
    fun getActivePrograms() {
        if (checkReady()) {
            repository.getActivePrograms(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ApiResponse<List<Program>>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                        incrementLoading()
                    }

                    override fun onSuccess(responseData: ApiResponse<List<Program>>) {
                        if (responseData.success == "1" && responseData.data != null) {
                            // Replaces only the active list and leaves _programs untouched.
                            _active.value = responseData.data
                        }
                        decrementLoading()
                    }

                    override fun onError(e: Throwable) {
                        Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                        decrementLoading()
                    }
                })
        }
    }

    /*
        GET CATEGORIZATION FILTERS FOR PROGRAMS
     */
    fun getFilters() {
        if (checkReady()) {
            repository.getCategoriesAndOptions(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ApiResponse<List<Category>>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onSuccess(responseData: ApiResponse<List<Category>>) {
                        if (responseData.success == "1" && responseData.data != null) {
                            // The full category list, with its options as the Category model holds
                            // them, replaces the previous one.
                            _categories.value = responseData.data
                        }
                    }

                    override fun onError(e: Throwable) {
                        Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                    }
                })
        }
    }

    /*
        ASSIGN PROGRAM TO SELF
     */
    fun assignToSelf(programId: Int?, startDate: String) {
        // A null program id returns before checkReady() is consulted, so no request is sent and no
        // message is shown.
        val programIdInt = programId ?: return
        if (checkReady()) {
            repository.assignProgramToSelf(user, programIdInt, startDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ApiResponse<Any>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onSuccess(responseData: ApiResponse<Any>) {
                        // Only a success value of "1" shows the success snackbar. Other responses
                        // pass silently, and no state is refreshed.
                        if (responseData.success == "1") {
                            Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.success))
                        }
                    }

                    override fun onError(e: Throwable) {
                        Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                    }
                })
        }
    }

    /*
        DELETE SPECIFIC PROGRAM
     */
    fun deleteProgram(programID: Int, futureOnly: Int) {
        if (checkReady()) {
            repository.deleteProgram(user, programID, futureOnly)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ApiResponse<Any>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onSuccess(responseData: ApiResponse<Any>) {
                        // Any delivered response triggers loadPrograms, which applies its own
                        // success check before replacing the list.
                        loadPrograms()
                    }

                    override fun onError(e: Throwable) {
                        Utils.showSnackbarShort(getApplication(), getApplication<Application>().getString(R.string.something_went_wrong))
                    }
                })
        }
    }

    /*
        GET ASSIGNMENTS FOR SPECIFIC PROGRAM GIVEN ITS ID
     */
    fun getAssignments(programID: Int) {
        if (checkReady()) {
            repository.getProgramAssignments(user, programID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ApiResponse<List<Assignment>>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onSuccess(responseData: ApiResponse<List<Assignment>>) {
                        if (responseData.success == "1" && responseData.data != null) {
                            // Mutates the cached map in place and then sets the same instance
                            // again, so observers are notified. For example, a cache of {5: [a]}
                            // plus a result for program 7 becomes {5: [a], 7: [...]}, and a later
                            // load for program 5 overwrites only that key. Anyone holding an
                            // earlier reference to the map sees the change at once.
                            val value = assignments.value ?: mutableMapOf()
                            value[programID] = responseData.data
                            _assignments.value = value
                        }
                    }

                    override fun onError(e: Throwable) {
                        Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                    }
                })
        }
    }

    /*
        DELETE A PROGRAM ASSIGNMENT
     */
    fun deleteAssignment(programId: Int?, assignmentId: Int?, futureOnly: Int) {
        // Only the assignment id is required. A null programId still lets the deletion go out, but
        // skips the assignments refresh.
        val assignmentIdInt = assignmentId ?: return
        if (checkReady()) {
            repository.deleteProgramAssignment(user, assignmentIdInt, futureOnly)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ApiResponse<Any>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onSuccess(responseData: ApiResponse<Any>) {
                        // Refreshes the cached assignments for that program, and also refreshes
                        // active programs when isUserAClient() returns true. A null user or
                        // dataNoArray counts as not a client because of the == true check.
                        programId?.let { getAssignments(it) }

                        if (user?.dataNoArray?.isUserAClient() == true) {
                            getActivePrograms()
                        }
                    }

                    override fun onError(e: Throwable) {
                        Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                    }
                })
        }
    }

    /*
        DELETE ASSIGNED PROGRAM
     */
    fun deleteAssignedProgram(assignmentId: Int?, futureOnly: Int) {
        val assignmentIdInt = assignmentId ?: return
        if (checkReady()) {
            // Uses the same repository call as deleteAssignment, but reports through
            // activeAssignedDeleted and the loading counter instead of reloading lists.
            repository.deleteProgramAssignment(user, assignmentIdInt, futureOnly)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: SingleObserver<ApiResponse<Any>> {
                    override fun onSubscribe(d: Disposable) {
                        incrementLoading()
                        // Reset before the request, so an observer that attaches during this
                        // deletion does not receive a true left over from an earlier one.
                        _activeAssignedProgramDeleted.value = false

                        d.let { disposable.add(it) }

                        loadingData
                    }

                    override fun onSuccess(t: ApiResponse<Any>) {
                        decrementLoading()

                        // Set to true for any delivered response; the success field is not
                        // checked.
                        _activeAssignedProgramDeleted.value = true
                    }

                    override fun onError(e: Throwable) {
                        decrementLoading()

                        _activeAssignedProgramDeleted.value = false

                        Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                    }

                })

        }
    }

    /*
        DELETES ASSIGNMENTS FOR ANY PROGRAM AS SPECIFIED BY PROGRAM ID
     */
    fun deleteAllAssignments(programID: Int?, futureOnly: Int) {
        // A null program id returns early. Otherwise, a delivered response reloads that program's
        // assignments, replacing its cache entry.
        val programIdInt = programID ?: return
        if (checkReady()) {
            repository.deleteAllProgramAssignments(user, programIdInt, futureOnly)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<ApiResponse<Any>> {
                        override fun onSubscribe(d: Disposable) {
                            disposable.add(d)
                        }

                        override fun onSuccess(responseData: ApiResponse<Any>) {
                            getAssignments(programIdInt)
                        }

                        override fun onError(e: Throwable) {
                            Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                        }
                    })
        }
    }

    /*
        CREATE NEW CATEGORIZATION CATEGORY
     */
    fun createCategory(name: String) {
        if (checkReady()) {
            repository.createCategory(user, name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<ApiResponse<Int>> {
                        override fun onSubscribe(d: Disposable) {
                            disposable.add(d)
                        }

                        override fun onSuccess(responseData: ApiResponse<Int>) {
                            // The created category is not added locally; the whole category list
                            // is fetched again instead. createCategoryOption, deleteCategory and
                            // deleteCategoryOption refresh the same way.
                            getFilters()
                        }

                        override fun onError(e: Throwable) {
                            Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                        }
                    })
        }
    }

    /*
        CREATE NEW CATEGORIZATION OPTION
     */
    fun createCategoryOption(name: String, categoryId: Int) {
        if (checkReady()) {
            repository.createCategoryOption(user, name, categoryId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<ApiResponse<Int>> {
                        override fun onSubscribe(d: Disposable) {
                            disposable.add(d)
                        }

                        override fun onSuccess(responseData: ApiResponse<Int>) {
                            getFilters()
                        }

                        override fun onError(e: Throwable) {
                            Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                        }
                    })
        }
    }

    /*
        DELETE A CATEGORIZATION CATEGORY
     */
    fun deleteCategory(categoryId: Int) {
        if (checkReady()) {
            repository.deleteCategory(user, categoryId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<ApiResponse<Any>> {
                        override fun onSubscribe(d: Disposable) {
                            disposable.add(d)
                        }

                        override fun onSuccess(responseData: ApiResponse<Any>) {
                            getFilters()
                        }

                        override fun onError(e: Throwable) {
                            Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                        }
                    })
        }
    }

    /*
        DELETE A CATEGORIZATION OPTION BY ID
     */
    fun deleteCategoryOption(optionId: Int) {
        if (checkReady()) {
            repository.deleteCategoryOption(user, optionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<ApiResponse<Any>> {
                        override fun onSubscribe(d: Disposable) {
                            disposable.add(d)
                        }

                        override fun onSuccess(responseData: ApiResponse<Any>) {
                            getFilters()
                        }

                        override fun onError(e: Throwable) {
                            Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                        }
                    })
        }
    }

    /*
        DELETES A CATEGORIZATION (UNCATEGORIZES A PROGRAM)
     */
    fun deleteCategorization(programId: Int, categorizationId: Int) {
        if (checkReady()) {
            // Only the categorization id is sent. programId is used just to fetch the program
            // again afterwards.
            repository.deleteCategorization(user, categorizationId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<ApiResponse<Any>> {
                        override fun onSubscribe(d: Disposable) {
                            disposable.add(d)
                        }

                        override fun onSuccess(responseData: ApiResponse<Any>) {
                            // Fetches the program again so _program shows its categorization after
                            // the change; categorizeProgram refreshes the same way.
                            getProgram(programId)
                        }

                        override fun onError(e: Throwable) {
                            Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                        }
                    })
        }
    }

    /*
        CATEGORIZATION FOR PROGRAM (CATEGORY + OPTION)
     */
    fun categorizeProgram(optionId: Int, categoryId: Int, programId: Int) {
        if (checkReady()) {
            // Sends the option, category and program ids in that order, which differs from the
            // argument order of updateCategorization.
            repository.categorizeProgram(user, optionId, categoryId, programId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<ApiResponse<Any>> {
                        override fun onSubscribe(d: Disposable) {
                            disposable.add(d)
                        }

                        override fun onSuccess(responseData: ApiResponse<Any>) {
                            getProgram(programId)
                        }

                        override fun onError(e: Throwable) {
                            Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                        }
                    })
        }
    }

    /*
        FILES PROGRAM UNDER THE OPTION OF A CATEGORY
     */
    fun updateCategorization(programId: Int, category: Category, option: CategoryOption) {
        // If either id is null, the method returns without sending a request. option.id is checked
        // first, so a null option id ends the call before category.id is read.
        categorizeProgram(option.id ?: return, category.id ?: return, programId)
    }

    /*
        UPDATES WHETHER PROGRAM IS CLIENT SELECTABLE OR NOT
     */
    fun updateClientSelectable(clientSelectable: Int, programId: Int) {
        if (checkReady()) {
            // Only failures produce anything visible here. A delivered response changes no
            // LiveData and triggers no refresh.
            repository.updateClientSelectable(user, clientSelectable, programId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<ApiResponse<Any>> {
                        override fun onSubscribe(d: Disposable) {
                            disposable.add(d)
                        }

                        override fun onError(e: Throwable) {
                            Utils.showSnackbarShort(getApplication(),getApplication<Application>().getString(R.string.something_went_wrong))
                        }

                        override fun onSuccess(t: ApiResponse<Any>) {
                        }
                    })
        }
    }
}
