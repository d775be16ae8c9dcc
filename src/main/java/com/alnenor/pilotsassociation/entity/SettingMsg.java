/*
 * Holds four int settings, and each reads 0 until it is set, never null.
 */
package com.alnenor.pilotsassociation.entity;

public class SettingMsg {
    public int push, relevantinformation, referrer, attention;
}
