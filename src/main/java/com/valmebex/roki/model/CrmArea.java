/*
 * Groups an optional province, city and county that together describe one area.
 */
package com.valmebex.roki.model;

public class CrmArea {

  public PCR province;// 省
  public PCR city;// 市
  public PCR county;// 区

  /**
   * Appends each non-null part in province, city, county order; with all three null the result is
   * an empty string.
   */
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (null != province) {
      builder.append(province);
    }
    if (null != city) {
      builder.append(city);
    }
    if (null != county) {
      builder.append(county);
    }
    return builder.toString();
  }
}
