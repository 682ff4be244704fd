// Stand-in for MobSDK (share service host): records the user's privacy-policy grant.
package com.mob;

public class MobSDK {
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) { policyGranted = granted; }
}
