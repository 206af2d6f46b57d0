/*
 * Realm row holding a single city name string, with Lombok-generated accessors.
 */
package com.project.sintech.dermasterclinic.database.model;

import io.realm.RealmObject;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DBBranchCity extends RealmObject {
    private String cityName;
}
