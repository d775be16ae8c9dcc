package com.jalmedor.utilslibrary.http.response;

import java.io.Serializable;

/** Common reply fields; subclasses declare their own data. */
public class BaseBean implements Serializable {
    public Integer code;
    public String msg;
}
