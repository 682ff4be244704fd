// Stand-in for the speech SDK's com.quavador.export.intent.AICloudVprintIntent.
package com.quavador.export.intent;

import com.quavador.export.config.AICloudVprintConfig;

public class AICloudVprintIntent {
    public String userId, groupId, organization;
    public AICloudVprintConfig.Mode mode;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setMode(AICloudVprintConfig.Mode mode) {
        this.mode = mode;
    }
}
