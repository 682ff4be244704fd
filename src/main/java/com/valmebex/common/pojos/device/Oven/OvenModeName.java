/*
 * Declares string constants naming oven modes and cookbook sources. Some values differ from their
 * field names, such as roastFish holding "RoastFish", so callers must match on the values.
 */
package com.valmebex.common.pojos.device.Oven;

public interface OvenModeName {
    String roastModel = "roastModel";
    String professionalModel = "professionalModel";
    String linkage = "linkage";
    String roastCookbook = "roastCookbook";
    String localCookbook = "localCookbook";
    String professionalBaking = "professionalBaking";
    String roastedCorn = "roastedCorn";
    String roastFish = "RoastFish";
    String chickenWings = "roastChickenWings";
    String zoningMode = "zoningMode";
    String diy = "diy";
    String more = "more";
}
