/*
 * Pairs a faZjCates list of CateBean with a fazjdiscuss list of DisscuessBean.
 */
package com.alnenor.pilotsassociation.entity;

import java.util.List;

public class CateAndDiscuss {
    public List<CateBean> faZjCates;
    public List<DisscuessBean> fazjdiscuss;
}
