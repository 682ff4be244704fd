package com.valmebex.roki.ui.bean3;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.valmebex.common.pojos.Recipe;

/**
 * One row of the materials list: a section title (header) or a material.
 */
public class MaterialSectionItem implements SectionEntity {

    public String title;
    public Recipe.Material material;
    private final boolean isHeader;

    public MaterialSectionItem(String title) {
        this.isHeader = true;
        this.title = title;
    }

    public MaterialSectionItem(Recipe.Material material) {
        this.isHeader = false;
        this.material = material;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }
}
