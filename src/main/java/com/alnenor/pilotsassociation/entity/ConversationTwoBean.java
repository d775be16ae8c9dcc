/*
 * Pairs a faZjCates list of Module with a faZjDiscussList of ConversationContent.
 */
package com.alnenor.pilotsassociation.entity;

import java.util.List;

public class ConversationTwoBean {
    public List<Module> faZjCates;
    public List<ConversationContent> faZjDiscussList;
}
