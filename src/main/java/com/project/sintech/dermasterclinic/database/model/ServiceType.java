package com.project.sintech.dermasterclinic.database.model;

import io.realm.RealmObject;
import lombok.Getter;
import lombok.Setter;

/**
 * A home-service category, kept for the next time the tab opens.
 */
@Getter
@Setter
public class ServiceType extends RealmObject {
    private long idServiceCat;
    private String nameServiceCat;
    private String descServiceCat;
}
