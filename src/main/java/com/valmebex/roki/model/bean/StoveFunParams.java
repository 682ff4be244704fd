/*
 * Maps a stove function's configuration: a support flag, an unsupported title, a typed title and
 * up to ten numbered parameter slots. Gson binds the JSON keys "0" to "9" to slot0 through slot9
 * via SerializedName, since such keys cannot be Java field names. All ten slot classes have the
 * same paramType and value shape.
 */
package com.valmebex.roki.model.bean;

import com.google.gson.annotations.SerializedName;

public class StoveFunParams {
	/**
	 * support is held as a string, not a boolean, so callers compare its text.
	 */
	public String support;
	public String unsupportTitle;
	public Title title;
	public Param param;
	public static class Title {
		public String paramType;
		public String value;
	}

	public static class Param {
		/**
		 * A slot absent from the JSON stays null, so check each one before reading its value.
		 */
		@SerializedName("0")
		public ParamSlot0 slot0;
		@SerializedName("1")
		public ParamSlot1 slot1;
		@SerializedName("2")
		public ParamSlot2 slot2;
		@SerializedName("3")
		public ParamSlot3 slot3;
		@SerializedName("4")
		public ParamSlot4 slot4;
		@SerializedName("5")
		public ParamSlot5 slot5;
		@SerializedName("6")
		public ParamSlot6 slot6;
		@SerializedName("7")
		public ParamSlot7 slot7;
		@SerializedName("8")
		public ParamSlot8 slot8;
		@SerializedName("9")
		public ParamSlot9 slot9;

		/**
		 * Each slot has its own class even though all are identical, so changing the shape means
		 * editing all ten.
		 */
		public static class ParamSlot0 {
			public String paramType;
			public String value;
		}

		public static class ParamSlot1 {
			public String paramType;
			public String value;
		}

		public static class ParamSlot2 {
			public String paramType;
			public String value;
		}

		public static class ParamSlot3 {
			public String paramType;
			public String value;
		}

		public static class ParamSlot4 {
			public String paramType;
			public String value;
		}

		public static class ParamSlot5 {
			public String paramType;
			public String value;
		}

		public static class ParamSlot6 {
			public String paramType;
			public String value;
		}

		public static class ParamSlot7 {
			public String paramType;
			public String value;
		}

		public static class ParamSlot8 {
			public String paramType;
			public String value;
		}

		public static class ParamSlot9 {
			public String paramType;
			public String value;
		}
	}
}
