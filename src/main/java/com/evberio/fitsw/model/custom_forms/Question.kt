package com.evberio.fitsw.model.custom_forms

import com.google.gson.annotations.SerializedName

/** A question of a form, in its category, with its answer fields (the first is the main answer, a second the follow-up). */
class Question(
    @SerializedName("question_id") val questionID: Int?,
    @SerializedName("question_number") val questionNumber: Int,
    @SerializedName("question") val question: String?,
    @SerializedName("category_id") val categoryID: Int?,
    @SerializedName("category_name") val categoryName: String?,
    @SerializedName("answers") val answers: List<QuestionAnswer>?
)

/** One answer field of a question: its type, the field id answers are sent under, and the stored answer. */
class QuestionAnswer(
    @SerializedName("answer_type_id") val answerTypeId: Int?,
    @SerializedName("answer_field_id") val answerFieldId: Int?,
    @SerializedName("placeholder_text") val placeholderText: String?,
    @SerializedName("answer_values") val answerValues: AnswerValues?
)

/** answerID is one of Constants.ANSWER_TYPES for a profile field, else the stored answer's id. */
class AnswerValues(
    @SerializedName("answer_id") val answerID: String?,
    @SerializedName("answer") val answer: String?
)
