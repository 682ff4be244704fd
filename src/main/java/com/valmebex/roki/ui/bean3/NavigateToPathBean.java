/*
 * Navigation target: a path plus an inner params object holding consumer, task and item ids.
 */
package com.valmebex.roki.ui.bean3;

public class NavigateToPathBean {
   public String path;
   public paramsTo params;

   public class paramsTo{
      public String consumerId;
      public String taskId;
      public String id;
   }
}
