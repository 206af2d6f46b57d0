/*
 * Gson target for the profile object. The snake_case JSON keys reach camelCase fields through
 * @SerializedName, and the other fields match by name. Its fields line up with DBLoginResponse,
 * and AppTestCase.login reads memberId from it.
 */
package com.project.sintech.dermasterclinic.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

/**
 * The member's profile inside the login answer.
 */
@Data
public class LoginProfile implements Serializable {
    private String title;
    private String firstname;
    private String lastname;
    private String dateofbirth;
    private String sex;
    private String maritalstatus;
    private String nationality;
    private String jobtitle;
    /**
     * A missing member_id leaves memberId at 0, because it is a primitive long.
     */
    @SerializedName("member_id")
    private long memberId;
    private String company;
    private String address1;
    private String address2;
    private String postalcode;
    private String country;
    private String homephone;
    private String mobilephone;
    @SerializedName("card_number")
    private String cardNumber;
    private int point;
    @SerializedName("point_exp")
    private String pointExp;
    @SerializedName("point_level_title")
    private String titleLevelPoint;
}
