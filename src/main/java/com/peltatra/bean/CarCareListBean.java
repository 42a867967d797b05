/*
 * Holds a maintenance list result as a plain object graph. The outer bean carries one Data. Data
 * carries a count, a total amount string and an ArrayList of List records, and each List is a flat
 * set of fields for one maintenance request. No method computes or validates anything: each getter
 * returns the stored reference or primitive, and each setter overwrites it. Data and List are
 * non-static inner classes, so each instance is tied to an enclosing CarCareListBean and must be
 * created through one. Unset String and list fields read as null, and unset int fields read as 0.
 */
package com.peltatra.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 保养列表
 */
public class CarCareListBean extends BaseBean implements Serializable{

	/**
	 * Null until setData is called, so a caller reading getData().getList() has to null-check both
	 * levels.
	 */
	private Data data;


	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Returns the held Data object itself, not a copy, so changes made through it show up in this
	 * bean.
	 */
	public Data getData() {
		return this.data;
	}


	/**
	 * Because this is an inner class, serializing a Data also writes the enclosing CarCareListBean
	 * it points to, and that class is Serializable too. No serialVersionUID is declared, so the
	 * JVM derives one from the class shape, and adding or removing a field changes it for
	 * previously serialized instances.
	 */
	public class Data implements Serializable{

		/**
		 * 数量
		 */
		private int count;
		/**
		 * Kept as a String, unlike count. Nothing here parses it or checks it against the
		 * per-record total_amount values, so any sum has to be worked out by the caller.
		 */
		private String total_amount;
		/**
		 * 列表数据
		 */
		private ArrayList<List> list;


		/**
		 * Stores the caller's list object itself, so later changes to that list are visible
		 * through getList.
		 */
		public void setList(ArrayList<List> list) {
			this.list = list;
		}

		/**
		 * Returns null, not an empty list, if setList was never called.
		 */
		public ArrayList<List> getList() {
			return this.list;
		}


		/**
		 * count is independent of list: setting one does not change the other, so count can differ
		 * from getList().size().
		 */
		public void setCount(int count) {
			this.count = count;
		}

		public int getCount() {
			return this.count;
		}

		public String getTotal_amount() {
			return total_amount;
		}

		public void setTotal_amount(String total_amount) {
			this.total_amount = total_amount;
		}
	}

	/**
	 * One maintenance record. Inside CarCareListBean this name shadows java.util.List, so
	 * ArrayList<List> above means a list of these records, and importing java.util.List into this
	 * file would clash with it.
	 */
	public class List implements Serializable{

		/**
		 * 保养id
		 */
		private String id;
		/**
		 * 司机id
		 */
		private String driver_id;
		/**
		 * 司机名称
		 */
		private String driver_name;
		/**
		 * 司机手机号
		 */
		private String driver_phone;
		/**
		 * 车辆类型
		 */
		private int car_type;
		/**
		 * 车辆id
		 */
		private String car_id;
		/**
		 * 车牌号
		 */
		private String car_number;
		/**
		 * 挂车的车辆id
		 */
		private String trailer_id;
		/**
		 * 挂车牌号
		 */
		private String car_number_trailer;
		/**
		 * 车主id
		 */
		private String car_owner_id;
		/**
		 * 车主名称
		 */
		private String car_owner_name;
		/**
		 * 车主绑定id
		 */
		private String car_owner_bind_id;
		/**
		 * 车辆司机id
		 */
		private String car_driver_id;
		/**
		 * 预约时间
		 */
		private String appointment_time;
		/**
		 * 保养厂家id
		 */
		private String maintenance_shop_id;
		/**
		 * 保养厂家名称
		 */
		private String maintenance_shop;

		/**
		 * 保养厂家联系电话
		 */
		private String maintenance_shop_contact_phone;

		/**
		 * 保养厂家地址
		 */
		private String maintenance_shop_address;
		/**
		 * 保养厂家联系人
		 */
		private String maintenance_shop_contact_person;
		/**
		 * 保养厂家经度
		 */
		private String maintenance_shop_longitude;
		/**
		 * 保养厂家纬度
		 */
		private String maintenance_shop_latitude;
		/**
		 * 申请备注
		 */
		private String application_remark;
		/**
		 * 保养项目总金额
		 */
		private String total_amount;
		/**
		 * 保养厂家备注
		 */
		private String maintenance_shop_remark;
		/**
		 * 保养前车辆照片1（最多3张）
		 */
		private String under_upkeep_photo1;
		/**
		 * 保养前车辆照片2（最多3张）
		 */
		private String under_upkeep_photo2;
		/**
		 * 保养前车辆照片3（最多3张）
		 */
		private String under_upkeep_photo3;
		/**
		 * 保养后车辆照片1（最多3张）
		 */
		private String after_upkeep_photo1;
		/**
		 * 保养后车辆照片2（最多3张）
		 */
		private String after_upkeep_photo2;
		/**
		 * 保养后车辆照片3（最多3张）
		 */
		private String after_upkeep_photo3;
		/**
		 * 保养账单照片1（最多3张）
		 */
		private String upkeep_bill_photo1;
		/**
		 * 保养账单照片2（最多3张）
		 */
		private String upkeep_bill_photo2;
		/**
		 * 保养账单照片3（最多3张）
		 */
		private String upkeep_bill_photo3;
		/**
		 * 车辆行驶公里数
		 */
		private String kilometers;
		/**
		 * 账单时间
		 */
		private String bill_time;
		/**
		 * 完成时间
		 */
		private String finish_time;
		/**
		 * 状态
		 */
		private int status;
		/**
		 * 车队id
		 */
		private String group_id;
		/**
		 * 车队名称
		 */
		private String group_name;
		/**
		 * 是否删除
		 */
		private int is_del;
		/**
		 * 变更时间
		 */
		private String change_time;
		/**
		 * 车牌号 组装显示
		 */
		private String car_number_txt;
		/**
		 * 调度审核管理员id
		 */
		private String dispatch_audit_admin_id;
		/**
		 * 调度审核管理员姓名
		 */
		private String dispatch_audit_admin_name;
		/**
		 * 调度审核时间
		 */
		private String dispatch_audit_time;
		/**
		 * 备注
		 */
		private String remark;
		/**
		 * 保养方案
		 */
		private String upkeep_program;
		/**
		 * 结算时间
		 */
		private String settlement_time;
		/**
		 * 申请人id
		 */
		private String apply_user_id;
		/**
		 * 申请人姓名
		 */
		private String apply_user_name;
		/**
		 * Like every text field here, it is stored verbatim with no format check.
		 */
		private String apply_user_phone;
		/**
		 * 运营结算时间
		 */
		private String operation_settlement_time;
		/**
		 * 申请时间
		 */
		private String apply_time;
		/**
		 * 申请人类型
		 */
		private int apply_user_type;
		/**
		 * A String, while car_type, status and apply_user_type are ints, so comparisons on it must
		 * use equals rather than ==.
		 */
		private String upkeep_program_type;
		/**
		 * Sits beside the dispatch audit fields, but nothing here sets or clears it when status
		 * changes.
		 */
		private String dispatch_reject_reason;
		/**
		 * 更新人id
		 */
		private String update_admin_id;
		/**
		 * 更新人名称
		 */
		private String update_admin_name;



		/**
		 * Ids in this record are Strings, so compare them with equals. An unset id reads as null.
		 */
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}


		public String getDriver_id() {
			return driver_id;
		}

		public void setDriver_id(String driver_id) {
			this.driver_id = driver_id;
		}


		public String getDriver_name() {
			return driver_name;
		}

		public void setDriver_name(String driver_name) {
			this.driver_name = driver_name;
		}


		public String getDriver_phone() {
			return driver_phone;
		}

		public void setDriver_phone(String driver_phone) {
			this.driver_phone = driver_phone;
		}


		/**
		 * Returns 0 when never set, so 0 cannot be told apart from an absent value.
		 */
		public int getCar_type() {
			return car_type;
		}

		public void setCar_type(int car_type) {
			this.car_type = car_type;
		}


		public String getCar_id() {
			return car_id;
		}

		public void setCar_id(String car_id) {
			this.car_id = car_id;
		}


		public String getCar_number() {
			return car_number;
		}

		public void setCar_number(String car_number) {
			this.car_number = car_number;
		}


		public String getTrailer_id() {
			return trailer_id;
		}

		public void setTrailer_id(String trailer_id) {
			this.trailer_id = trailer_id;
		}


		public String getCar_number_trailer() {
			return car_number_trailer;
		}

		public void setCar_number_trailer(String car_number_trailer) {
			this.car_number_trailer = car_number_trailer;
		}


		public String getCar_owner_id() {
			return car_owner_id;
		}

		public void setCar_owner_id(String car_owner_id) {
			this.car_owner_id = car_owner_id;
		}


		public String getCar_owner_name() {
			return car_owner_name;
		}

		public void setCar_owner_name(String car_owner_name) {
			this.car_owner_name = car_owner_name;
		}


		public String getCar_owner_bind_id() {
			return car_owner_bind_id;
		}

		public void setCar_owner_bind_id(String car_owner_bind_id) {
			this.car_owner_bind_id = car_owner_bind_id;
		}


		public String getCar_driver_id() {
			return car_driver_id;
		}

		public void setCar_driver_id(String car_driver_id) {
			this.car_driver_id = car_driver_id;
		}


		/**
		 * Times throughout this record are kept as text with no format enforced, so ordering or
		 * arithmetic on them needs parsing by the caller first.
		 */
		public String getAppointment_time() {
			return appointment_time;
		}

		public void setAppointment_time(String appointment_time) {
			this.appointment_time = appointment_time;
		}


		public String getMaintenance_shop_id() {
			return maintenance_shop_id;
		}

		public void setMaintenance_shop_id(String maintenance_shop_id) {
			this.maintenance_shop_id = maintenance_shop_id;
		}


		public String getMaintenance_shop() {
			return maintenance_shop;
		}

		public void setMaintenance_shop(String maintenance_shop) {
			this.maintenance_shop = maintenance_shop;
		}


		public String getMaintenance_shop_contact_phone() {
			return maintenance_shop_contact_phone;
		}

		public void setMaintenance_shop_contact_phone(String maintenance_shop_contact_phone) {
			this.maintenance_shop_contact_phone = maintenance_shop_contact_phone;
		}

		public String getMaintenance_shop_address() {
			return maintenance_shop_address;
		}

		public void setMaintenance_shop_address(String maintenance_shop_address) {
			this.maintenance_shop_address = maintenance_shop_address;
		}

		public String getMaintenance_shop_contact_person() {
			return maintenance_shop_contact_person;
		}

		public void setMaintenance_shop_contact_person(String maintenance_shop_contact_person) {
			this.maintenance_shop_contact_person = maintenance_shop_contact_person;
		}

		/**
		 * Coordinates are held as text, so a caller needing numbers must parse them. For example,
		 * Double.parseDouble on "121.5" gives 121.5, while a null value throws
		 * NullPointerException and an empty one throws NumberFormatException.
		 */
		public String getMaintenance_shop_longitude() {
			return maintenance_shop_longitude;
		}

		public void setMaintenance_shop_longitude(String maintenance_shop_longitude) {
			this.maintenance_shop_longitude = maintenance_shop_longitude;
		}


		public String getMaintenance_shop_latitude() {
			return maintenance_shop_latitude;
		}

		public void setMaintenance_shop_latitude(String maintenance_shop_latitude) {
			this.maintenance_shop_latitude = maintenance_shop_latitude;
		}


		public String getApplication_remark() {
			return application_remark;
		}

		public void setApplication_remark(String application_remark) {
			this.application_remark = application_remark;
		}


		/**
		 * The record's own amount as text. It is a separate field from Data's total_amount of the
		 * same name, and neither updates the other.
		 */
		public String getTotal_amount() {
			return total_amount;
		}

		public void setTotal_amount(String total_amount) {
			this.total_amount = total_amount;
		}


		public String getMaintenance_shop_remark() {
			return maintenance_shop_remark;
		}

		public void setMaintenance_shop_remark(String maintenance_shop_remark) {
			this.maintenance_shop_remark = maintenance_shop_remark;
		}


		/**
		 * Photos are three fixed slots per stage rather than a list. A caller gathering them reads
		 * photo1 to photo3 and skips null ones, and a fourth photo has no field to go in.
		 */
		public String getUnder_upkeep_photo1() {
			return under_upkeep_photo1;
		}

		public void setUnder_upkeep_photo1(String under_upkeep_photo1) {
			this.under_upkeep_photo1 = under_upkeep_photo1;
		}


		public String getUnder_upkeep_photo2() {
			return under_upkeep_photo2;
		}

		public void setUnder_upkeep_photo2(String under_upkeep_photo2) {
			this.under_upkeep_photo2 = under_upkeep_photo2;
		}


		public String getUnder_upkeep_photo3() {
			return under_upkeep_photo3;
		}

		public void setUnder_upkeep_photo3(String under_upkeep_photo3) {
			this.under_upkeep_photo3 = under_upkeep_photo3;
		}


		public String getAfter_upkeep_photo1() {
			return after_upkeep_photo1;
		}

		public void setAfter_upkeep_photo1(String after_upkeep_photo1) {
			this.after_upkeep_photo1 = after_upkeep_photo1;
		}


		public String getAfter_upkeep_photo2() {
			return after_upkeep_photo2;
		}

		public void setAfter_upkeep_photo2(String after_upkeep_photo2) {
			this.after_upkeep_photo2 = after_upkeep_photo2;
		}


		public String getAfter_upkeep_photo3() {
			return after_upkeep_photo3;
		}

		public void setAfter_upkeep_photo3(String after_upkeep_photo3) {
			this.after_upkeep_photo3 = after_upkeep_photo3;
		}


		public String getUpkeep_bill_photo1() {
			return upkeep_bill_photo1;
		}

		public void setUpkeep_bill_photo1(String upkeep_bill_photo1) {
			this.upkeep_bill_photo1 = upkeep_bill_photo1;
		}


		public String getUpkeep_bill_photo2() {
			return upkeep_bill_photo2;
		}

		public void setUpkeep_bill_photo2(String upkeep_bill_photo2) {
			this.upkeep_bill_photo2 = upkeep_bill_photo2;
		}


		public String getUpkeep_bill_photo3() {
			return upkeep_bill_photo3;
		}

		public void setUpkeep_bill_photo3(String upkeep_bill_photo3) {
			this.upkeep_bill_photo3 = upkeep_bill_photo3;
		}


		/**
		 * Held as a String, so numeric comparison needs parsing first. Comparing the strings
		 * directly would put "900" after "1000".
		 */
		public String getKilometers() {
			return kilometers;
		}

		public void setKilometers(String kilometers) {
			this.kilometers = kilometers;
		}


		public String getBill_time() {
			return bill_time;
		}

		public void setBill_time(String bill_time) {
			this.bill_time = bill_time;
		}


		public String getFinish_time() {
			return finish_time;
		}

		public void setFinish_time(String finish_time) {
			this.finish_time = finish_time;
		}


		/**
		 * The meaning of each status value is not defined in this class, and an unset status reads
		 * as 0.
		 */
		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}


		public String getGroup_id() {
			return group_id;
		}

		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}


		/**
		 * An int flag rather than a boolean, reading 0 when unset.
		 */
		public int getIs_del() {
			return is_del;
		}

		public void setIs_del(int is_del) {
			this.is_del = is_del;
		}


		public String getChange_time() {
			return change_time;
		}

		public void setChange_time(String change_time) {
			this.change_time = change_time;
		}


		public String getDispatch_audit_admin_id() {
			return dispatch_audit_admin_id;
		}

		public void setDispatch_audit_admin_id(String dispatch_audit_admin_id) {
			this.dispatch_audit_admin_id = dispatch_audit_admin_id;
		}


		public String getDispatch_audit_admin_name() {
			return dispatch_audit_admin_name;
		}

		public void setDispatch_audit_admin_name(String dispatch_audit_admin_name) {
			this.dispatch_audit_admin_name = dispatch_audit_admin_name;
		}


		public String getSettlement_time() {
			return settlement_time;
		}

		public void setSettlement_time(String settlement_time) {
			this.settlement_time = settlement_time;
		}


		public String getApply_user_name() {
			return apply_user_name;
		}

		public void setApply_user_name(String apply_user_name) {
			this.apply_user_name = apply_user_name;
		}

		public String getApply_user_phone() {
			return apply_user_phone;
		}

		public void setApply_user_phone(String apply_user_phone) {
			this.apply_user_phone = apply_user_phone;
		}

		public String getOperation_settlement_time() {
			return operation_settlement_time;
		}

		public void setOperation_settlement_time(String operation_settlement_time) {
			this.operation_settlement_time = operation_settlement_time;
		}


		public String getGroup_name() {
			return group_name;
		}

		public void setGroup_name(String group_name) {
			this.group_name = group_name;
		}


		/**
		 * A separately stored field. This getter does not build it from car_number and
		 * car_number_trailer; it returns whatever was set.
		 */
		public String getCar_number_txt() {
			return car_number_txt;
		}

		public void setCar_number_txt(String car_number_txt) {
			this.car_number_txt = car_number_txt;
		}


		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}


		public String getUpkeep_program() {
			return upkeep_program;
		}

		public void setUpkeep_program(String upkeep_program) {
			this.upkeep_program = upkeep_program;
		}


		public String getApply_time() {
			return apply_time;
		}

		public void setApply_time(String apply_time) {
			this.apply_time = apply_time;
		}


		public int getApply_user_type() {
			return apply_user_type;
		}

		public void setApply_user_type(int apply_user_type) {
			this.apply_user_type = apply_user_type;
		}

		public String getApply_user_id() {
			return apply_user_id;
		}

		public void setApply_user_id(String apply_user_id) {
			this.apply_user_id = apply_user_id;
		}

		public String getUpkeep_program_type() {
			return upkeep_program_type;
		}

		public void setUpkeep_program_type(String upkeep_program_type) {
			this.upkeep_program_type = upkeep_program_type;
		}

		public String getDispatch_reject_reason() {
			return dispatch_reject_reason;
		}

		public void setDispatch_reject_reason(String dispatch_reject_reason) {
			this.dispatch_reject_reason = dispatch_reject_reason;
		}

		public String getDispatch_audit_time() {
			return dispatch_audit_time;
		}

		public void setDispatch_audit_time(String dispatch_audit_time) {
			this.dispatch_audit_time = dispatch_audit_time;
		}

		public String getUpdate_admin_id() {
			return update_admin_id;
		}

		public void setUpdate_admin_id(String update_admin_id) {
			this.update_admin_id = update_admin_id;
		}

		public String getUpdate_admin_name() {
			return update_admin_name;
		}

		/**
		 * Like every setter here, it overwrites the field without checks and accepts null.
		 */
		public void setUpdate_admin_name(String update_admin_name) {
			this.update_admin_name = update_admin_name;
		}
	}

}
