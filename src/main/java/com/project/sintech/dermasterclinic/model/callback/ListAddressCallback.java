/*
 * Listener whose single itemClick method receives a ListAddressResponse from the caller.
 */
package com.project.sintech.dermasterclinic.model.callback;

import com.project.sintech.dermasterclinic.model.response.ListAddressResponse;

public interface ListAddressCallback {
    void itemClick(ListAddressResponse model);
}
