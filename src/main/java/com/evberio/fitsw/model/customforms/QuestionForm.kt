package com.evberio.fitsw.model.customforms

import com.google.gson.annotations.SerializedName

/** The form a created or edited question belongs to. */
class QuestionForm(@SerializedName("form_id") val formId: Int?, @SerializedName("question_id") val questionId: Int?)
