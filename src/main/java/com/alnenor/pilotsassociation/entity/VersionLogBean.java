/*
 * Holds one version log entry as five strings: id, versions, createTime, title and content.
 */
package com.alnenor.pilotsassociation.entity;

public class VersionLogBean {
    public String id, versions, createTime, title, content;

    /**
     * Prints all five fields in declaration order, with a null field shown as null.
     */
    @Override
    public String toString() {
        return "VersionLogBean{" +
                "id='" + id + '\'' +
                ", versions='" + versions + '\'' +
                ", createTime='" + createTime + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
