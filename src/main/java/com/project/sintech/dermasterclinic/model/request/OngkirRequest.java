/*
 * Request body sending one city name under the JSON key city_name.
 */
package com.project.sintech.dermasterclinic.model.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class OngkirRequest {
    @SerializedName("city_name")
    private String cityName;
}
