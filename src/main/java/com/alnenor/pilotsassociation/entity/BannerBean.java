/*
 * Holds one imgUrl string, and toString prints it inside BannerBean{...}.
 */
package com.alnenor.pilotsassociation.entity;

public class BannerBean {
    public String imgUrl;

    @Override
    public String toString() {
        return "BannerBean{" +
                "imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
