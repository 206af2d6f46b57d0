/*
 * Realm model of product id, name, image, quantity and price; price is an int, so it holds whole
 * amounts only.
 */
package com.project.sintech.dermasterclinic.database.model;

import io.realm.RealmObject;
import lombok.Getter;
import lombok.Setter;

/**
 * A line of the cart.
 */
@Getter
@Setter
public class ShoppingProduct extends RealmObject {
    private long idProduct;
    private String name;
    private int quantity;
    private int price;
    private String productImage;
}
