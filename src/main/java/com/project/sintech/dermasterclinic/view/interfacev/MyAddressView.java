/*
 * Adds to BaseView successMyAddress and addDatabase, which both take a ListAddressResponse list,
 * plus an argument-free successDelete.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.ListAddressResponse;

import java.util.ArrayList;

public interface MyAddressView extends BaseView{

    void successMyAddress(ArrayList<ListAddressResponse> responses);

    void addDatabase(ArrayList<ListAddressResponse> responses);

    void successDelete();

}
