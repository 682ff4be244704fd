/*
 * One seasoning entry with an id, a whole-number quantity and unit text. It can be built empty or
 * with all three values at once.
 */
package com.valmebex.roki.ui.bean3;

public class SeasoningItem {

    public long seasoningId;
    public int seasoningQuantity;
    public String seasoningUnit;

    /**
     * The no-arg form leaves the id and quantity at zero and the unit null.
     */
    public SeasoningItem() {
    }

    public SeasoningItem(long seasoningId, int seasoningQuantity, String seasoningUnit) {
        this.seasoningId = seasoningId;
        this.seasoningQuantity = seasoningQuantity;
        this.seasoningUnit = seasoningUnit;
    }
}
