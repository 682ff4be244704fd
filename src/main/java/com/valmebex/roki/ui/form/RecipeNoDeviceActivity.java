package com.valmebex.roki.ui.form;

/** Guided cooking of recipes without a device (floating window): the same H5 recipe page as RecipeActivity, through its start(). */
public class RecipeNoDeviceActivity extends RecipeActivity {
}
