/*
 * Empty marker event with no fields; its type alone is the signal.
 */
package com.valmebex.common.events;

public class TodayBookCleanEvent {

}
