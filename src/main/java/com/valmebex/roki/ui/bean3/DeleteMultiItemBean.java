/*
 * Result of deleting several items: a numeric rc code and a message.
 */
package com.valmebex.roki.ui.bean3;

public class DeleteMultiItemBean {
   public int rc;
   public String msg;
}
