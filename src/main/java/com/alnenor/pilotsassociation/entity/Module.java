/*
 * Holds five strings for one entry in ModuleBean, Conversation or ConversationTwoBean.
 */
package com.alnenor.pilotsassociation.entity;

public class Module {
    public String image, id, name, parentId, description;


    /**
     * Prints only image, id and name, leaving out parentId and description.
     */
    @Override
    public String toString() {
        return "Module{" +
                "image='" + image + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
