/*
 * Adds to BaseView three methods that take a LoginResponse, readData which returns one to the
 * caller, and rating-check and logout success callbacks.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.LoginResponse;
import com.project.sintech.dermasterclinic.model.response.RatingResponse;

public interface HomeFragmentView extends BaseView{

    void setData(LoginResponse loginResponse);
    void setDataRealm(LoginResponse loginResponse);
    void successRefresh(LoginResponse loginResponse);
    void successCheckRating(RatingResponse response);
    void successLogout();
    LoginResponse readData();
}
