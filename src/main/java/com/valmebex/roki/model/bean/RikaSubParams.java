/*
 * Groups a model value, lists of allowed working temperatures and times, and their defaults as
 * strings, each entry tagged with a paramType.
 */
package com.valmebex.roki.model.bean;

import java.util.List;

public class RikaSubParams {

	public Model model;
	public WorkTemp workTemp;
	public WorkTime workTime;
	public WorkTempDefault workTempDefault;
	public WorkTimeDefault workTimeDefault;
	

	/**
	 * The inner classes are non-static, so creating one needs an enclosing RikaSubParams instance.
	 */
	public class Model{
		public String value;
		public String paramType;
	}
	
	public class WorkTemp{
		public List<Integer> value;
		public String paramType;
	}
	
	public class WorkTime{
		public List<Integer> value;
		public String paramType;
	}
	
	public class WorkTempDefault{
		public String value;
		public String paramType;
	}
	
	public class WorkTimeDefault{
		public String value;
		public String paramType;
	}
}
