package com.evberio.fitsw.model.custom_forms

import com.google.gson.annotations.SerializedName

/** What a question can be made of: the answer types and the account's categories. */
class QuestionOptions(
    @SerializedName("answer_types") val answerType: List<AnswerType>?,
    @SerializedName("categories") val categories: List<QuestionOptionsCategory>?
)

class QuestionOptionsCategory(
    @SerializedName("id") val id: Int,
    @SerializedName("category_name") val categoryName: String?,
    @SerializedName("user_id_number") val userIdNumber: String?
) {
    override fun toString(): String = categoryName ?: ""
}

/** A question's place in the form, as sent to editFormOrganization. */
class QuestionOrganizationObject(
    @SerializedName("question_id") val questionId: Int,
    @SerializedName("question_number") val questionNumber: Int,
    @SerializedName("organization") val organization: Int
)

class QuestionOrganizationList(@SerializedName("questions") val questions: List<QuestionOrganizationObject>?)

/** The trainer's clients (for assigning) and those the form is assigned to. */
class AssigningClients(
    @SerializedName("clients") val clients: ArrayList<ClientObject>?,
    @SerializedName("assigned_clients") val assignedClients: ArrayList<ClientObject>?
)

class QuestionFormCategory(@SerializedName("id") val id: Int?, @SerializedName("category_name") val categoryName: String?)

class RemovedQuestion(@SerializedName("question_id") val questionId: Int?)

class UpdatedAnswerObject(@SerializedName("answer_field_id") val answerFieldId: Int?, @SerializedName("answer") val answer: String?)

class CompleteStatus(@SerializedName("complete") val complete: Int?)
