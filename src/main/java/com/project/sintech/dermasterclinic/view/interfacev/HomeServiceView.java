/*
 * Adds to BaseView four argument-free setError callbacks, a success callback carrying an
 * OrderServiceResponse, and list deliveries of ServiceListResponse, ServiceResponse and
 * BranchCityResponse. It also declares a storage pair: addDataToDatabase receives a
 * ServiceResponse list and readDataFromDatabase returns one.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.BranchCityResponse;
import com.project.sintech.dermasterclinic.model.response.OrderServiceResponse;
import com.project.sintech.dermasterclinic.model.response.ServiceListResponse;
import com.project.sintech.dermasterclinic.model.response.ServiceResponse;

import java.util.ArrayList;

public interface HomeServiceView extends BaseView{

    void setErrorService();

    void setErrorDate();

    void setErrorTime();

    void setErrorAddress();

    void successRequestService(OrderServiceResponse response);

    void successListService(ArrayList<ServiceListResponse> responses);

    void successLoadService(ArrayList<ServiceResponse> services);

    void addDataToDatabase(ArrayList<ServiceResponse> responseList);

    void successGetBranch(ArrayList<BranchCityResponse> branchResponses);

    /**
     * This is the only member here that returns a value, so implementors must supply the list
     * rather than receive it.
     */
    ArrayList<ServiceResponse> readDataFromDatabase();
}
