/*
 * Wraps most repository calls in send, which counts each as loading, runs it on the io scheduler
 * and, on success "1", passes the data to a callback on the main thread; refusals show the
 * backend's message and network errors a generic one. Callbacks either raise one-time flags, which
 * the screens read and reset through the setters, or chain a refresh. Creating, renaming, copying
 * and deleting a form fetch the forms list again. Deleting a question, reordering and a signature
 * answer re-open the form stored in openFormId and openFormMode, and removing a category reloads
 * the question options.
 */
package com.evberio.fitsw.viewmodel.app

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evberio.fitsw.R
import com.evberio.fitsw.model.custom_forms.ClientObject
import com.evberio.fitsw.model.custom_forms.CustomForm
import com.evberio.fitsw.model.custom_forms.Question
import com.evberio.fitsw.model.custom_forms.QuestionOptions
import com.evberio.fitsw.model.custom_forms.QuestionOptionsCategory
import com.evberio.fitsw.model.custom_forms.QuestionOrganizationObject
import com.evberio.fitsw.model.customforms.QuestionForm
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.network.repository.CustomFormsRepository
import com.evberio.fitsw.network.repository.UploadsRepository
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.BaseViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * The custom forms screens: the forms list and its dialogs, the form editor and its questions and
 * categories, a client's answers, and the form's assignments. Every call goes through
 * CustomFormsRepository with the signed-in user; a refused one shows the backend's message.
 */
class CustomFormsViewModel(application: Application) : BaseViewModel(application) {

    val forms = MutableLiveData<List<CustomForm>>()
    val form = MutableLiveData<CustomForm?>()
    val formId = MutableLiveData<Int?>()
    val formDeleted = MutableLiveData(false)
    val allFormsDeleted = MutableLiveData(false)
    val formCreated = MutableLiveData(false)
    val formTitleUpdated = MutableLiveData(false)
    val deleteFormDialogClicked = MutableLiveData(false)
    val updateFormTitleDialogClicked = MutableLiveData(false)
    val duplicateFormDialogClicked = MutableLiveData(false)
    val creteEditFormDialogClicked = MutableLiveData(false)
    val assignDialogClicked = MutableLiveData(false)

    val questionsOptions = MutableLiveData<QuestionOptions>()
    val categoryList = MutableLiveData<List<QuestionOptionsCategory>>()
    /**
     * The form's questions paired with the response's isComplete value, both set by
     * getCustomFormById; a missing list becomes empty.
     */
    val questions = MutableLiveData<Pair<List<Question>, Int>>()
    val questionsForm = MutableLiveData<QuestionForm>()
    val editQuestionClicked = MutableLiveData<Question?>()
    val categoryCreated = MutableLiveData(false)
    val deleteCategoryClicked = MutableLiveData(0)
    val uploadVideoClicked = MutableLiveData<Pair<Int, Int>?>()

    val assigningClients = MutableLiveData<ArrayList<ClientObject>?>()
    val assignedClientsList = MutableLiveData<ArrayList<ClientObject>?>()
    /**
     * Starts as an empty list; toggleSelectedClient replaces it with a new list on each change
     * rather than editing it in place.
     */
    val selectedClientsList = MutableLiveData<ArrayList<ClientObject>>(ArrayList())
    val clientsAssignedSuccess = MutableLiveData(false)
    val removeSingleClicked = MutableLiveData<Int?>(-1)
    val assignedClientsRemoved = MutableLiveData(false)

    /** The form and mode ("edit" or the client's id) last opened, to show it again after a change. */
    private var openFormId = -1
    /**
     * Both are written by getCustomFormById before its ready check; until that first runs, a
     * reload asks for form -1 in "edit" mode.
     */
    private var openFormMode = "edit"

    /**
     * This and getAllAssignedForms both write forms, so whichever answers last is what the list
     * shows.
     */
    fun getAllCustomForms() = send(CustomFormsRepository.getAllCustomForms(user)) { forms.value = it }

    fun getAllAssignedForms() = send(CustomFormsRepository.getAllAssignedForms(user)) { forms.value = it }

    /**
     * On success the new form becomes the selected one, formCreated fires, and the forms list is
     * fetched again.
     */
    fun createForm(title: String) = send(CustomFormsRepository.createForm(user, title)) {
        form.value = it
        formId.value = it.formId
        formCreated.value = true
        // Called inside send's success callback, before that call's decrementLoading, so the
        // loading count never drops to zero between the two requests.
        getAllCustomForms()
    }

    fun updateCustomFormTitle(formId: Int, title: String) = send(CustomFormsRepository.updateFormTitle(user, formId, title)) {
        formTitleUpdated.value = true
        getAllCustomForms()
    }

    fun copyForm(formId: Int, title: String) = send(CustomFormsRepository.copyForm(user, formId, title)) { getAllCustomForms() }

    fun deleteCustomForm(formId: Int) = send(CustomFormsRepository.deleteForm(user, formId)) {
        formDeleted.value = true
        getAllCustomForms()
    }

    /**
     * Unlike the single delete, this does not fetch the list again; the screen reacts to
     * allFormsDeleted.
     */
    fun deleteAllForms() = send(CustomFormsRepository.deleteAllForms(user)) { allFormsDeleted.value = true }

    /** What the forms list's row asked for, with the row's form. */
    fun showDeleteFormDialog(form: CustomForm) {
        // The form is selected before the flag is set, so an observer of the dialog flag already
        // finds it in form and formId.
        select(form)
        deleteFormDialogClicked.value = true
    }

    fun hideDeleteFormDialog() {
        deleteFormDialogClicked.value = false
    }

    fun setUpdateFormDialogClicked(clicked: Boolean) {
        updateFormTitleDialogClicked.value = clicked
    }

    fun setDuplicateFormDialogClicked(clicked: Boolean) {
        duplicateFormDialogClicked.value = clicked
    }

    fun setShowAssignDialogFalse() {
        assignDialogClicked.value = false
    }

    fun select(form: CustomForm) {
        this.form.value = form
        formId.value = form.formId
    }

    /** Resets the one-time flags before the editor opens, so that coming back does not open it again. */
    fun clearViewModelValues() {
        formCreated.value = false
        creteEditFormDialogClicked.value = false
    }

    fun getQuestionOptions() = send(CustomFormsRepository.getQuestionOptions(user)) {
        questionsOptions.value = it
        // A response without categories leaves categoryList empty rather than null.
        categoryList.value = it.categories ?: emptyList()
    }

    fun getCustomFormById(formId: Int, clientIdOrMode: String) {
        openFormId = formId
        openFormMode = clientIdOrMode
        // The id and mode are kept even when the user is not ready, so a later reloadForm asks for
        // this same form.
        if (!checkReady()) return
        incrementLoading()
        // Not routed through send because it needs isComplete from the response as well as its
        // data.
        disposable.add(CustomFormsRepository.getCustomFormById(user, formId, clientIdOrMode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.success == "1") questions.value = Pair(response.data ?: emptyList(), response.isComplete)
                else Utils.showSnackbar(getApplication(), response.message)
                // Runs after either branch, so the count taken above is given back when the
                // response arrives; a network error gives it back in failed.
                decrementLoading()
            }, { failed() }))
    }

    private fun reloadForm() = getCustomFormById(openFormId, openFormMode)

    fun createFormQuestion(question: String, formId: Int, categoryId: Int, answerTypeId: Int, placeholder: String, secondAnswerTypeId: Int, secondPlaceholder: String) =
        send(CustomFormsRepository.createFormQuestion(user, question, formId, categoryId, answerTypeId, placeholder, secondAnswerTypeId, secondPlaceholder)) {
            // Only questionsForm changes here; the open form's question list is not reloaded.
            questionsForm.value = it
        }

    fun updateFormQuestion(questionId: Int, question: String, questionNumber: Int, formId: Int, categoryId: Int, answerTypeId: Int, placeholder: String, secondAnswerTypeId: Int, secondPlaceholder: String) =
        send(CustomFormsRepository.updateFormQuestion(user, questionId, question, questionNumber, formId, categoryId, answerTypeId, placeholder, secondAnswerTypeId, secondPlaceholder)) {
            questionsForm.value = it
        }

    /**
     * After a delete the open form is fetched again through openFormId and openFormMode.
     */
    fun deleteFormQuestion(questionId: Int, formId: Int) = send(CustomFormsRepository.deleteFormQuestion(user, questionId, formId)) { reloadForm() }

    /**
     * The new order is sent whatever customForm is; only the reload afterwards needs it non-null.
     */
    fun editFormOrganization(list: ArrayList<QuestionOrganizationObject>, customForm: CustomForm?) =
        send(CustomFormsRepository.editFormOrganization(user, list)) { customForm?.let { reloadForm() } }

    fun setEditQuestionClicked(question: Question?) {
        editQuestionClicked.value = question
    }

    fun createFormCategory(name: String) = send(CustomFormsRepository.createFormCategory(user, name)) { categoryCreated.value = true }

    fun setCategoryCreated(created: Boolean) {
        categoryCreated.value = created
    }

    /**
     * Reloads the question options, which also replaces categoryList, so the removed category
     * disappears.
     */
    fun removeFormCategory(id: Int) = send(CustomFormsRepository.removeFormCategory(user, id)) { getQuestionOptions() }

    /** 0 when no delete is asked for. */
    fun deleteSingleCategoryClicked(id: Int) {
        deleteCategoryClicked.value = id
    }

    fun setUploadVideoClicked(position: Pair<Int, Int>?) {
        uploadVideoClicked.value = position
    }

    /**
     * The empty callback means success shows nothing; a refusal still shows the backend's message.
     */
    fun answerFormQuestion(fieldType: String, answerText: String, answerFieldId: Int, answerValueId: Int?, clientId: String) =
        send(CustomFormsRepository.answerFormQuestion(user, clientId, fieldType, answerText, answerFieldId, answerValueId)) {}

    /** Uploads the signature's picture and answers the question with the address it is served at. */
    fun uploadSignature(file: File, fieldType: String, answerFieldId: Int, answerValueId: Int?, clientId: String) =
        send(UploadsRepository.uploadFileToS3(user, file, "image/png").flatMap { (signed, _) ->
            CustomFormsRepository.answerFormQuestion(user, clientId, fieldType, signed.url ?: "", answerFieldId, answerValueId)
        }) { reloadForm() }

    /** forAssigning: the trainer's clients to pick from; else the clients the form is assigned to. */
    fun getClients(formId: Int, forAssigning: Boolean) = send(CustomFormsRepository.getClientsForAssigning(user, formId)) {
        // One request serves both lists: forAssigning puts clients into assigningClients,
        // otherwise assignedClients goes into assignedClientsList, a missing one becoming an empty
        // list.
        if (forAssigning) assigningClients.value = it.clients ?: ArrayList() else assignedClientsList.value = it.assignedClients ?: ArrayList()
    }

    fun setSelectedClientListValue(list: ArrayList<ClientObject>) {
        selectedClientsList.value = list
    }

    /** Picks or unpicks a client in the selection. */
    fun toggleSelectedClient(client: ClientObject) {
        // Copies the current list so the LiveData receives a new instance, starting from an empty
        // one if the value is null.
        val list = ArrayList(selectedClientsList.value ?: ArrayList())
        // remove finds the client by equals; when absent it is added instead. From [A, B],
        // toggling B gives [A] and toggling C gives [A, B, C].
        if (!list.remove(client)) list.add(client)
        selectedClientsList.value = list
    }

    /**
     * The repository takes isAll before assignFuture, the reverse of this method's order.
     */
    fun addFormToMultipleClients(clientIds: List<String>?, formId: Int, assignFuture: Int, isAll: Boolean) =
        send(CustomFormsRepository.addFormToMultipleClients(user, clientIds, formId, isAll, assignFuture)) { clientsAssignedSuccess.value = true }

    fun setRemoveSingleClicked(clientId: Int?) {
        removeSingleClicked.value = clientId
    }

    /**
     * Neither removal fetches the assigned clients again; the screen reacts to
     * assignedClientsRemoved and resets it through setAssignedClientsRemovedValue.
     */
    fun removeFormFromClient(clientId: Int, formId: Int) = send(CustomFormsRepository.removeFormFromClient(user, clientId, formId)) {
        assignedClientsRemoved.value = true
    }

    fun removeFormMultipleClients(clientIds: List<String>?, formId: Int, isAll: Boolean) =
        send(CustomFormsRepository.removeFormMultipleClients(user, clientIds, formId, isAll)) { assignedClientsRemoved.value = true }

    fun setAssignedClientsRemovedValue(removed: Boolean) {
        assignedClientsRemoved.value = removed
    }

    /** Sends the call, counting it as loading, and hands its data on when the backend took it. */
    private fun <T> send(call: Single<ApiResponse<T>>, done: (T) -> Unit) {
        // When the user is not ready nothing is sent, no loading is counted, and done never runs.
        if (!checkReady()) return
        incrementLoading()
        disposable.add(call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                @Suppress("UNCHECKED_CAST")
                if (response.success == "1") done(response.data as T)
                else Utils.showSnackbar(getApplication(), response.message)
                // Given back after either branch; the error path gives it back inside failed.
                decrementLoading()
            }, { failed() }))
    }

    /**
     * Handles network errors, where no backend message exists, with the app's generic text.
     */
    private fun failed() {
        Utils.showSnackbar(getApplication(), getApplication<Application>().getString(R.string.something_went_wrong))
        decrementLoading()
    }
}
