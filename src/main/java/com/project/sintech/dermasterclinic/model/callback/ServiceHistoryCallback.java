/*
 * Listener whose single itemClick method receives a ServiceHistoryResponse for the implementer to
 * handle.
 */
package com.project.sintech.dermasterclinic.model.callback;

import com.project.sintech.dermasterclinic.model.response.ServiceHistoryResponse;

public interface ServiceHistoryCallback {
    void itemClick(ServiceHistoryResponse model);
}
