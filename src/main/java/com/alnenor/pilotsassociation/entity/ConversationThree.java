/*
 * Adds to BaseBean a data list of ConversationContent, the same shape as
 * ConversationDiscussSearchBean.
 */
package com.alnenor.pilotsassociation.entity;

import com.jalmedor.utilslibrary.http.response.BaseBean;

import java.util.List;

public class ConversationThree extends BaseBean {
    public List<ConversationContent> data;
}
