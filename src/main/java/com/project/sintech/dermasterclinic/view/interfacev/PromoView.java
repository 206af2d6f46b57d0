/*
 * Adds to BaseView a success callback with a PromoResponse list and an argument-free
 * successClickPromo.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.PromoResponse;

import java.util.ArrayList;

public interface PromoView extends BaseView{

    void successPromo(ArrayList<PromoResponse> responseArrayList);

    void successClickPromo();
}
