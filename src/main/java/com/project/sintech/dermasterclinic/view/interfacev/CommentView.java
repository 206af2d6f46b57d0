/*
 * Adds to BaseView four input-error callbacks and one argument-free success callback.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

public interface CommentView extends BaseView {
    void errorName();

    void errorEmail();

    void errorValidEmail();

    void errorComment();

    void successComment();
}
