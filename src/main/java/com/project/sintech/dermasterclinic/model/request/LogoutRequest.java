/*
 * Logout request body that carries a single token string.
 */
package com.project.sintech.dermasterclinic.model.request;

import lombok.Data;

@Data
public class LogoutRequest {
    private String token;
}
