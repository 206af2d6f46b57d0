/*
 * Holds the login token, account fields and a nested LoginProfile, with BaseResponse typed to this
 * class; as a Serializable class, its field types must be serializable for it to be written out.
 */
package com.project.sintech.dermasterclinic.model.response;

import com.project.sintech.dermasterclinic.model.dto.LoginProfile;

import java.io.Serializable;

import lombok.Data;

@Data
public class LoginResponse extends BaseResponse<LoginResponse> implements Serializable{
    private String token;
    private String username;
    private String email;
    private String loginsession;
    private String memberidRaptor;
    private LoginProfile profile;

}
