/*
 * Base payload holding a token field that the request classes inherit; Gson writes it under the
 * key token.
 */
package com.project.sintech.dermasterclinic.model.request;

import lombok.Data;

@Data
public class BaseRequest {

    private String token;

}
