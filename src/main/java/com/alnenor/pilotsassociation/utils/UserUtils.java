package com.alnenor.pilotsassociation.utils;

import com.alnenor.pilotsassociation.entity.UserBean;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.SPUtils;

public class UserUtils {

    /** The logged-in user saved under "user", or null when none is stored. */
    public static UserBean.User getUser() {
        return GsonUtils.fromJson(SPUtils.getInstance().getString("user"), UserBean.User.class);
    }
}
