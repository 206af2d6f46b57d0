/*
 * Adds to BaseView one success callback that receives a single PointHistoryResponse rather than a
 * list.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.PointHistoryResponse;

public interface HistoryPointView extends BaseView{

    void successHistoryPoint(PointHistoryResponse response);
}
