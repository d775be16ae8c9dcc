// Common reply of the app's JSON API: code (0 = success) and msg; each subclass declares its own data.
package com.jalmedor.utilslibrary.http.response;

import java.io.Serializable;

public class BaseBean implements Serializable {

    public Integer code;
    public String msg;
}
