/*
 * Realm row whose eight fields match ListAddressResponse field for field, id included, so an
 * address copies across by name.
 */
package com.project.sintech.dermasterclinic.database.model;

import io.realm.RealmObject;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DBMemberAddress extends RealmObject {
    private long id;
    private String addressName;
    private String address;
    private String province;
    private String city;
    private String postalCode;
    private String note;
    private String phone;
}
