/*
 * Declares no fields of its own and only sets BaseResponse's type parameter to String.
 */
package com.project.sintech.dermasterclinic.model.response;

public class InfoPointResponse extends BaseResponse<String> {

}
