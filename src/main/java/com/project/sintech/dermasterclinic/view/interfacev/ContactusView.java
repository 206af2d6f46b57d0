/*
 * Adds to BaseView two callbacks that each receive a ContactusResponse list: successGetAddress and
 * addDataAddress.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.ContactusResponse;

import java.util.ArrayList;

public interface ContactusView extends BaseView {

    void successGetAddress(ArrayList<ContactusResponse> contactusResponses);

    void addDataAddress(ArrayList<ContactusResponse> responses);

}
