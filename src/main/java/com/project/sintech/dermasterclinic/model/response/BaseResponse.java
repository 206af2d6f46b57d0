package com.project.sintech.dermasterclinic.model.response;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The envelope of every server answer: status 1 is success, 4 an invalid session, anything else
 * comes with a message. data holds the payload of type T.
 */
@Getter
@Setter
public class BaseResponse<T> implements Serializable {
    private int status;
    private String message;
    private T data;
}
