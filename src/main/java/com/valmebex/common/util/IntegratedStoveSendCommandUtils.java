/*
 * Drives one cooking step on one head of an integrated stove through the IsendCommand lifecycle.
 * onStart reads the fan and stove gears for the stove's code from the CookStep and sets the fan.
 * On step 0 it first switches the head's work status on and then sets the level; later steps set
 * the level directly. onFinish drops queued retries and switches the head off. Fan, level and
 * status commands retry on failure and share one failureNum counter, so a failure streak in one
 * can shorten the retries left for another.
 */
package com.valmebex.common.util;

import android.os.Handler;
import android.os.Message;

import com.hjq.toast.ToastUtils;
import com.elsaria.VoidCallback;
import com.valmebex.common.pojos.CookStep;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;

public class IntegratedStoveSendCommandUtils implements IsendCommand{
    public int step;
    protected int stoveLeftOrRight;
    protected  AbsIntegratedStove stove;
    protected short failureNum;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the constructing
     * thread, which must have one. Each message's what carries the stove level to resend, so a
     * delayed retry replays the level that failed.
     */
    private final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int level = msg.what;
            setStoveLevel(level);
        }
    };
    /**
     * Must be set before onStart, which dereferences it without a null check.
     */
    private CookStep cookStep;
    public IntegratedStoveSendCommandUtils(AbsIntegratedStove stove,int stoveLeftOrRight,int step) {
        this.stove=stove;
        this.stoveLeftOrRight=stoveLeftOrRight;
        this.step=step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setCookStep(CookStep cookStep) {
        this.cookStep = cookStep;
    }

    @Override
    public void onPreSend() {

    }

    @Override
    public void onStart() {
        String dc=stove!=null?stove.getDp():null;
        // With no stove, dc is null and both lookups still run, but every send helper then returns
        // without acting.
        int fanlevel = cookStep.getParamByCodeName(dc,"fanGear");
        final int stovelevel = cookStep.getParamByCodeName(dc,"stoveGear");
        setFanLevel(fanlevel);
        if (stove!=null) {
            // On the first step the head is switched on with status 1 before its level is set. If
            // that single attempt fails, setStoveStatus retries it, and the level is set only once
            // the head reports success.
            if (step==0){
                final short offKey = stoveLeftOrRight==AbsIntegratedStove.rightHead?AbsIntegratedStove.rightHeadOffKey:AbsIntegratedStove.leftHeadOffKey;
                stove.setStoveWorkStatus( offKey, (short)1,new VoidCallback() {
                    @Override
                    public void onSuccess() {
                        setStoveLevel(stovelevel);
                    }
                    @Override
                    public void onFailure(Throwable t) {
                        setStoveStatus(1, new VoidCallback() {
                            @Override
                            public void onSuccess() {
                                setStoveLevel(stovelevel);
                            }
                            @Override
                            public void onFailure(Throwable t) {
                            }
                        });
                    }
                });
            }else {
                setStoveLevel(stovelevel);
            }
        }

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onFinish() {

        // Pending level retries are removed first, so a delayed resend cannot raise the head again
        // after it is switched off with status 0.
        mHandler.removeCallbacksAndMessages(null);
        setStoveStatus(0, null);
    }
    /**
     * Does nothing when no stove is set, and stops after a toast when the stove is offline.
     * Failures retry at once: with failureNum starting at 0, the counter climbs from 1 to 4 across
     * retries, and the fifth failure resets it and gives up, so there are at most five sends.
     */
    protected void setFanLevel(final int level){
        if (stove!=null){
            if (!stove.isConnected()) {
                ToastUtils.show("设备已离线");
                return;
            }
            stove.setFanVolume( (short)1, (short)level,new VoidCallback(){
                @Override
                public void onSuccess() {
                    failureNum = 0;
                }
                @Override
                public void onFailure(Throwable t) {
                    if (failureNum > 3) {
                        failureNum = 0;
                        return;
                    }
                    failureNum++;
                    setFanLevel(level);
                }
            });
        }

    }
    private void setStoveLevel(final int level){
        if (stove!=null) {
            // When offline only a toast is shown; unlike setFanLevel, the level is still sent.
            if (!stove.isConnected()) {
                ToastUtils.show("设备已离线");
            }
        }
        if (stove!=null) {
            // Any stoveLeftOrRight other than leftHead selects the right head's level key.
            final short levelKey= stoveLeftOrRight==AbsIntegratedStove.leftHead?AbsIntegratedStove.leftHeadLevelKey:AbsIntegratedStove.rightHeadLevelKey;
            this.stove.setStoveLevel(levelKey, (short) level, new VoidCallback() {
                @Override
                public void onSuccess() {
                    failureNum = 0;
                    // Cancels any pending delayed retry, whatever its level.
                    mHandler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onFailure(Throwable t) {
                    // As with the fan, five failures in a row from a counter of 0 end the retries
                    // and reset the counter.
                    if (failureNum > 3) {
                        failureNum = 0;
                        return;
                    }
                    // Retries after 5 s through the handler; removeCallbacksAndMessages on success cancels it.
                    mHandler.sendEmptyMessageDelayed(level, 5000);
                    failureNum++;

                }
            });
        }
    }
    /**
     * Any stoveLeftOrRight other than rightHead selects the left head's off key. Retries at once
     * and gives up only when failureNum exceeds 5, so there are at most seven sends from a counter
     * of 0. Only then does the callback get onFailure, and a null callback is allowed.
     */
    protected void setStoveStatus(final int status, final VoidCallback callback){
        if (stove!=null){
            final short offKey = stoveLeftOrRight==AbsIntegratedStove.rightHead?AbsIntegratedStove.rightHeadOffKey:AbsIntegratedStove.leftHeadOffKey;
            stove.setStoveWorkStatus( offKey, (short)status,new VoidCallback() {
                @Override
                public void onSuccess() {
                    failureNum=0;
                    if (callback!=null)
                        callback.onSuccess();
                }
                @Override
                public void onFailure(Throwable t) {
                    if (failureNum>5){
                        failureNum=0;
                        if (callback!=null)
                            callback.onFailure(t);
                        return;
                    }
                    failureNum++;
                    setStoveStatus(status,callback);
                }
            });
        }

    }
}
