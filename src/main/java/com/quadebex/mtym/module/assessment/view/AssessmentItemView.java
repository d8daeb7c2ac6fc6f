/*
 * Lets a caller set the method text on either assessment row view.
 */
package com.quadebex.mtym.module.assessment.view;

public interface AssessmentItemView {
    void setAssessmentMethod(String method);
}
