/*
 * Wraps a faZjDiscusses list of ConversationContent and does not extend BaseBean.
 */
package com.alnenor.pilotsassociation.entity;

import java.util.List;

public class ConversationThreeBean {
    public List<ConversationContent> faZjDiscusses;
}
