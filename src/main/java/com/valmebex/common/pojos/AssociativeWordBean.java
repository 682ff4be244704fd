/*
 * Holds one suggestion entry; the boxed Long and Boolean fields stay null when a value is absent.
 */
package com.valmebex.common.pojos;

import java.util.List;

public class AssociativeWordBean {
    public Long cookbookId;

    public String name;

    public Boolean enable;

    public List<String> categoryNames;

}
