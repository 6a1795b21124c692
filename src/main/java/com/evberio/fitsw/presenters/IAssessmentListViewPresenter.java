package com.evberio.fitsw.presenters;

/** The presenter of a screen that enters assessment values. */
public interface IAssessmentListViewPresenter {
}
