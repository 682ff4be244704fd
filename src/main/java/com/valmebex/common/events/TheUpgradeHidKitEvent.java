/*
 * Plain event holding two int values, the_upgrade_val and the_upgrade_val_pro, set by the
 * constructor in that order.
 */
package com.valmebex.common.events;

public class TheUpgradeHidKitEvent {
    public int the_upgrade_val;
    public int the_upgrade_val_pro;

    public TheUpgradeHidKitEvent(int the_upgrade_val, int the_upgrade_val_pro) {
        this.the_upgrade_val = the_upgrade_val;
        this.the_upgrade_val_pro = the_upgrade_val_pro;
    }
}
