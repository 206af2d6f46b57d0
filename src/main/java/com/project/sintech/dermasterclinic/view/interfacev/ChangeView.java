/*
 * Adds to BaseView four setError callbacks, serErrorPhone, validPhone and an argument-free success
 * callback.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

public interface ChangeView extends BaseView{

    void setErrorName();

    void serErrorPhone();

    void validPhone();

    void setErrorAddress();

    void setErrorCity();

    void succeessChange();
}
