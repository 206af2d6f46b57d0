/*
 * Adds to BaseView an argument-free address error callback and two success callbacks: one carries
 * an OngkirResponse and the other an OrderProductResponse.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.OngkirResponse;
import com.project.sintech.dermasterclinic.model.response.OrderProductResponse;

public interface CheckoutView extends BaseView{

    void errorAddress();

    void successCheckOngkir(OngkirResponse ongkirResponse);

    void successSendData(OrderProductResponse response);
}
