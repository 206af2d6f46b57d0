/*
 * Listener with one no-argument method, so implementers get a signal but no data.
 */
package com.project.sintech.dermasterclinic.model.callback;

public interface SummaryCallback {
    void changeQuantity();
}
