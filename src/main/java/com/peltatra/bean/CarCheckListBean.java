/*
 * Holds a list of inspection entries: the bean's data is a java.util.List of Data, and each Data
 * is one flat record of ids, names, times and flags. No method does more than store or return a
 * value, and the list is kept and returned as the same object, so callers share it. Data is a
 * non-static inner class, so each instance keeps a reference to an enclosing CarCheckListBean and
 * must be created through one. Unlike CarCareListBean, data here is the list itself, with no count
 * or total wrapper around it.
 */
package com.peltatra.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 月度列表
 */
public class CarCheckListBean extends BaseBean{

	/**
	 * getData returns null, not an empty list, when setData was never called.
	 */
	private List<Data> data;


	public void setData(List<Data> data) {
		this.data = data;
	}

	public List<Data> getData() {
		return this.data;
	}


	public class Data implements Serializable {

		/**
		 * Most ids here are ints, and an unset int id reads as 0, so 0 is indistinguishable from
		 * an absent id.
		 */
		private int id;
		private int uid;
		private int monthly_inspection_id;
		private int enterprise_id;
		private int group_id;
		private int admin_id;
		/**
		 * is_confirm and is_qualified are int flags rather than booleans. Their values are not
		 * defined in this class, and both read 0 when unset.
		 */
		private int is_confirm;
		private int is_qualified;
		private int reject_admin_id;

		private String real_name;
		/**
		 * car_id is the only id stored as text, so compare it with equals, not ==.
		 */
		private String car_id;
		private String car_number;
		private String enterprise;
		private String sign_img;
		private String reject_reason;
		private String admin_name;
		/**
		 * The confirm, reject and inspection times are Strings with no format enforced, so
		 * ordering them needs parsing first.
		 */
		private String confirm_time;
		private String reject_admin_name;
		private String reject_time;
		private String inspection_time;

		public void setId(int id) {
			this.id = id;
		}
		public int getId() {
			return this.id;
		}
		public void setUid(int uid) {
			this.uid = uid;
		}
		public int getUid() {
			return this.uid;
		}
		public void setReal_name(String real_name) {
			this.real_name = real_name;
		}
		public String getReal_name() {
			return this.real_name;
		}

		public String getCar_id() {
			return car_id;
		}

		public void setCar_id(String car_id) {
			this.car_id = car_id;
		}

		public void setCar_number(String car_number) {
			this.car_number = car_number;
		}
		public String getCar_number() {
			return this.car_number;
		}
		public void setMonthly_inspection_id(int monthly_inspection_id) {
			this.monthly_inspection_id = monthly_inspection_id;
		}
		public int getMonthly_inspection_id() {
			return this.monthly_inspection_id;
		}
		public void setEnterprise_id(int enterprise_id) {
			this.enterprise_id = enterprise_id;
		}
		public int getEnterprise_id() {
			return this.enterprise_id;
		}
		public void setEnterprise(String enterprise) {
			this.enterprise = enterprise;
		}
		public String getEnterprise() {
			return this.enterprise;
		}
		public void setSign_img(String sign_img) {
			this.sign_img = sign_img;
		}
		public String getSign_img() {
			return this.sign_img;
		}
		public void setGroup_id(int group_id) {
			this.group_id = group_id;
		}
		public int getGroup_id() {
			return this.group_id;
		}
		public void setReject_reason(String reject_reason) {
			this.reject_reason = reject_reason;
		}
		public String getReject_reason() {
			return this.reject_reason;
		}
		public void setAdmin_id(int admin_id) {
			this.admin_id = admin_id;
		}
		public int getAdmin_id() {
			return this.admin_id;
		}
		public void setAdmin_name(String admin_name) {
			this.admin_name = admin_name;
		}
		public String getAdmin_name() {
			return this.admin_name;
		}
		public void setConfirm_time(String confirm_time) {
			this.confirm_time = confirm_time;
		}
		public String getConfirm_time() {
			return this.confirm_time;
		}
		public void setIs_confirm(int is_confirm) {
			this.is_confirm = is_confirm;
		}
		public int getIs_confirm() {
			return this.is_confirm;
		}
		public void setIs_qualified(int is_qualified) {
			this.is_qualified = is_qualified;
		}
		public int getIs_qualified() {
			return this.is_qualified;
		}
		public void setReject_admin_id(int reject_admin_id) {
			this.reject_admin_id = reject_admin_id;
		}
		public int getReject_admin_id() {
			return this.reject_admin_id;
		}
		public void setReject_admin_name(String reject_admin_name) {
			this.reject_admin_name = reject_admin_name;
		}
		public String getReject_admin_name() {
			return this.reject_admin_name;
		}
		/**
		 * No check links reject_time to reject_reason, reject_admin_id or reject_admin_name; each
		 * is set on its own.
		 */
		public void setReject_time(String reject_time) {
			this.reject_time = reject_time;
		}
		public String getReject_time() {
			return this.reject_time;
		}
		public void setInspection_time(String inspection_time) {
			this.inspection_time = inspection_time;
		}
		public String getInspection_time() {
			return this.inspection_time;
		}

	}
}
