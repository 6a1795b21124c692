/*
 * Wraps the custom-forms API service in one stateless singleton, so screens can list, create,
 * edit, assign and answer forms and questions through plain method calls. Each method reads the
 * email and access token from user.dataNoArray, adds a fixed action string naming the operation,
 * and returns the service's Single unchanged for the caller to subscribe to. Only a few methods
 * change their arguments first. updateFormQuestion turns sentinel values into nulls,
 * answerFormQuestion works out an integer flag, the bulk assign and remove calls turn isAll into a
 * filter string, and editFormOrganization flattens a list into a map.
 */
package com.evberio.fitsw.network.repository

import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.custom_forms.AssigningClients
import com.evberio.fitsw.model.custom_forms.CompleteStatus
import com.evberio.fitsw.model.custom_forms.CustomForm
import com.evberio.fitsw.model.custom_forms.Question
import com.evberio.fitsw.model.custom_forms.QuestionFormCategory
import com.evberio.fitsw.model.custom_forms.QuestionOptions
import com.evberio.fitsw.model.custom_forms.QuestionOrganizationList
import com.evberio.fitsw.model.custom_forms.QuestionOrganizationObject
import com.evberio.fitsw.model.custom_forms.RemovedQuestion
import com.evberio.fitsw.model.custom_forms.UpdatedAnswerObject
import com.evberio.fitsw.model.customforms.QuestionForm
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.model.revamped.ApiResponseCustomForm
import com.evberio.fitsw.network.NetworkService
import com.evberio.fitsw.network.apiservice.CustomFormsApiService
import com.evberio.fitsw.utils.NetworkHelper
import io.reactivex.Single
import java.util.ArrayList

object CustomFormsRepository {
    /**
     * Built once, when the object is first accessed, and shared by every method, so all form calls
     * use the same service instance and whatever NetworkService configured for it.
     */
    private val service: CustomFormsApiService =
        NetworkService.Factory.createApiService(CustomFormsApiService::class.java)

    /**
     * The action string in each call matches the method name; keep that pairing when adding
     * methods, since it is the only per-operation value besides the arguments.
     */
    fun getAllCustomForms(user: User): Single<ApiResponse<List<CustomForm>>> {
        return service.getAllCustomForms(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "getAllCustomForms"
        )
    }

    fun getAllAssignedForms(user: User): Single<ApiResponse<List<CustomForm>>> {
        return service.getAllAssignedForms(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "getAllAssignedForms"
        )
    }

    fun getAllFormsForClient(
        user: User,
        clientId: String
    ): Single<ApiResponse<List<CustomForm>>> {
        // The final argument is always an empty string here, so callers of this method cannot
        // supply that value.
        return service.getAllFormsForClient(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "getAllFormsForClient",
            clientId,
            ""
        )
    }

    fun createForm(user: User, formTitle: String): Single<ApiResponse<CustomForm>> {
        return service.createForm(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "createForm",
            formTitle
        )
    }

    fun deleteForm(user: User, formId: Int): Single<ApiResponse<CustomForm>> {
        return service.deleteForm(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "deleteForm",
            formId
        )
    }

    fun deleteAllForms(user: User): Single<ApiResponse<String>> {
        return service.deleteAllForms(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "deleteAllForms"
        )
    }

    fun updateFormTitle(
        user: User,
        formId: Int,
        formTitle: String
    ): Single<ApiResponse<CustomForm>> {
        return service.updateFormTitle(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "updateFormTitle",
            formId,
            formTitle
        )
    }

    fun getQuestionOptions(user: User): Single<ApiResponse<QuestionOptions>> {
        return service.getQuestionOptions(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "getQuestionOptions"
        )
    }

    fun getCustomFormById(
        user: User,
        formId: Int,
        clientId: String
    ): Single<ApiResponseCustomForm<List<Question>>> {
        // Unlike the other reads, this one returns an ApiResponseCustomForm wrapper around the
        // question list, so callers must handle that type rather than ApiResponse.
        return service.getCustomFormById(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "getCustomFormById",
            formId,
            clientId
        )
    }

    fun getCustomFormTitleById(
        user: User,
        formId: Int
    ): Single<ApiResponse<CustomForm>> {
        return service.getCustomFormTitleById(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "getCustomFormTitleById",
            formId
        )
    }

    fun createFormQuestion(
        user: User,
        question: String,
        formId: Int,
        categoryId: Int,
        answerTypeId: Int,
        placeholderText: String,
        secondAnswerTypeId: Int,
        secondPlaceholderText: String
    ): Single<ApiResponse<QuestionForm>> {
        // The second answer type and placeholder are forwarded exactly as given; no -1 or
        // empty-string conversion happens here, unlike in updateFormQuestion.
        return service.createFormQuestion(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "createFormQuestion",
            question,
            formId,
            categoryId,
            answerTypeId,
            placeholderText,
            secondAnswerTypeId,
            secondPlaceholderText
        )
    }

    fun updateFormQuestion(
        user: User,
        questionId: Int,
        question: String,
        questionNumber: Int,
        formId: Int,
        categoryId: Int,
        answerTypeId: Int,
        placeholderText: String,
        secondAnswerTypeId: Int,
        secondPlaceholderText: String
    ): Single<ApiResponse<QuestionForm>> {
        // Every update sends the fixed value 999999 in the slot after categoryId, whatever the
        // caller passes. The second answer fields use sentinels: secondAnswerTypeId -1 and
        // secondPlaceholderText "" become null. For example, (-1, "") sends null, null, while (3,
        // "Reps") sends 3, "Reps". A real empty placeholder therefore cannot be sent.
        return service.updateFormQuestion(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "updateFormQuestion",
            questionId,
            question,
            questionNumber,
            formId,
            categoryId,
            999999,
            answerTypeId,
            placeholderText,
            if (secondAnswerTypeId == -1) null else secondAnswerTypeId,
            if (secondPlaceholderText == "") null else secondPlaceholderText
        )
    }

    /**
     * questionType and answerId may be null and are forwarded without checks.
     */
    fun answerFormQuestion(
        user: User,
        clientId: String,
        questionType: String?,
        answer: String,
        answerFieldId: Int,
        answerId: Int?
    ): Single<ApiResponse<UpdatedAnswerObject>> {
        // The flag is computed from the text with toIntOrNull. "42" and "-7" give true. "4.5", "",
        // " 42" (leading space) and "3000000000" (beyond Int range) give false. The answer itself
        // is still sent as the original string.
        val isInteger = answer.toIntOrNull() != null
        return service.answerFormQuestion(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "answerFormQuestion",
            clientId,
            questionType,
            answer,
            isInteger,
            answerFieldId,
            answerId
        )
    }

    fun copyForm(
        user: User,
        formId: Int,
        formTitle: String
    ): Single<ApiResponse<CustomForm>> {
        return service.copyForm(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "copyForm",
            formId,
            formTitle
        )
    }

    /**
     * Single-client assignment takes clientId as a String, while removeFormFromClient and
     * updateFormComplete take an Int, so callers may need to convert between them.
     */
    fun addFormToClient(
        user: User,
        clientId: String,
        formId: Int
    ): Single<ApiResponse<Any>> {
        return service.addFormToClient(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "addFormToClient",
            clientId,
            formId
        )
    }

    fun addFormToMultipleClients(
        user: User,
        clientIds: List<String>?,
        formId: Int,
        isAll: Boolean,
        assignFuture: Int
    ): Single<ApiResponse<Any>> {
        // When isAll is true the filter "all" is sent alongside clientIds, and clientIds is still
        // forwarded even if null. When it is false the filter is null, and only clientIds identify
        // the clients. assignFuture is an Int forwarded unchanged.
        val clientsThatFilter = if (isAll) "all" else null
        return service.addFormToMultipleClients(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "addFormToMultipleClients",
            clientIds,
            clientsThatFilter,
            formId,
            assignFuture
        )
    }

    fun getClientsForAssigning(
        user: User,
        formId: Int
    ): Single<ApiResponse<AssigningClients>> {
        return service.getClientsForAssigning(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "getClientsForAssigning",
            formId
        )
    }

    /**
     * clientId is an Int here, unlike the String id used by addFormToClient.
     */
    fun removeFormFromClient(
        user: User,
        clientId: Int,
        formId: Int
    ): Single<ApiResponse<Any>> {
        return service.removeFormFromClient(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "removeFormFromClient",
            clientId,
            formId
        )
    }

    fun removeFormMultipleClients(
        user: User,
        clientIds: List<String>?,
        formId: Int,
        isAll: Boolean
    ): Single<ApiResponse<Any>> {
        // Same isAll to "all" mapping as addFormToMultipleClients. Note that the service arguments
        // here put formId before clientIds, which is the opposite of the assign call, so keep this
        // order when editing either method.
        val clientsThatFilter = if (isAll) "all" else null
        return service.removeFormMultipleClients(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "removeFormMultipleClients",
            formId,
            clientIds,
            clientsThatFilter
        )
    }

    fun createFormCategory(
        user: User,
        categoryName: String
    ): Single<ApiResponse<QuestionFormCategory>> {
        return service.createFormCategory(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "createFormCategory",
            categoryName
        )
    }

    fun removeFormCategory(
        user: User,
        categoryId: Int
    ): Single<ApiResponse<QuestionFormCategory>> {
        return service.removeFormCategory(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "removeFormCategory",
            categoryId
        )
    }

    fun editFormOrganization(
        user: User,
        questionList: ArrayList<QuestionOrganizationObject>
    ): Single<ApiResponse<QuestionOrganizationList>> {
        // NetworkHelper converts the question list into a map under the key "questions", and that
        // map is what the service receives. The list's order is handed to the helper as is.
        val map = NetworkHelper.objectListToMap("questions", questionList)

        return service.editFormOrganization(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "editFormOrganization",
            map
        )
    }

    fun deleteFormQuestion(
        user: User,
        questionId: Int,
        formId: Int
    ): Single<ApiResponse<RemovedQuestion>> {
        // Both the question id and its form id are required; the response is a RemovedQuestion
        // rather than the updated form.
        return service.deleteFormQuestion(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "deleteFormQuestion",
            questionId,
            formId
        )
    }

    fun updateFormComplete(
        user: User,
        clientId: Int,
        completeStatus: Int,
        formId: Int,
        defaultForm: Int
    ): Single<ApiResponse<CompleteStatus>> {
        // completeStatus and defaultForm are plain Ints forwarded without validation, so any range
        // rules for them are not enforced here.
        return service.updateFormComplete(
            user.dataNoArray.email,
            user.dataNoArray.accessToken,
            "updateFormComplete",
            clientId,
            completeStatus,
            formId,
            defaultForm
        )
    }
}
