package com.project.sintech.dermasterclinic.model.request;

import lombok.Data;

@Data
public class LogoutRequest {
    private String token;

    /**
     * Checked by Lombok's equals; keeps equality symmetric with any subclasses.
     */
    public boolean canEqual(Object other) {
        return other instanceof LogoutRequest;
    }
}
