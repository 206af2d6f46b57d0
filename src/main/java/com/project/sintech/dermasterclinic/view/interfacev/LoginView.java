/*
 * Adds to BaseView three argument-free input-error callbacks and succesLogin, which receives the
 * LoginResponse.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.LoginResponse;

public interface LoginView extends BaseView{

    void setUsernameError();

    void setPasswordError();

    void setInvalidEmail();

    void succesLogin(LoginResponse loginResponse);
}
