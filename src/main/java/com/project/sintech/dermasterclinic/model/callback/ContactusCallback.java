/*
 * Listener with one method, listClick, that receives a ContactusResponse from the caller.
 */
package com.project.sintech.dermasterclinic.model.callback;

import com.project.sintech.dermasterclinic.model.response.ContactusResponse;

public interface ContactusCallback {
    void listClick(ContactusResponse model);
}
