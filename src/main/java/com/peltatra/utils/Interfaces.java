/*
 * Holds the table of endpoint URLs: one base address is chosen from the TEST flag, and every other
 * field is that base followed by a fixed path. Almost all paths sit under /api, while a few, such
 * as the two agreement pages and the car information page, are .html paths under the same base.
 * The fields are plain public statics, not constants, and all of them are computed once, in
 * declaration order, when the class is initialized. GET_BOX_UP_BASE and TICKET_BASE hold the same
 * path and so the same URL.
 */
package com.peltatra.utils;

/**
 * The class has no methods, so every use is a direct read of class-level fields shared by the
 * whole process.
 */
public class Interfaces {

    /**
     * TEST has no initializer, so it is false when HTTPHEAD is computed and the non-test base is
     * used. Assigning TEST at run time changes no URL here, because touching the field first
     * initializes the class and fixes HTTPHEAD and every field built from it. The test base is
     * used only if this declaration itself gives TEST the value true.
     */
    public static boolean TEST;
    /**
     * The chosen base has no trailing slash, so every path below starts with "/"; for example,
     * LOGIN becomes the non-test base followed by "/api/login". Reassigning HTTPHEAD later changes
     * neither LOGIN nor any other field, because each holds its own concatenated string. A field
     * that uses HTTPHEAD by simple name must be declared after it, since such a forward reference
     * in a static initializer does not compile.
     */
    public static String HTTPHEAD = TEST?"http://test.freight.example":"https://freight.example";

    //协议
    public static String AUTH = HTTPHEAD + "/driveragreement.html";
    /**
     * AUTH and USETAUTH name .html paths rather than /api paths, so what they address is a page,
     * not one of the service calls listed below.
     */
    public static String USETAUTH = HTTPHEAD + "/driverprivateagreement.html";
    //登录获取用户信息
    public static String LOGIN = HTTPHEAD + "/api/login";
    //登录信息
    public static String USERINFO = HTTPHEAD+"/api/userinfo";

    //获得聊天的token
    public static String GETCHAT_TOKEN = HTTPHEAD + "/api/rongcloud/info";
    //获得首页列表
    public static String HOME_LIST = HTTPHEAD + "/api/task/grabsinglelist";
    //我的任务列表
    public static String MY_DUTY_LIST = HTTPHEAD + "/api/task/mytask";
    //抢单
    public static String ROB_DUTY = HTTPHEAD + "/api/task/checkgrabsingle";
    //接单
    public static String ACCEPT_DUTY = HTTPHEAD + "/api/task/claimtask";
    //上传图片
    public static String UPIMAGE = HTTPHEAD + "/api/upload/image";
    //上传图片到OSS
    public static String UPIMAGE_OSS = HTTPHEAD + "/api/upload/aliossuploadimage";
    //上传语音
    public static String UPVOICE = HTTPHEAD + "/api/intercom/submit";
    //个人基本信息认证
    public static String USER_INFO_AUTH = HTTPHEAD + "/api/user/authenticate";
    //提交箱号
    public static String POST_BOX_NUM = HTTPHEAD + "/api/task/submitcustomernumber";
    //获取箱号前缀
    public static String POST_BOX_PREFIX = HTTPHEAD + "/api/task/getcontainerno";
    //获取个人认证的数据
    public static String GET_USER_AUTH_DATA = HTTPHEAD + "/api/user/authenticateinfo";
    //设置用户头像
    public static String SET_USER_HEAD = HTTPHEAD + "/api/user/avatar";
    //获取任务详情
    public static String GET_DUTY_DETAIL = HTTPHEAD + "/api/task/detailed";
    //获取短信验证码
    public static String GET_CODE = HTTPHEAD + "/api/verify";
    // 设置新密码
    public static String SET_NEW_PSW = HTTPHEAD + "/api/register/reset";
    // 提交客服磅单图片
    public static String POST_TICKET = HTTPHEAD + "/api/task/submitbillphoto";
    // 上班和下班
    public static String GET_WORK_DATA = HTTPHEAD+"/api/user/getclock";
    /**
     * Pairs with GET_WORK_DATA: the read path is /api/user/getclock and the write path is
     * /api/user/clock, differing only by the get prefix. Like every field here it is not final, so
     * any code can overwrite it for the rest of the process, and only readers of this field see
     * the new value.
     */
    public static String SET_WORK_DATA = HTTPHEAD+"/api/user/clock";
    // 任务类型数量
    public static String GET_DUTY_COUNTS = HTTPHEAD+"/api/task/mytaskcount";
    // 消息数量
    public static String GET_MSG_COUNTS = HTTPHEAD+"/api/user/unreadmsg";
    // 获取发布任务的基础数据
    public static String GET_PUB_BASE_DATA = HTTPHEAD+"/api/task/getapptaskparameter";
    // 获取用户消息列表
    public static String GET_USER_MESSAGE_LIST = HTTPHEAD+"/api/user/usermsg";
    // 设置消息已经读取
    public static String SET_MSG_READ =HTTPHEAD+"/api/user/seemsg";
    // 发布任务
    public static String PUB_DUTY = HTTPHEAD+"/api/task/appreleasetask";
    // 发布任务报价提醒
    public static String PUB_DUTY_REMIND = HTTPHEAD+"/api/Task/getSingleOperationalQuotation";
    // 获取公告列表
    public static String GET_NOTICE = HTTPHEAD+"/api/user/announce";
    // 获取版本信息
    public static String VERSION = HTTPHEAD+"/api/checkversion";
    // 确认公告信息
    public static String GET_HOME_NOTICE = HTTPHEAD+"/api/announce/is_read";
    // 确认有效公告
    public static String SET_HOME_NOTICE = HTTPHEAD+"/api/announce/read";
    // 检测是否有未确认信息
    public static String GET_OIL_REPAIR_NOTICE = HTTPHEAD+"/api/user/notice/unconfirmed";
    // 我的收入列表
    public static String MY_INCOME_LIST = HTTPHEAD+"/api/user/driverincome";
    // 获取身份证到期时间设置信息
    public static String GET_CARD_REMIND = HTTPHEAD+"/api/apply/parameter";
    // 设置提醒
    public static String SET_CARD_REMIND = HTTPHEAD+"/api/apply/submit";
    // 删除我的数据
    public static String DELETE_MY_ITEM = HTTPHEAD+"/api/task/drivertaskdel";
    // 提交地理位置
    public static String POST_LOCAL = HTTPHEAD + "/api/position/submit";
    // 油卡基础数据
    public static String OIL_BASE = HTTPHEAD + "/api/fuel/applycheck";
    // 申请充值
    public static String OIL_APPLY = HTTPHEAD + "/api/fuel/applyfuel";
    // 申请充值列表
    public static String OIL_LIST = HTTPHEAD + "/api/fuel/list";
    // 删除个人油卡
    public static String OIL_CARD_DEL = HTTPHEAD + "/api/fuel/del";
    // 取消充值申请
    public static String OIL_APPLY_CANCLE = HTTPHEAD + "/api/fuel/cancelapply";
    // 确认充值
    public static String OIL_CONFIRM = HTTPHEAD + "/api/fuel/confirmfueltopup";
    // 版本开关
    public static String APP_SWITCH = HTTPHEAD+"/api/versionswitch";
    // 维修厂信息
    public static String REPAIR_FACTORY = HTTPHEAD + "/api/maintenance/getmaintenanceshopinfo";
    // 申请维修
    public static String REPAIR_APPLY = HTTPHEAD + "/api/maintenance/applymaintenance";
    // 修改维修信息
    public static String REPAIR_APPLY_EDIT = HTTPHEAD + "/api/maintenance/modify";
    // 申请记录列表
    public static String REPAIR_LIST = HTTPHEAD + "/api/maintenance/list";
    // 维修申请删除
    public static String REPAIR_ITEM_DELETE = HTTPHEAD + "/api/maintenance/del";
    // 车辆确认
    public static String REPAIR_CONFIRM = HTTPHEAD + "/api/maintenance/confirmmaintenance";
    // 维修凭证
    public static String REPAIR_IMG_LIST = HTTPHEAD + "/api/maintenance/getmaintenancephoto";
    // 申请金额
    public static String APPLY_MONEY = HTTPHEAD + "/api/advancewage/applyadvance";
    // 预支申请记录
    public static String APPLY_MONEY_RECORD = HTTPHEAD + "/api/advancewage/list";
    // 已经支取出
    public static String APPLY_HAD_MONEY_RECORD = HTTPHEAD + "/api/salary/advance";
    // 删除申请记录
    public static String APPLY_RECORD_DELETE = HTTPHEAD + "/api/advancewage/del";
    // 申请开票页面接口
    public static String GET_BOX_UP_BASE = HTTPHEAD + "/api/ticket/parameter";
    // 通联开票上传
    public static String UP_TICKET_IMAGES = HTTPHEAD + "/api/ticket/submit";
    // 我的工资
    public static String GET_WAGE_DATA = HTTPHEAD + "/api/salary/details";
    // 获取有货状态的任务
    public static String GET_DUTY_FREIGHT_LIST = HTTPHEAD + "/api/task/mycheckedtask";
    // 有货任务筛选条件
    public static String GET_DUTY_FREIGHT_FILTER = HTTPHEAD + "/api/task/getmycheckedtaskparameter";
    // 有货状态其他数据
    public static String GET_DUTY_FREIGHT_OTHER = HTTPHEAD + "/api/salary/other";
    // 判断是否存在箱号
    public static String CHECK_BOX_NUM = HTTPHEAD + "/api/task/isExistCustomerNumber";
    // 提交拒绝的图片
    public static String POST_REJECT_IMG= HTTPHEAD + "/api/task/submitrejectbillphoto";
    // 通联开票状态列表
    public static String TICKET_LIST = HTTPHEAD + "/api/ticket/list";
    // 通联开票基础数据
    public static String TICKET_BASE = HTTPHEAD + "/api/ticket/parameter";
    // 通联开票图片列表
    public static String TICKET_IMAGE_LIST = HTTPHEAD + "/api/ticket/ticketlist";
    //会议列表
    public static String MEETLIST = HTTPHEAD + "/api/meeting/list";
    //新会议
    public static String MEET_NEW =  HTTPHEAD + "/api/meeting/content";
    //签到
    public static String MEET_SIGN =  HTTPHEAD + "/api/meeting/confirm";
    //对讲列表
    public static String TALK_LIST =  HTTPHEAD + "/api/intercom/list";
    //车辆说明书
    public static String CAR_INFO = HTTPHEAD + "/carinfo/index.html";
    //修改任务
    public static String EDIT_DUTY_BOX =  HTTPHEAD + "/api/task/modifytask";
    //修改自己发布的任务
    public static String EDIT_DUTY_BASE =  HTTPHEAD + "/api/task/modifyselfpublishtask";
    //修改车信息
    public static String EDIT_DUTY_CAR =  HTTPHEAD + "/api/task/modifydrivertaskcarnumber";
    //获取试卷
    public static String TEST_PAPER_LIST =  HTTPHEAD + "/api/meeting/examination";
    //获取车辆绑定列表
    public static String CAR_LIST =  HTTPHEAD + "/api/bind/car/list";
    //车主司机绑定
    public static String CAR_BIND =  HTTPHEAD + "/api/bind/car/bind";
    //车主司机解绑
    public static String CAR_UNBIND =  HTTPHEAD + "/api/bind/car/unbind";
    //车辆绑定历史列表
    public static String CAR_LIST_HISTORY =  HTTPHEAD + "/api/task/getdriverhistoryusecar";
    //登录获取车主token
    public static String CAR_OWN_TOKEN =  HTTPHEAD + "/api/user/getcarownertoken";
    //安全教育列表
    public static String SAFE_EDUCATION_LIST =  HTTPHEAD + "/api/traffic/train/list";
    //安全教育详情
    public static String SAFE_EDUCATION_DETAIL =  HTTPHEAD + "/api/traffic/train/content";
    //安全教育阅读
    public static String SAFE_EDUCATION_PROGRESS =  HTTPHEAD + "/api/traffic/train/progress";
    //安全教育试卷
    public static String SAFE_EDUCATION_TEST =  HTTPHEAD + "/api/traffic/train/test";
    //安全教育试卷提交
    public static String SAFE_EDUCATION_TEST_POST =  HTTPHEAD + "/api/traffic/train/submit";
    //安全教育签到确认
    public static String SAFE_EDUCATION_SIGN =  HTTPHEAD + "/api/traffic/train/confirm";
    //安全教育测试分数积分
    public static String SAFE_EDUCATION_RECORD =  HTTPHEAD + "/api/traffic/train/test/info";
    //车辆检查列表
    public static String CAR_CHECK_LIST =  HTTPHEAD + "/api/traffic/monthly/inspection/list";
    //车辆检查列表详情
    public static String CAR_CHECK_ITEM_LIST =  HTTPHEAD + "/api/traffic/monthly/inspection/subject";
    //车辆检查填写车辆列表
    public static String CAR_CHECK_CAR_LIST =  HTTPHEAD + "/api/traffic/monthly/inspection/car/list";
    //车辆检查提交
    public static String CAR_CHECK_CAR_POST =  HTTPHEAD + "/api/traffic/monthly/inspection/submit";
    //车辆检查列表历史
    public static String CAR_CHECK_LIST_HISTORY =  HTTPHEAD + "/api/traffic/monthly/inspection/history/list";
    //车辆检查列表历史详情
    public static String CAR_CHECK_DETAIL =  HTTPHEAD + "/api/traffic/monthly/inspection/info";
    //申请保养
    public static String CAR_CARE_APPLY =  HTTPHEAD + "/api/upkeep/apply";
    //修改保养
    public static String CAR_CARE_APPLY_EDIT =  HTTPHEAD + "/api/upkeep/modify";
    //保养列表
    public static String CAR_CARE_LIST =  HTTPHEAD + "/api/upkeep/list";
    //删除保养申请
    public static String CAR_CARE_DELETE =  HTTPHEAD + "/api/upkeep/del";
    //保养列表详情
    public static String CAR_CARE_DETAIL =  HTTPHEAD + "/api/upkeep/info";
    //获取全部用户列表
    public static String GET_ALL_RONGYUN_LIST =  HTTPHEAD + "/api/rongcloud/user/list";
    //创建聊天组
    public static String ADD_CHAT_GROUP =  HTTPHEAD + "/api/rongcloud/create/group";
    //添加组用户
    public static String ADD_USER_CHAT_GROUP =  HTTPHEAD + "/api/rongcloud/group/member/add";
    //删除组用户
    public static String DEL_USER_CHAT_GROUP =  HTTPHEAD + "/api/rongcloud/group/member/del";
    //修改聊天组名称
    public static String EDIT_CHAT_GROUP_NAME =  HTTPHEAD + "/api/rongcloud/edit/group/name";
    //获取群组成员
    public static String GET_GROUP_USER =  HTTPHEAD + "/api/rongcloud/group/member";
    //获取自己的聊天组
    public static String GET_MY_GROUP =  HTTPHEAD + "/api/rongcloud/group/list";
    //解散聊天组
    public static String RELEASE_GROUP =  HTTPHEAD + "/api/rongcloud/group/dismiss";
    //车辆申请
    public static String CAR_EXAM_APPLY =  HTTPHEAD + "/api/carapply/apply";
    //车辆申请 修改
    public static String CAR_EXAM_APPLY_EDIT =  HTTPHEAD + "/api/carapply/modify";
    //车辆申请 其他信息
    public static String CAR_EXAM_OTHER_DATA =  HTTPHEAD + "/api/carapply/carinfo";
    //车辆申请 记录
    public static String CAR_EXAM_LIST =  HTTPHEAD + "/api/carapply/list";
    //车辆申请 删除
    public static String CAR_EXAM_DEL =  HTTPHEAD + "/api/carapply/del";

}
