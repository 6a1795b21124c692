package com.evberio.fitsw.presenters;

import android.content.Context;

import com.evberio.fitsw.view.IAssessmentView;

/** Holds the assessment screen it presents; the screen's view model makes the calls. */
public class AssessmentListViewPresenter implements IAssessmentListViewPresenter {
    private final IAssessmentView view;
    private final Context context;

    public AssessmentListViewPresenter(IAssessmentView view, Context context) {
        this.view = view;
        this.context = context;
    }
}
