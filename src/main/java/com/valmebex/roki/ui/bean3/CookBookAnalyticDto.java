/*
 * Data holder for a recipe's minimum time, its required temperature and two lists of weighed food
 * entries.
 */
package com.valmebex.roki.ui.bean3;

import java.util.List;

public class CookBookAnalyticDto {
 public String minTime;
 public String needTemp;//，温度单位按照此字段返回的单位
 public List<FoodBean> materialList;
 public List<FoodBean> foodList;

 /**
  * A non-static inner class, so each instance needs an enclosing CookBookAnalyticDto.
  */
 public class FoodBean{
  public String ids;//食材id
  public Integer unitId;//重量单位id
  public String unitName;//重量单位名称
  public double weight;//设帖重量
  public String materialName;//食材名字
  public Integer sort;//排序
 }
}
