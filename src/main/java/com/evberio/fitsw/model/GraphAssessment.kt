package com.evberio.fitsw.model

/** A client's progress: per metric, the logged values and their dates, oldest first. */
class GraphAssessment(val data: List<ProgressData>?) {
    class ProgressData(val assessmentName: String?, val progressValue: List<String?>, val date: List<String?>)
}
