/*
 * Realm row with an image string and a name; the id is a boxed Long, so it can be null.
 */
package com.project.sintech.dermasterclinic.database.model;

import io.realm.RealmObject;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DBCategoryShop extends RealmObject {
    private Long id;
    private String imageCategory;
    private String nameCategory;
}
