/*
 * Holds a list of entries, each pairing an image URL with a description.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.bean;

import java.util.List;

public class CourseBean {

    public List<CorseDTO> corse;

    public static class CorseDTO {
        public String imageUrl;
        public String desc;
    }
}
