/*
 * Serializable holder for one integer total; Lombok's @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.project.sintech.dermasterclinic.model.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class CheckoutModel implements Serializable {
    private int total;
}
