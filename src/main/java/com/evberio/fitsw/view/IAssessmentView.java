package com.evberio.fitsw.view;

import com.evberio.fitsw.model.AssessmentView;
import com.evberio.fitsw.model.EnterAssessment;

/** A screen that adds, edits or enters assessment (metric) values. */
public interface IAssessmentView {
    void ValidAssessment_submitt(EnterAssessment enterAssessment);

    void ValidDetails(AssessmentView assessmentView);

    void inValidData(String message);

    void onError(String message);

    void noInternetConnection(String message);

    void showProgress();

    void hideProgress();
}
