/*
 * Adds to BaseView a single argument-free successSendStatus callback.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

public interface VeritransView extends BaseView{

    void successSendStatus();
}
