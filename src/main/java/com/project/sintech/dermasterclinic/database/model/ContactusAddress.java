package com.project.sintech.dermasterclinic.database.model;

import io.realm.RealmObject;
import lombok.Getter;
import lombok.Setter;

/**
 * A clinic branch of the contact-us list, kept for the next time the screen opens.
 */
@Getter
@Setter
public class ContactusAddress extends RealmObject {
    private long id;
    private String city;
    private String area;
    private String address;
    private String phone;
    private Double latitude;
    private Double longitude;
}
