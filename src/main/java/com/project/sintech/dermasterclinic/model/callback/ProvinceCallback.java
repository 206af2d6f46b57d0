/*
 * Generic listener whose single method receives a value of the type argument T chosen by each
 * implementation.
 */
package com.project.sintech.dermasterclinic.model.callback;

public interface ProvinceCallback<T> {
    void setDataCallback(T data);
}
