/*
 * Wraps a list of record entries in a result built on BaseBean. The inner class named List holds
 * one record's fields as strings, except status and type, which are ints. The inner Data holds an
 * ArrayList of those records. Inside this file, the name List means the inner class rather than
 * java.util.List, which is why only ArrayList is imported. Both inner classes are non-static, so
 * each instance is tied to an enclosing OilListBean.
 */
package com.peltatra.bean;

import java.util.ArrayList;

public class OilListBean extends BaseBean {

	/**
	 * data is public as well as having accessors. It is null until assigned.
	 */
	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Because this class is named List, code in this file that needs java.util.List must use its
	 * full name.
	 */
	public class List {
		private String add_time_txt;
		private String fuel_station;
		private String apply_amount;
		private String unit_price;
		public String getUnit_price() {
			return unit_price;
		}
		public void setUnit_price(String unit_price) {
			this.unit_price = unit_price;
		}
		public String getLitre() {
			return litre;
		}
		public void setLitre(String litre) {
			this.litre = litre;
		}
		public String getRecharge_reason() {
			return recharge_reason;
		}
		public void setRecharge_reason(String recharge_reason) {
			this.recharge_reason = recharge_reason;
		}
		public String getRefuse_reason() {
			return refuse_reason;
		}
		public void setRefuse_reason(String refuse_reason) {
			this.refuse_reason = refuse_reason;
		}
		public String getActual_payment_amount() {
			return actual_payment_amount;
		}
		public void setActual_payment_amount(String actual_payment_amount) {
			this.actual_payment_amount = actual_payment_amount;
		}
		public String getStatus_txt() {
			return status_txt;
		}
		public void setStatus_txt(String status_txt) {
			this.status_txt = status_txt;
		}
		/**
		 * Fields declared below the accessors that use them still compile, because Java resolves
		 * fields across the whole class body.
		 */
		private String litre;
		private String recharge_reason;
		private String refuse_reason;
		private String actual_payment_amount;
		private String status_txt;
		private String id;
		private String fuel_address;
		/**
		 * status and type are ints that start at 0. Status_txt is a separate string that is never
		 * derived from status, so the two can disagree unless the caller sets both.
		 */
		private int status;
		private String card_no;
		private int type;
		
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getFuel_address() {
			return fuel_address;
		}
		public void setFuel_address(String fuel_address) {
			this.fuel_address = fuel_address;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getFuel_station() {
			return fuel_station;
		}
		public void setFuel_station(String fuel_station) {
			this.fuel_station = fuel_station;
		}
		public String getCard_no() {
			return card_no;
		}
		public void setCard_no(String card_no) {
			this.card_no = card_no;
		}
		public String getAdd_time_txt() {
			return add_time_txt;
		}
		public void setAdd_time_txt(String add_time_txt) {
			this.add_time_txt = add_time_txt;
		}
		public String getOperation_time_txt() {
			return operation_time_txt;
		}
		public void setOperation_time_txt(String operation_time_txt) {
			this.operation_time_txt = operation_time_txt;
		}
		public String getApply_amount() {
			return apply_amount;
		}
		public void setApply_amount(String apply_amount) {
			this.apply_amount = apply_amount;
		}
		public String getApply_user_type() {
			return apply_user_type;
		}
		public void setApply_user_type(String apply_user_type) {
			this.apply_user_type = apply_user_type;
		}
		public String getCar_number() {
			return car_number;
		}
		public void setCar_number(String car_number) {
			this.car_number = car_number;
		}
		public String getApply_user_name() {
			return apply_user_name;
		}
		public void setApply_user_name(String apply_user_name) {
			this.apply_user_name = apply_user_name;
		}
		/**
		 * These four fields belong to the same record as those above. Their placement in the class
		 * has no effect on behavior.
		 */
		private String operation_time_txt;
		private String apply_user_type;
		private String car_number;
		private String apply_user_name;
	}

	public class Data {
		/**
		 * The list is null until setList is called, and it holds the inner List records.
		 */
		private ArrayList<List> list;

		public ArrayList<List> getList() {
			return list;
		}

		/**
		 * The ArrayList is stored as passed in, not copied, so the caller and this object share
		 * it.
		 */
		public void setList(ArrayList<List> list) {
			this.list = list;
		}

	}
}
