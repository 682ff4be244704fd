package com.valmebex.roki.model;

/** One level of an address (province, city or county), shown by its name. */
public class PCR {

  public String name;

  public String toString() {
    return name == null ? "" : name;
  }
}
