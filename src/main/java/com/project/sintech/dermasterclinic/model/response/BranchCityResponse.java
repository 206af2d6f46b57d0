/*
 * Gson model of one branch city; BaseResponse is typed with an array of this same class.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BranchCityResponse extends BaseResponse<BranchCityResponse[]> {
    @SerializedName("city_name")
    private String cityName;
}
