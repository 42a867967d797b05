/*
 * Holds the detail of one dispatch order as plain data: the outer bean wraps a single Data object,
 * and every method in both classes only stores or returns one field. The prices, the times and
 * most identifiers are Strings passed through untouched, while the codes, counts and coordinates
 * are primitives that read as 0 when never set. No setter checks the ranges written beside type,
 * status or is_modify. Related fields, such as a price and its original or a photo and its click
 * time, are set independently and can disagree.
 */
package com.peltatra.bean;

public class DutyDetailBean extends BaseBean {

    /**
     * Public as well as behind accessors, so code can assign it directly and skip setData; it
     * stays null until one of the two assigns it.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing DutyDetailBean
     * and must be created through one, as outer.new Data().
     */
    public class Data {

        private String id;//派车单ID
        /**
         * An unset type reads as 0, outside both documented ranges; setType accepts any int,
         * including values above 200.
         */
        private int type;//任务类型（1~100：通用/TMS，，101~200：个性化/三方）
        private String bill_num;//单号
        private String operational_nature;//经营性质
        private String operational_nature_id;//经营性质ID
        private String container_type;//集装箱类型
        /**
         * Defaults to 0; nothing ties it to container_type.
         */
        private int container_num;//集装箱数量
        private String start_station_name;//起运地
        /**
         * Coordinates are primitive doubles, so a missing value reads as 0.0, and an unset point
         * cannot be told apart from a real point at 0.0, 0.0 through these getters alone.
         */
        private double start_station_longitude;//起运地坐标经度
        private double start_station_latitude;//起运地坐标纬度
        private String end_station_name;//目的地
        private double end_station_longitude;//目的地坐标经度
        private double end_station_latitude;//目的地坐标纬度
        /**
         * Times are Strings kept as received; nothing here parses them or checks that end_time
         * falls after start_time.
         */
        private String start_time;//发车时间
        private String end_time;//预计回场时间
        private String customer_name;//客户名称
        private String customer_id;//客户ID
        private String customer_number_1;//客户提箱单号
        private String customer_number_2;//预约号1
        /**
         * Each photo is set independently of its click time field declared further down, so one
         * can be present without the other.
         */
        private String bill_photo_1;//提货单图片
        private String bill_photo_2;//回场单照片
        private String add_time;//创建时间
        private String take_time;//提柜时间
        private String finish_time;//完成时间
        private String car_number;//车牌号
        private String car_id;//车辆ID
        /**
         * Prices are Strings, so combining them, for example task_price with plus_and_minus_price,
         * needs a parse that copes with null; no method here does that arithmetic.
         */
        private String task_price;//任务报价
        private String plus_and_minus_price;//增减项费用
        private String task_id;//关联任务ID
        private String admin_name;//操作人
        /**
         * Defaults to 0, which is none of the twelve listed states, so an order whose status was
         * never set reads as a state the list does not name; setStatus accepts any int.
         */
        private int status;//任务状态（1：已创建，2：已派单，3：等待提柜，4：提柜，5：等待回场，6：回场，7：已核算，8：已过账，9：已付款，10：已完场，11：完结，12：车司待完结）
        private String contacts;//联系人
        private String phone;//联系人手机号
        private String remark;//备注
        /**
         * An int, so fractional values cannot be stored; defaults to 0.
         */
        private int empty_weight;//空车公里数
        private String start_station_id;//起运地ID
        private String end_station_id;//目的地ID

        /**
         * The original_ prices sit beside the current ones with no link between them; setting
         * driver_task_price, for instance, leaves original_driver_task_price as it was.
         */
        private String original_task_price;//原报价单任务报价
        private String original_driver_task_price;//原报价单司机任务报价
        private String car_owner_task_price;//车主任务报价
        private String driver_task_price;//司机任务报价
        private String driver_plus_and_minus_price;//司机增减项
        private String car_owner_plus_and_minus_price;//车主增减项

        /**
         * Defaults to 0, the documented no value, so an order that never sets this field reads as
         * not supporting reassignment.
         */
        private int is_modify;//是否支持改派：0=否1=是（只有报价查看可以有该字段）
        private String child_id;//报价单ID（只有报价查看可以有该字段）
        private int quotation_sort;

        private String original_car_owner_task_price;//原报价单车主任务报价

        public int getQuotation_sort() {
            return quotation_sort;
        }

        public void setQuotation_sort(int quotation_sort) {
            this.quotation_sort = quotation_sort;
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

        /**
         * Returns the stored String; it is not added to task_price anywhere in this class.
         */
        public String getPlus_and_minus_price() {
            return plus_and_minus_price;
        }

        public void setPlus_and_minus_price(String plus_and_minus_price) {
            this.plus_and_minus_price = plus_and_minus_price;
        }

        public String getTask_price() {
            return task_price;
        }

        public void setTask_price(String task_price) {
            this.task_price = task_price;
        }

        public String getDriver_plus_and_minus_price() {
            return driver_plus_and_minus_price;
        }

        public void setDriver_plus_and_minus_price(String driver_plus_and_minus_price) {
            this.driver_plus_and_minus_price = driver_plus_and_minus_price;
        }

        /**
         * Driver and car owner each have their own adjustment field, separate from the general
         * plus_and_minus_price; none is derived from another.
         */
        public String getCar_owner_plus_and_minus_price() {
            return car_owner_plus_and_minus_price;
        }

        public void setCar_owner_plus_and_minus_price(String car_owner_plus_and_minus_price) {
            this.car_owner_plus_and_minus_price = car_owner_plus_and_minus_price;
        }

        public String getOriginal_task_price() {
            return original_task_price;
        }

        public void setOriginal_task_price(String original_task_price) {
            this.original_task_price = original_task_price;
        }

        public String getOriginal_driver_task_price() {
            return original_driver_task_price;
        }

        public void setOriginal_driver_task_price(String original_driver_task_price) {
            this.original_driver_task_price = original_driver_task_price;
        }

        public String getOriginal_car_owner_task_price() {
            return original_car_owner_task_price;
        }

        public void setOriginal_car_owner_task_price(String original_car_owner_task_price) {
            this.original_car_owner_task_price = original_car_owner_task_price;
        }

        /**
         * Returns the int as stored, which is 0 both when unset and when set to 0.
         */
        public int getEmpty_weight() {
            return empty_weight;
        }

        public void setEmpty_weight(int empty_weight) {
            this.empty_weight = empty_weight;
        }

        public String getStart_station_id() {
            return start_station_id;
        }

        public void setStart_station_id(String start_station_id) {
            this.start_station_id = start_station_id;
        }

        public String getEnd_station_id() {
            return end_station_id;
        }

        public void setEnd_station_id(String end_station_id) {
            this.end_station_id = end_station_id;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        /**
         * Returns the raw int; values other than 0 and 1 are not rejected on the way in.
         */
        public int getIs_modify() {
            return is_modify;
        }

        public void setIs_modify(int is_modify) {
            this.is_modify = is_modify;
        }

        public String getOperational_nature_id() {
            return operational_nature_id;
        }

        public void setOperational_nature_id(String operational_nature_id) {
            this.operational_nature_id = operational_nature_id;
        }

        public String getCar_owner_task_price() {
            return car_owner_task_price;
        }

        public void setCar_owner_task_price(String car_owner_task_price) {
            this.car_owner_task_price = car_owner_task_price;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        /**
         * These accessors come before the fields they use, which are declared after them; Java
         * lets methods refer to fields declared later in the class, so the order has no effect.
         */
        public String getBill_photo_time_2() {
            return bill_photo_time_2;
        }

        public void setBill_photo_time_2(String bill_photo_time_2) {
            this.bill_photo_time_2 = bill_photo_time_2;
        }

        public String getBill_photo_time_1() {
            return bill_photo_time_1;
        }

        public void setBill_photo_time_1(String bill_photo_time_1) {
            this.bill_photo_time_1 = bill_photo_time_1;
        }

        private String bill_photo_time_1;//提货单点击时间

        private String bill_photo_time_2;//回场单点击时间

        /**
         * Latitude and longitude are set by separate calls, so between the two a reader sees the
         * new value of one and the old value of the other.
         */
        public double getStart_station_latitude() {
            return start_station_latitude;
        }

        public void setStart_station_latitude(double start_station_latitude) {
            this.start_station_latitude = start_station_latitude;
        }

        public double getStart_station_longitude() {
            return start_station_longitude;
        }

        public void setStart_station_longitude(double start_station_longitude) {
            this.start_station_longitude = start_station_longitude;
        }

        public double getEnd_station_latitude() {
            return end_station_latitude;
        }

        public void setEnd_station_latitude(double end_station_latitude) {
            this.end_station_latitude = end_station_latitude;
        }

        public double getEnd_station_longitude() {
            return end_station_longitude;
        }

        public void setEnd_station_longitude(double end_station_longitude) {
            this.end_station_longitude = end_station_longitude;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChild_id() {
            return child_id;
        }

        public void setChild_id(String child_id) {
            this.child_id = child_id;
        }

        /**
         * From here the setters precede their getters; the order changes nothing, and each pair
         * still just writes and reads one field.
         */
        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setAdmin_name(String admin_name) {
            this.admin_name = admin_name;
        }

        public String getAdmin_name() {
            return admin_name;
        }

        /**
         * Stores any int, including values outside 1 to 12.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getContacts() {
            return contacts;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setBill_num(String bill_num) {
            this.bill_num = bill_num;
        }

        public String getBill_num() {
            return bill_num;
        }

        public void setOperational_nature(String operational_nature) {
            this.operational_nature = operational_nature;
        }

        public String getOperational_nature() {
            return operational_nature;
        }

        public void setContainer_type(String container_type) {
            this.container_type = container_type;
        }

        public String getContainer_type() {
            return container_type;
        }

        /**
         * Accepts negative counts as well; no check is made.
         */
        public void setContainer_num(int container_num) {
            this.container_num = container_num;
        }

        public int getContainer_num() {
            return container_num;
        }

        public void setStart_station_name(String start_station_name) {
            this.start_station_name = start_station_name;
        }

        public String getStart_station_name() {
            return start_station_name;
        }

        public void setEnd_station_name(String end_station_name) {
            this.end_station_name = end_station_name;
        }

        public String getEnd_station_name() {
            return end_station_name;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setCustomer_number_1(String customer_number_1) {
            this.customer_number_1 = customer_number_1;
        }

        public String getCustomer_number_1() {
            return customer_number_1;
        }

        public void setCustomer_number_2(String customer_number_2) {
            this.customer_number_2 = customer_number_2;
        }

        public String getCustomer_number_2() {
            return customer_number_2;
        }

        /**
         * Replaces the stored photo String without touching bill_photo_time_1; the two are set by
         * separate calls.
         */
        public void setBill_photo_1(String bill_photo_1) {
            this.bill_photo_1 = bill_photo_1;
        }

        public String getBill_photo_1() {
            return bill_photo_1;
        }

        /**
         * Replaces bill_photo_2 only; bill_photo_time_2 keeps whatever it held.
         */
        public void setBill_photo_2(String bill_photo_2) {
            this.bill_photo_2 = bill_photo_2;
        }

        public String getBill_photo_2() {
            return bill_photo_2;
        }

        /**
         * An unset time reads as null here, while the int and double fields read 0, so callers
         * check the two kinds differently.
         */
        public String getTake_time() {
            return take_time;
        }

        public void setTake_time(String take_time) {
            this.take_time = take_time;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        /**
         * Like the other price getters, returns the stored String as set, or null if never set.
         */
        public String getDriver_task_price() {
            return driver_task_price;
        }

        public void setDriver_task_price(String driver_task_price) {
            this.driver_task_price = driver_task_price;
        }
    }
}
