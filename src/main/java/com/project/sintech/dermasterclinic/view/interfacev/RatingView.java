/*
 * Adds to BaseView an argument-free rating error callback and a rating success callback.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

public interface RatingView extends BaseView {

    void errorRating();

    void successRating();
}
