/*
 * Adds to BaseView one success callback that receives a ServiceHistoryResponse list.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.ServiceHistoryResponse;

import java.util.ArrayList;

public interface ServiceHistoryView extends BaseView{

    void successServiceHistory(ArrayList<ServiceHistoryResponse> responses);
}
