package com.valmebex.roki.db.model;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.util.List;

/**
 * A multi-step steam oven recipe kept on the phone (LitePal table RecipeBean) until it is uploaded:
 * its own id string (recipe_id), name, owner, device type (e.g. "D610", "D620") and creation
 * time. Its steps are the {@link RecipeStepBean} rows whose recipeBean_id is this row's id.
 */
public class RecipeBean extends LitePalSupport {
    private int id;
    private String recipe_id;
    private String recipe_names;
    private String user_id;
    private String device;
    private long create_time;

    public RecipeBean() {
    }

    public RecipeBean(String recipe_id, String recipe_names, String user_id, String device, long create_time) {
        this.recipe_id = recipe_id;
        this.recipe_names = recipe_names;
        this.user_id = user_id;
        this.device = device;
        this.create_time = create_time;
    }

    public int getId() {
        return id;
    }

    public String getRecipe_id() {
        return recipe_id;
    }

    public String getRecipe_names() {
        return recipe_names;
    }

    public void setRecipe_names(String recipe_names) {
        this.recipe_names = recipe_names;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getDevice() {
        return device;
    }

    public long getCreate_time() {
        return create_time;
    }

    /** The steps of this recipe in the order they were saved. */
    public List<RecipeStepBean> getRecipeStepList() {
        return LitePal.where("recipeBean_id = ?", String.valueOf(id)).find(RecipeStepBean.class);
    }

    /** Total time of the steps in minutes. */
    public int getRecipeStepTimes() {
        int total = 0;
        for (RecipeStepBean step : getRecipeStepList()) {
            total += step.getTime();
        }
        return total;
    }
}
