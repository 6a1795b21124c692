/*
 * Models an answer type from the backend, plus an enum of the numeric type ids.
 */
package com.evberio.fitsw.model.custom_forms

import com.google.gson.annotations.SerializedName

class AnswerType(
    @SerializedName("id") val id: Int,
    @SerializedName("answer_type") var answerType: String?
) {
    /**
     * Returning the label means an adapter that renders items with toString shows the name; a null
     * label shows as empty text.
     */
    override fun toString(): String = answerType ?: ""
}

/** The backend's answer type ids. */
enum class AnswerTypeEnum(val type: Int) {
    /**
     * There is no lookup from id to constant, so callers compare each entry's type: 5 matches
     * NUMERIC_TYPE.
     */
    YES_NO_QUESTION_TYPE(1),
    YES_NO_UNSURE_QUESTION_TYPE(2),
    TEXT_FIELD_ONLY_QUESTION_TYPE(3),
    TEXT_AREA_QUESTION_TYPE(4),
    NUMERIC_TYPE(5),
    DATE_QUESTION_TYPE(6),
    ABNORMAL_QUESTION_TYPE(7),
    SIGNATURE_QUESTION_TYPE(8),
    HARDCODED_QUESTION_TYPE(9),
    TEXT_STATEMENT_QUESTION_TYPE(10),
    NUM_HEIGHT_QUESTION_TYPE(11),
    NUM_WEIGHT_QUESTION_TYPE(12)
}
