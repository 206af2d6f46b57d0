/*
 * Adds to BaseView one success callback receiving a ShopHistoryResponse list, the element type
 * FragmentShopList filters by status.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.ShopHistoryResponse;

import java.util.ArrayList;

public interface ShopHistoryView extends BaseView{

    void successGetHistory(ArrayList<ShopHistoryResponse> response);
}
