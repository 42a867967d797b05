/*
 * Describes a result built on BaseBean that carries one Data object. Data holds limit and tip
 * values as strings plus two lists, one of Fuel_station entries and one of Card_no_list entries.
 * All three nested types are non-static inner classes, so creating one needs an enclosing
 * OilBaseBean instance. A reflection-based mapper that cannot supply that outer instance may fail
 * to build them. No method computes or checks anything, and values flow in only through the
 * setters or the public field.
 */
package com.peltatra.bean;

public class OilBaseBean extends BaseBean {

	/**
	 * data is public and also has accessors, so it can be replaced directly without going through
	 * setData. It is null until assigned.
	 */
	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Each entry keeps its id, name, address and phone as unparsed strings.
	 */
	public class Fuel_station {
		private String fuel_station_id;
		private String fuel_station;
		private String address;
		private String contact_phone;
		
		public String getFuel_station_id() {
			return fuel_station_id;
		}
		public void setFuel_station_id(String fuel_station_id) {
			this.fuel_station_id = fuel_station_id;
		}
		public void setFuel_station(String fuel_station){
			this.fuel_station = fuel_station;
		}
		public String getFuel_station(){
			return this.fuel_station;
		}
		public void setAddress(String address){
			this.address = address;
		}
		public String getAddress(){
			return this.address;
		}
		public void setContact_phone(String contact_phone){
			this.contact_phone = contact_phone;
		}
		public String getContact_phone(){
			return this.contact_phone;
		}

	}

	/**
	 * Card_no_list repeats the four station fields of Fuel_station and adds a bind id and a card
	 * number. It does not extend Fuel_station, though, so one type cannot be passed where the
	 * other is expected.
	 */
	public class Card_no_list {
		private String car_fuel_card_bind_id;
		private String fuel_station_id;
		private String fuel_station;
		private String address;
		private String contact_phone;
		private String card_no;
		
		
		public String getCar_fuel_card_bind_id() {
			return car_fuel_card_bind_id;
		}
		public void setCar_fuel_card_bind_id(String car_fuel_card_bind_id) {
			this.car_fuel_card_bind_id = car_fuel_card_bind_id;
		}
		public void setFuel_station_id(String fuel_station_id){
			this.fuel_station_id = fuel_station_id;
		}
		public void setAddress(String address){
			this.address = address;
		}
		public String getAddress(){
			return this.address;
		}
		public void setContact_phone(String contact_phone){
			this.contact_phone = contact_phone;
		}
		public String getContact_phone(){
			return this.contact_phone;
		}
		public void setCard_no(String card_no){
			this.card_no = card_no;
		}
		public String getCard_no(){
			return this.card_no;
		}
		public String getFuel_station_id() {
			return fuel_station_id;
		}
		public void setFuel_station(String fuel_station) {
			this.fuel_station = fuel_station;
		}
		public String getFuel_station() {
			return fuel_station;
		}
	}

	/**
	 * The amounts and limits here, such as top_up_min, top_up_max and the recharge maxima, are
	 * strings. A caller comparing an amount against them must parse them first and handle null or
	 * non-numeric text itself.
	 */
	public class Data {
		private String fuel_proportion_max;
		private String driver_max_recharge_amount;
		private String fuel_ratio_reminder;
		public String getFuel_ratio_reminder() {
			return fuel_ratio_reminder;
		}
		public void setFuel_ratio_reminder(String fuel_ratio_reminder) {
			this.fuel_ratio_reminder = fuel_ratio_reminder;
		}
		public String getDriver_max_recharge_amount() {
			return driver_max_recharge_amount;
		}
		public void setDriver_max_recharge_amount(String driver_max_recharge_amount) {
			this.driver_max_recharge_amount = driver_max_recharge_amount;
		}
		public String getFinance_max_recharge_amount() {
			return finance_max_recharge_amount;
		}
		public void setFinance_max_recharge_amount(String finance_max_recharge_amount) {
			this.finance_max_recharge_amount = finance_max_recharge_amount;
		}
		/**
		 * Both lists start as null, not empty. Iterating the list from getFuel_station or
		 * getCard_no_list without a null check throws NullPointerException when the value was
		 * never set.
		 */
		private java.util.List<Fuel_station> fuel_station;
		private java.util.List<Card_no_list> card_no_list;
		private String tips;
		private String top_up_min;
		private String top_up_max;
		private String settlement_freight;
		private String finance_max_recharge_amount;

		public void setTips(String tips){
			this.tips = tips;
		}
		public String getTips(){
			return this.tips;
		}
		public String getTop_up_min() {
			return top_up_min;
		}
		public void setTop_up_min(String top_up_min) {
			this.top_up_min = top_up_min;
		}
		public String getTop_up_max() {
			return top_up_max;
		}
		public void setTop_up_max(String top_up_max) {
			this.top_up_max = top_up_max;
		}
		public String getSettlement_freight() {
			return settlement_freight;
		}
		public void setSettlement_freight(String settlement_freight) {
			this.settlement_freight = settlement_freight;
		}
		public void setFuel_proportion_max(String fuel_proportion_max){
			this.fuel_proportion_max = fuel_proportion_max;
		}
		public String getFuel_proportion_max(){
			return this.fuel_proportion_max;
		}
		/**
		 * The list is stored by reference, so later changes the caller makes to it are seen
		 * through the getter.
		 */
		public void setCard_no_list(java.util.List<Card_no_list> card_no_list){
			this.card_no_list = card_no_list;
		}
		public java.util.List<Card_no_list> getCard_no_list(){
			return this.card_no_list;
		}
		public void setFuel_station(java.util.List<Fuel_station> fuel_station){
			this.fuel_station = fuel_station;
		}
		public java.util.List<Fuel_station> getFuel_station(){
			return this.fuel_station;
		}

	}
}
