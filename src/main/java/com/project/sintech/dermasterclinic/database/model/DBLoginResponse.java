/*
 * Realm row keyed by session token, carrying username and email plus each LoginProfile field under
 * the same name and type. The test code looks rows up by token to check what login stored.
 */
package com.project.sintech.dermasterclinic.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

/**
 * The logged-in member's profile, one row per session token.
 */
@Getter
@Setter
public class DBLoginResponse extends RealmObject {
    /**
     * As primary key the token must be unique, so a plain insert of a second row with an equal
     * token fails.
     */
    @PrimaryKey
    private String token;
    private String username;
    private String email;
    private String title;
    private String firstname;
    private String lastname;
    private String dateofbirth;
    private String sex;
    private String maritalstatus;
    private String nationality;
    private String jobtitle;
    private long memberId;
    private String company;
    private String address1;
    private String address2;
    private String postalcode;
    private String country;
    private String homephone;
    private String mobilephone;
    private String cardNumber;
    /**
     * A primitive int, so a row written without points reads as 0.
     */
    private int point;
    private String pointExp;
    private String titleLevelPoint;
}
