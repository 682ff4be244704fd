package com.valmebex.roki.ui.form;

/** Guided cooking of smart-pot recipes: the same H5 recipe page as RecipeActivity, through its start(). */
public class RecipePotActivity extends RecipeActivity {
}
