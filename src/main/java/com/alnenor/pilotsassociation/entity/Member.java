/*
 * Holds vipDieTime, userId and xieId as strings, and vipDieTime is not parsed here.
 */
package com.alnenor.pilotsassociation.entity;

public class Member {
    public String vipDieTime, userId, xieId;
}
