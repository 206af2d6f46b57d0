/*
 * Gathers the app's shared constants: a request code, database name and version, status strings,
 * string keys, routing names and payment redirect URLs. All are public static final; the three
 * payment URLs are the only ones computed, by appending a fixed suffix to NetworkService.BASE_URL.
 */
package com.project.sintech.dermasterclinic.utils;

import com.project.sintech.dermasterclinic.service.NetworkService;

public class DataConstant {

    //place picker
    public static final Integer PLACE_PICKER_REQUEST = 1;

    //realm
    public static final String REALM_NAME = "dermaster.database";
    public static final int REALM_VERSION = 1;

    //member status
    public static final String PLATINUM_CARD = "platinum";
    public static final String GOLD_CARD = "gold";
    public static final String SILVER_CARD = "silver";
    public static final String BLUE_CARD = "blue";
    public static final String SOLITAIRE_CARD = "solitaire";

    public static final String HOME_SERVICE = "home_service";
    public static final String REDEEM_PRODUCT =  "redeem_product";

    //promo alert
    public static final String CLAIMED = "claimed";
    /**
     * This value contains a space, "not claimed", so any string compared against it must match
     * that exact form.
     */
    public static final String NOT_CLAIMED = "not claimed";

    //product category status
    public static final String SELECT_CATEGORY = "Select Category";

    // parse keys
    public static final String PRODUCT_ACTIVITY = "parse category response";
    public static final String DETAIL_PRODUCT_ACTIVITY = "parse product response";
    public static final String CHECKOUT_ACTIVITY = "parse address user";
    public static final String DETAIL_REDEEM_ACTIVITY = "parse redeem response";
    public static final String MEMBER_DETAIL_REDEEM_ACTIVITY = "parse member redeem response";

    // router
    public static final String PROMO = "promo";
    public static final String HOME = "home";
    public static final String SHOP = "shop";


    // Status
    public static final String EXPIRED = "expired";
    public static final String CANCELED = "canceled";
    public static final String COMPLETED = "completed";
    public static final String DELIVERED = "delivered";

    //Veritans
    public static final String VERITANS_PAID = "Paid";
    public static final String VERITANS_CANCEL = "Cancel";
    /**
     * The suffix is joined with no separator, so the result depends on how BASE_URL ends; a base
     * ending in a slash yields "payment-success" as the final path segment.
     */
    public static final String VERITRANS_FINISH_URL = NetworkService.BASE_URL+"payment-success";
    public static final String VERITRANS_CANCEL_URL = NetworkService.BASE_URL+"payment-cancel";
    public static final String VERITRANS_ERROR_URL = NetworkService.BASE_URL+"payment-error";

}
