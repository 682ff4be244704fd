/*
 * Describes one banner record with image variants, link settings, status codes, sort order and
 * audit fields. Dates are kept as strings, and any meaning of the int codes comes from the code
 * that reads them.
 */
package com.valmebex.common.pojos;

public class BannerBean {

    public String createDatetime;
    public String createUser;
    public int dataStatus;
    public String forwardImageUrl;
    public String groundingDateTime;
    public int groundingStatus;
    public int id;
    public String imageUrl;
    public String imageV2Url;
    public String imageV3Url;
    public int linkAction;
    public int linkType;
    public String resource;
    public String resourceName;
    public String resourceUrl;
    public String secondTitle;
    public int sortNo;
    public String title;
    public String updateDatetime;
    public String updateUser;

}
