/*
 * Login request body holding credentials plus client platform and a GCM token; Gson writes those
 * last two under snake_case keys.
 */
package com.project.sintech.dermasterclinic.model.request;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class LoginRequest {
    private String username;
    private String password;
    @SerializedName("client_platform")
    private String clientPlatform;
    @SerializedName("client_gcm_token")
    private String gcmToken;
}
