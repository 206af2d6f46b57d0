/*
 * Adds to BaseView a success callback carrying a CategoryResponse list and a separate
 * addDataToDatabase hand-off for the same list type.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import com.project.sintech.dermasterclinic.model.response.CategoryResponse;

import java.util.ArrayList;

public interface CategoryView  extends BaseView{

    void successCategory(ArrayList<CategoryResponse> responseArrayList);

    void addDataToDatabase(ArrayList<CategoryResponse> responseList);
}
