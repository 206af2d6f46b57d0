/*
 * Lombok @Data holder of four address strings, with equals, hashCode and toString generated.
 */
package com.project.sintech.dermasterclinic.model.dto;

import lombok.Data;

@Data
public class DetailAddressModel {
    private String address;
    private String city;
    private String province;
    private String postalCode;
}
