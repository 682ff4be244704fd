/*
 * Event that names a circle by id and name, optionally with two integer type codes.
 */
package com.elsaria.events;

public class CircleEventBean {
    public String circleId;
    public String circleName;
    public int circleAppType;
    public int circleType;

    /**
     * This form leaves circleAppType and circleType at 0, so receivers cannot tell an unset type
     * from a real 0.
     */
    public CircleEventBean(String circleId, String circleName) {
        this.circleId = circleId;
        this.circleName = circleName;
    }
    public CircleEventBean(String circleId, String circleName,int circleAppType,int circleType) {
        this.circleId = circleId;
        this.circleName = circleName;
        this.circleAppType = circleAppType;
        this.circleType = circleType;
    }
}
