/*
 * Adds to BaseView one success callback that receives a ProductResponse list.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.ProductResponse;

import java.util.ArrayList;

public interface ProductView extends BaseView{

    void successProduct(ArrayList<ProductResponse> responses);
}
