/*
 * Adds to BaseView one success callback that receives its data as a plain String.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

public interface InfoPointView extends BaseView{

    void successGetData(String stringData);
}
