/*
 * Plain holder for one search keyword entry. Only keyWord has a getter; every other field is read
 * directly because all of them are public.
 */
package com.valmebex.common.pojos;

public class RecipeSearchKeyWordBean {

    public long createDatetime;
    public long groundingDatetime;
    public int groundingStatus;
    public long id;
    public boolean importance;
    public String keyWord;
    public int sortNo;
    public int wordType;

    public String getKeyWord() {
        return keyWord;
    }

}
