/*
 * Listener whose single itemClick method receives a ShopHistoryResponse from the caller.
 */
package com.project.sintech.dermasterclinic.model.callback;

import com.project.sintech.dermasterclinic.model.response.ShopHistoryResponse;

public interface HistoryShopCallback {
    void itemClick(ShopHistoryResponse model);
}
