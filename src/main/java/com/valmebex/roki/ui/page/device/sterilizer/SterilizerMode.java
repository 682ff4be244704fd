/*
 * Names each sterilizer mode as a string constant, implicitly public, static and final; only the
 * value of intelligence begins with a capital letter.
 */
package com.valmebex.roki.ui.page.device.sterilizer;

public interface SterilizerMode {
    String disinfection = "disinfection";
    String drying = "drying";
    String cleanup = "cleanup";
    String intelligence = "Intelligence";
    String motherInfant = "motherInfant";
    String warmDish = "warmDish";
    String fastCleaning = "fastCleaning";
    String peakValleyElectricDisinfection = "peakValleyElectricDisinfection";
}
