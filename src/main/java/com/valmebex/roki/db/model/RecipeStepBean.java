package com.valmebex.roki.db.model;

import org.litepal.crud.LitePalSupport;

/**
 * A step of a multi-step steam oven recipe kept on the phone (LitePal table RecipeStepBean):
 * the mode (function code/name/params and work mode), temperatures (temperature2 is the lower one
 * of the EXP mode), time in minutes, steam flow and microwave power. recipeBean links the step to
 * its {@link RecipeBean} (column recipeBean_id).
 */
public class RecipeStepBean extends LitePalSupport {
    private int id;
    private String function_code;
    private String function_name;
    private String function_params;
    private int work_mode;
    private int temperature;
    private int temperature2;
    private int time;
    private int steam_flow;
    private int micPower;
    private RecipeBean recipeBean;

    public int getId() {
        return id;
    }

    public String getFunction_code() {
        return function_code;
    }

    public void setFunction_code(String function_code) {
        this.function_code = function_code;
    }

    public String getFunction_name() {
        return function_name;
    }

    public void setFunction_name(String function_name) {
        this.function_name = function_name;
    }

    public String getFunction_params() {
        return function_params;
    }

    public void setFunction_params(String function_params) {
        this.function_params = function_params;
    }

    public int getWork_mode() {
        return work_mode;
    }

    public void setWork_mode(int work_mode) {
        this.work_mode = work_mode;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getTemperature2() {
        return temperature2;
    }

    public void setTemperature2(int temperature2) {
        this.temperature2 = temperature2;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getSteam_flow() {
        return steam_flow;
    }

    public void setSteam_flow(int steam_flow) {
        this.steam_flow = steam_flow;
    }

    public int getMicPower() {
        return micPower;
    }

    public void setMicPower(int micPower) {
        this.micPower = micPower;
    }

    /** Microwave power level (same as {@link #getMicPower()}); 0 without microwave. */
    public int getPower() {
        return micPower;
    }

    public RecipeBean getRecipebean() {
        return recipeBean;
    }

    public void setRecipebean(RecipeBean recipeBean) {
        this.recipeBean = recipeBean;
    }
}
