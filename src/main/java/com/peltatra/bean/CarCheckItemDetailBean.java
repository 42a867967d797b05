/*
 * Models a nested check-detail result: the bean holds a Data, Data holds an Info, Info holds an
 * ArrayList of Item, and each Item holds its own ArrayList of ImageList entries. Every method only
 * stores or returns a reference. Reading images therefore means walking
 * getData().getInfo().getSubject_list() and then each item's getImage_list(), with a null check at
 * each step. Data, Info, Item and ImageList are non-static inner classes, so each needs an
 * enclosing instance to be created, and none of them declares Serializable itself.
 */
package com.peltatra.bean;

import java.util.ArrayList;

public class CarCheckItemDetailBean extends BaseBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}


	public class Data {

		private Info info;

		public Info getInfo() {
			return info;
		}

		public void setInfo(Info info) {
			this.info = info;
		}

	}

	public class Info {

		private ArrayList<Item> subject_list;

		public ArrayList<Item> getSubject_list() {
			return subject_list;
		}

		public void setSubject_list(ArrayList<Item> subject_list) {
			this.subject_list = subject_list;
		}


	}

	public class Item{
		private String subject;
		private int subject_type;
		/**
		 * is_qualified and is_rectify are int flags that read 0 when unset. unqualified_reason and
		 * rectify_content are separate strings that are not checked against those flags.
		 */
		private int is_qualified;
		private String unqualified_reason;
		private ArrayList<ImageList> image_list;
		private int is_rectify;
		private String rectify_content;


		public int getIs_rectify() {
			return is_rectify;
		}

		public void setIs_rectify(int is_rectify) {
			this.is_rectify = is_rectify;
		}

		public String getRectify_content() {
			return rectify_content;
		}

		public void setRectify_content(String rectify_content) {
			this.rectify_content = rectify_content;
		}

		public String getSubject() {
			return subject;
		}
		public void setSubject(String subject) {
			this.subject = subject;
		}
		public int getSubject_type() {
			return subject_type;
		}
		public void setSubject_type(int subject_type) {
			this.subject_type = subject_type;
		}
		public int getIs_qualified() {
			return is_qualified;
		}
		public void setIs_qualified(int is_qualified) {
			this.is_qualified = is_qualified;
		}
		public String getUnqualified_reason() {
			return unqualified_reason;
		}
		public void setUnqualified_reason(String unqualified_reason) {
			this.unqualified_reason = unqualified_reason;
		}
		public ArrayList<ImageList> getImage_list() {
			return image_list;
		}
		public void setImage_list(ArrayList<ImageList> image_list) {
			this.image_list = image_list;
		}
	}

	public class ImageList{
		/**
		 * Stored per image and reading 0 when unset, so one item's image_list can hold entries
		 * with different values.
		 */
		private int rectification_type;
		private String image_url;

		public int getRectification_type() {
			return rectification_type;
		}

		public void setRectification_type(int rectification_type) {
			this.rectification_type = rectification_type;
		}

		public String getImage_url() {
			return image_url;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}
	}


}
