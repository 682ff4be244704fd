/*
 * Declares the contract for a cook task on one stove head. It is started from a recipe or from a
 * list of steps, then advanced or stopped, and polled for step progress and remaining time.
 */
package com.valmebex.common.services;

import com.valmebex.common.pojos.CookStep;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.device.Stove.Stove;

import java.util.ArrayList;

public interface IAbsCookTaskInterface {

    public void start(Stove.StoveHead head, Recipe recipe, String arg);
    public void start(Stove.StoveHead head, ArrayList<CookStep> steps, Long arg);
    public void stop();
    public void next();
    public int getStepIndex();
    public int getStepCount();
    public boolean isPause();
    public boolean isRunning();
    public int getRemainTime();
}
