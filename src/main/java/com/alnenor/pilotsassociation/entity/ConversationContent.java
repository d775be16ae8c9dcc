/*
 * Holds six string fields, both image and img among them, and several wrapper types list it.
 */
package com.alnenor.pilotsassociation.entity;

public class ConversationContent {
    public String image, id, title, content, easemobId,img;
}
