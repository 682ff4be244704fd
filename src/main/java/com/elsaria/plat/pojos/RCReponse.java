package com.elsaria.plat.pojos;

/**
 * Envelope of every cloud reply: rc 0 is success, msg says why not.
 */
public class RCReponse extends AbsPostResponse {

    public int rc;
    public String msg;
    /** Sent by some services besides rc; null when absent. */
    public Boolean success;

    public boolean isSuccess() {
        return rc == 0 && !Boolean.FALSE.equals(success);
    }
}
