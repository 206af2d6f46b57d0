/*
 * Listener with one method that receives a CategoryResponse for the implementer to handle.
 */
package com.project.sintech.dermasterclinic.model.callback;

import com.project.sintech.dermasterclinic.model.response.CategoryResponse;

public interface CategoryCallback {
    void setClickCategory(CategoryResponse model);
}
