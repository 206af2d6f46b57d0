/*
 * Listener with one method that hands a DetailAddressModel to whoever implements it.
 */
package com.project.sintech.dermasterclinic.model.callback;

import com.project.sintech.dermasterclinic.model.dto.DetailAddressModel;

public interface AddressCallback {
    void getDetailAddress(DetailAddressModel detailAddressModel);
}
