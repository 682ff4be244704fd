package com.valmebex.roki.ui.form;

/** Guided cooking of stove-head (RRQZ) recipes: the same H5 recipe page as RecipeActivity, through its start(). */
public class RecipeRRQZActivity extends RecipeActivity {
}
