/*
 * Request body that adds a name, an email and the comment text to the token BaseRequest carries.
 */
package com.project.sintech.dermasterclinic.model.request;

import lombok.Data;

@Data
public class CommentRequest extends BaseRequest {
    private String name;
    private String email;
    private String comment;
}
