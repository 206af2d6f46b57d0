/*
 * Declares no members of its own, so only the BaseView callbacks apply.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

public interface HomeView extends BaseView{
    
}
