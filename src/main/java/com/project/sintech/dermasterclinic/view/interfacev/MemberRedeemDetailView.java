/*
 * Adds to BaseView a single argument-free successClaimProduct callback.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

public interface MemberRedeemDetailView extends BaseView{

    void successClaimProduct();
}
