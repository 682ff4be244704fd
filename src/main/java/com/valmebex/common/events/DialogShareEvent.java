package com.valmebex.common.events;

/** A curve or multi-step recipe is to be shared with the user of this phone number. */
public class DialogShareEvent {
    public String phone;
    public int recipeID;

    public DialogShareEvent(String phone, int recipeID) {
        this.phone = phone;
        this.recipeID = recipeID;
    }
}
