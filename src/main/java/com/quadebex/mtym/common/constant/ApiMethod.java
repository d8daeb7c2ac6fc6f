/*
 * Collects the string identifiers of API methods as public static final String constants, grouped
 * loosely by feature: login and passwords, process approval, supervision, tasks, notices, news and
 * dynamics, files and notes, attendance and mail. Holds no state and no logic. Every field is a
 * compile-time constant, so javac copies each value into the classes that read it, and changing a
 * value means recompiling those callers, not just this class. Values follow no single style
 * (camelCase, all lowercase, snake_case, a leading capital) and often differ from the constant's
 * name, so the value is what must be checked. Several constants share one value and are
 * interchangeable.
 */
package com.quadebex.mtym.common.constant;

/**
 * No constructor is declared, so the default public one exists, but an instance carries nothing
 * because every member is static.
 */
public class ApiMethod {
  /**
   * Separate from LOGIN (loginG), LOGIN_WITH_CAPTCHE and LOGIN_HAND; the four login constants hold
   * four different strings, not aliases.
   */
  public static final String LOGIN2 = "loginorswitch";//登录切换
    public static final String CHONGZHI = "chongzhi";//重置密码
    /**
     * Same value as CHECK_OLD_PASSWORD, so the two constants are interchangeable and equals()
     * cannot tell which one a caller used.
     */
    public static final String GET_OLD_PASSWORLD = "yanzhengyuanmima";//获取原密码
    public static final String JIEBANGMAIL = "jiebangmail";//解绑邮箱
    public static final String BAOCUNMAIL = "baocunmail";//保存邮箱
    public static final String HUOQUMAIL = "huoqumail";//获取邮箱
    public static final String RESET_PHONE = "chongzhishoujihao";//重置手机号
     /**
      * The values cancelAttention and attentionPerson share no common stem, so neither can be
      * built from the other.
      */
     public static final String CANCEL_ATTEND = "cancelAttention";//取消关注
    public static final String DO_ATTEND = "attentionPerson";//关注
    public static final String QUXIAO = "quxiao";//取消

    public static final String COPY_TOTODO = "copyToTodo";//添加至列表
    public static final String CURRENTTIME = "currenttime";//当前时间
    public static final String ALL = "all";

    public static final String COLLECTMONITOR = "collectMonitor";//监控设备
    /**
     * A separate value from COLLECTMONITOR, not an alias; the trailing 2 is part of the string.
     */
    public static final String COLLECTMONITOR2 = "collectMonitor2";//监控设备new
    public static final String INVITELIST = "inviteList";//邀请列表
    public static final String INVITEUSRE = "inviteUser";//邀请成员
    public static final String SHARELIST = "shareList";//分享成员
    public static final String SORTCOLLECTMONITOR = "sortCollectMonitor";

    public static final String PANDUAN = "panduan";//判断是否管理员
    public static final String GETPRIVATELIST = "getPrivateList";
    public static final String SOUSUO = "sousuo";
    public static final String GETCOLLECTMONITOR ="getMyCollectMonitor";// 获取媒体文章
    public static final String ERP_REMIND_COUNT ="getERPRemindCount";// 获取所有erp文章条数
    /**
     * Shares its value with INFO_CANCEK_COLLECT; CANCEL_COLLECT_DYNAMIC holds the shorter
     * cancelcollect, which is a prefix of this value, so a startsWith check on cancelcollect
     * matches both.
     */
    public static final String CANCEL_COLLECT_INFO ="cancelcollectinfo";
    public static final String JIAOYAN ="jiaoyan";
    public static final String GETMONITORACCOUNT ="getMonitorAccount";
    /**
     * Differs from UPLOAD_FILE only by the ToHr suffix, so a startsWith or contains test on
     * Base64UploadServlet matches both; pick the constant by its full value.
     */
    public static final String UPLOAD_FILE_TO_HR = "Base64UploadServletToHr";  // 文件上传
    public static final String PROCESS_GET_SEARCH_COMMEND = "getSearchCommend";
    public static final String ABSENTEEISM = "absenteeism";
    /**
     * Approve, refuse and entrust all end in ProcessFlow, and so does PROCESS_PASS_AND_STOP
     * (finishProcessFlow), even though that constant's name does not say so.
     */
    public static final String APPROVE_PROCESS = "approveProcessFlow";
    public static final String FIRSTCREATEDEPT = "firstCreateDept";
    public static final String FIRSTLOGINPERFECTINFO = "firstLoginPerfectInfo";
    public static final String EXPIRY_OF_ID_CARD = "expiryOfIdCard";
    public static final String REFUSE_PROCESS = "refuseProcessFlow";
    public static final String ENTRUST_PROCESS = "entrustProcessFlow";
    public static final String OPERATE_FLOW_RECORD = "operateFlowRecord";
    public static final String PROCESS_DISCUSS_LIST = "processDiscussList";
    public static final String PROCESS_DISCUSS_COMMENT = "processDiscussComment";
    public static final String PROCESS_DISCUSS_DELETE = "processDiscussDelete";
    public static final String PROCESS_DISCUSS_COMMENT_DELETE = "processDiscussCommentDelete";
    public static final String PROCESS_DISCUSS_INITIATE = "processDiscussInitiate";
    public static final String PROCESS_CREATE_PROCESS_AGAIN = "createProcessAgain";
    public static final String PROCESS_GET_NOTIFY_PERSONS = "getNotifyPersons";
    public static final String PROCESS_CREATE_NOTIFY = "createNotify";
    /**
     * Holds getNotifyProcessList, which differs from PROCESS_GET_NOTIFY_PERSONS (getNotifyPersons)
     * in both stem and suffix despite the similar constant names.
     */
    public static final String PROCESS_GET_NOTIFY_PERSONS_LIST = "getNotifyProcessList";
    public static final String PROCESS_BACK_FLOW_FOR_WEB = "backFlowForWeb";
    public static final String PROCESS_PASS_AND_STOP = "finishProcessFlow";// 通过,并结束
    public static final String GET_AUDITED_PROCESS = "getMyCheckedProcessList";// 我审批过
    public static final String GET_UNAUDITED_PROCESS = "getMyNeedToCheckProcessList";// 待我审批
    public static final String GET_WITH_ME_PROCESS = "getRelatedToMeProcessList";// 与我相关
    /**
     * One of the few snake_case values; GET_READ_NUM, YUYUE_SEETING, the two notice read-list
     * constants and DYNAMIC_MAX_LENGTH are the others.
     */
    public static final String FEEDBACK_NEW = "feedback_new";// 意见反馈new
      public static final String SUBMIT_TO_ME_SUPERVISION = "submitToMeSupervision";
    public static final String MY_SUBMIT_SUPERVISIONS = "mySubmitSupervisions";
    /**
     * Equals the text search followed by SUBMIT_TO_ME_SUPERVISION's value (search +
     * submitToMeSupervision), and SEARCH_MY_SUBMIT does the same with MY_SUBMIT_SUPERVISIONS; both
     * are written out, not concatenated, so changing a base value leaves its search form as it
     * was.
     */
    public static final String SEARCH_SUBMIT_TO_ME = "searchsubmitToMeSupervision";
    public static final String SEARCH_MY_SUBMIT = "searchmySubmitSupervisions";
    public static final String GET_MY_APPLY_LIST = "getMyApplyList";// 我的申请
    /**
     * Ends in Approval, not List, unlike its neighbour getMyApplyList, so the two values cannot be
     * derived from each other.
     */
    public static final String GET_MY_APPROVAL_LIST= "getMyApplyApproval";// 我的审批
    public static final String HUIYISHILIEBIAO = "huiyishiliebiao";//会议室列表
    public static final String YUYUE_SEETING = "yuyue_seeting";// 预约设置
    public static final String YUYUETONGGUO = "yuyuetongguo";
    public static final String YUYUEXIANGQING = "yuyuexiangqing";// 会议室预约详情
    public static final String YIQUEREN = "yiqueren";
    public static final String DAIQUEREN = "daiqueren";
    public static final String XIANGQING = "xiangqing";
    public static final String GET_LABEL_DETAIL = "getLabelDetail";// 标签内详情
    public static final String SAVE_LABEL = "saveLabel";// 保存标签
    public static final String GET_TASK = "getMyTasks";// 获取任务
    public static final String GET_MYALLOT_TASK = "getMyAllotTask";// 获取我分配的任务
    public static final String TASK_DETAIL = "taskDetail";// 任务详情
    public static final String MARK_FINISH = "markFinish";// 完成
    public static final String MARK_UNFINISH = "markUnFinish";// 未完成
    public static final String DELETE_TASK = "delTask";// 删除任务
    public static final String DELETE_APPLY = "deleteApply";// 删除申请
    public static final String MARKNOTICEDEL = "markNoticeDel";
    /**
     * Same value as MARKNOTICEDEL with Atme inserted after mark: markNoticeDel becomes
     * markAtmeNoticeDel.
     */
    public static final String MAEKATMENOTICEDEL = "markAtmeNoticeDel";
    public static final String SEARCHNOTICEBYTITLE = "searchNoticeByTitle";
    public static final String DELETE_MY_NOTICE = "deleteMyNotice";// 删除我的公告
    public static final String GET_CALENDAR_THINGS = "getThings";// 日历事情
    public static final String CREATE_TASK = "createTask";// 发布任务
    public static final String UPDATE_TASK = "updateTask";// 更新任务
    public static final String CREATE_APPLY = "createApply";// 发布申请
    public static final String UPDATE_CONTACT = "updateCompanyPersons";// 更新联系人
    /**
     * One value covers both directions for applies, while work reports use two separate values,
     * previouPaper and nextPaper, held in GET_WORK_REPORT_DETAIL_PREV and
     * GET_WORK_REPORT_DETAIL_NEXT.
     */
    public static final String GET_APPLY_PREVORNEXT = "getPrevOrNextApply";// 申请前后
    public static final String CHECK_USER_SUPERVISION_ROLE = "checkUserSupervisionRole";// 判断是否有督办权限
    public static final String ATMENOTICE = "atMeNotice";// @我的
    public static final String CHECK_OLD_PASSWORD = "yanzhengyuanmima"; // 检验原密码
    /**
     * Three distinct values concern setting a password: shezhixinmima here, changePwd in
     * CHANGE_PASSWORD and findLostPsd in SET_NEW_PASSWORD; none is an alias of another.
     */
    public static final String UPDATE_PASSWORD = "shezhixinmima"; // 设置新密码
    public static final String DISTRIBUTE_PUBLISH = "distributePublish"; // 分发范围
    public static final String GET_APPLY_DETAIL = "getApplyDetail";// 申请详情
    public static final String GET_MY_CREATE_PROCESS = "getMyCreateProcessList";// 获取发布单据
    public static final String GETUSERREDDOT = "getUserReddot";// 获取红点
    public static final String GET_READ_NUM = "get_read_num";// 获取已读条数
    public static final String CREATE_PROCESS_NOTICE = "createProcessNotice";// 创建审批单据
    public static final String DISTRIBUTE_SUPERVISION = "distributeSupervision";// 分发督办
    /**
     * Carries the same trailing comment as DISTRIBUTE_SUPERVISION, but the value differs by the
     * Ext suffix.
     */
    public static final String DISTRIBUTE_SUPERVISION_EXT = "distributeSupervisionExt";// 分发督办
    public static final String START_SUPERVISION = "startSupervision";// 开始督办
    public static final String COMMENT_SUPERVISION = "commentSupervision";// 添加评论
    public static final String GET_SUPERVISION_DETAIL = "getSupervisionDetail";// 督办详情
    public static final String GET_SUPERVISION_LIST_BY_TYPE = "getSupervisionListByType";// 按类型获取督办列表
    public static final String GET_PUBLISH_LIST = "getPublishList";// 公函
    public static final String GET_GROUP_DETAIL = "getMyGroupDetail";// 我的群组详情
    public static final String LEAVE_OR_DISMISS_GROUP_DETAIL = "leaveOrDismissMyGroup";// 离开或删除群组
    public static final String MODIFY_MY_GROUP_NAME = "modifyMyGroupName";// 改群名
    public static final String DELETE_FILE_OR_FOLDER = "deleteFileOrFolder";// 删除文件或文件夹
    public static final String PUBLISH_POLICY = "publishPolicy";// 制度中心
    public static final String POLICY_LIST_BY_CONTENT = "policyListByContent";// 按内容获取制度列表
    public static final String GET_ALLFLOW = "getAllFlow";// 获取所有审批单
    public static final String MY_SUPERVISIONS_LIST = "mySupervisionsList";// 获取我的督办
    public static final String GET_ZJSORT_LIST = "getzjsortList";
    public static final String COLLECT_INFO = "collectInfo";// 收藏new资讯
    /**
     * Holds collectDynamic, not COLLECT_INFO's collectInfo, although both carry the same trailing
     * comment; it pairs by name with CANCEL_COLLECT_DYNAMIC.
     */
    public static final String COLLECT_DYNAMIC = "collectDynamic";// 收藏new资讯
    /**
     * Same value as COLLECT_INFO, just as INFO_CANCEK_COLLECT equals CANCEL_COLLECT_INFO; either
     * constant of each pair yields the identical string.
     */
    public static final String INFO_COLLECT = "collectInfo";// 收藏咨询
    public static final String INFO_CANCEK_COLLECT = "cancelcollectinfo";// 取消收藏资讯
    public static final String HAS_DISTRIBUTE_SUPERVISIONS = "hasdistributeSupervisions";// 已分发列表
    /**
     * Built the same way as the submit-to-me search: search + hasdistributeSupervisions;
     * SEARCH_NOT_DISTRIBUTED likewise prepends search to HAS_NOT_DISTRIBUTE_SUPERVISIONS's value.
     */
    public static final String SEARCH_DISTRIBUTED = "searchhasdistributeSupervisions";// 搜索已分发
    public static final String SEARCH_NOT_DISTRIBUTED = "searchhasNotdistributeSupervisions";// 搜索未分发
    public static final String HAS_NOT_DISTRIBUTE_SUPERVISIONS = "hasNotdistributeSupervisions";// 未分发列表
    public static final String GET_PUBLISH_NO_DISTRIBUTE_LIST = "getPublishNoDistributeList";// 未分发
    public static final String GET_PUBLISH_NO_DISTRIBUTE_INFO = "getPublishNoDistributeInfo";// 未分发详情
    public static final String GET_PROCESS_DETAIL = "getProcessDetail";// 获取单据详情
    public static final String GET_PUBLISH_DEPT = "getPublishDept";// 可见分发部门
    public static final String GET_ALL_APPLICATION = "getAllApplication";// 获取所有申请
    public static final String COMMENT_TASK = "commentTask";// 添加任务评论
    public static final String DELETE_TASK_COMMENT = "delCommentTask";// 删除任务评论
    /**
     * Pairs by name with PARAISE_INFO, whose value is praise; the dynamic counterpart uses
     * cancelPraiseDynamic instead.
     */
    public static final String CANCEL_PARAISE_INFO = "cancelPraise";// 取消点赞
    public static final String CREATEDIRECTORY = "createDirectory";
    public static final String MOVENOTE = "moveNote";
    public static final String MOVE_FILE_OR_FOLDER = "moveFileOrFolder";
    public static final String CREATEMEMO = "createMemo";
    public static final String DELETE_MEMO = "deleteMemo";
    public static final String NOTELIST = "getNoteList";
    public static final String CHANGE_PASSWORD ="changePwd";//左边栏-修改密码
    public static final String LOGIN ="loginG";//登录
    public static final String LOGIN_WITH_CAPTCHE ="loginWithCaptcha";//验证码登录
    public static final String LOGIN_HAND ="loginHand";//登录hand
    /**
     * Register, company info, department add and company removal end in G, as LOGIN does:
     * registerG, writeInfoG, addG, relieveG.
     */
    public static final String REGISTER ="registerG";//注册
    public static final String VALIDATE_PWD ="validatePwd";//检验密码
    public static final String SET_HAND_PASSWORD ="setHandPassword";//设置手势密码
    public static final String HAS_HAND_PASSWORD ="hasHandPassword";//是否有手势密码
    public static final String CANCEL_HAND_PASSWORD ="cancelHandPassword";//取消手势密码
    public static final String CHECK_HAND_PASSWORD ="checkHandPassword";//检查手势密码
    public static final String REGISTER_COMPANY_INFO ="writeInfoG";//输入公司信息
    public static final String ADD_DEPARTMENT ="addG";//添加部门
    public static final String DEL_COMPANY ="relieveG";//删除公司
    public static final String REGCORPCHECKCODE = "regCorpCheckCode";//检验厂商代码和编码重复性
    /**
     * regCorpCheck is a prefix of REGCORPCHECKCODE's value regCorpCheckCode, so a startsWith test
     * on this value also matches the other one.
     */
    public static final String REGCORPCHECK = "regCorpCheck";//检验厂商名称重复性
    public static final String TOREAD = "toRead";//查阅
    public static final String SEARCH_COMPANY_FILE_LIST = "searchCompanyFileList";//搜索公共文件夹列表
    public static final String GET_COMPANY_FILE_DETAIL = "getCompanyFileDetail";//获取公共文件夹详情
    public static final String COMMENT_REPLY_LIST = "commentReplyList";//获取评论回复
    public static final String COMMENT_DELETE = "delComment";//删除评论
    public static final String SHARE_INFO = "shareinfo";// 分享资讯
    public static final String UPLOAD_FILE = "Base64UploadServlet";  // 文件上传
    public static final String GET_INFO_BY_TYPE = "getInfoByType";  // 获取咨询信息
    public static final String GET_INFO_BY_NEW = "getNewInfoList";  // 获取最新资讯
    /**
     * Keep the value exactly as written, ending in Lis; it does not take the List ending of
     * neighbours such as getNewInfoList.
     */
    public static final String GET_INFO_BY_COLLECT = "getCollectInfoLis";  // 获取收藏资讯
    public static final String GET_MY_PUBLISH_LIST = "getMyPublishList";// 获取我发布的公函
    public static final String GET_PUBLISH_COLLECT_LIST = "getPublishCollectList";// 获取收藏公函
    public static final String GET_USER_LOCATION = "getUserLocation";//获取位置信息
    public static final String SET_NEW_PASSWORD = "findLostPsd";//设置新密码
    public static final String GET_VARIFY_CODE = "getCode";// 获取验证码
    public static final String POLICY_COMMENT = "policyComment";// 制度评论
    public static final String POLICY_COMMENT_LIST = "policyCommentList";//制度评论列表
    public static final String POLICY_COMMENT_REPLY_LIST = "policyCommentReplyList";// 制度评论回复列表
    public static final String GET_ALL_DYNAMIC = "getCompanyDynamic";// 获取动态
    public static final String PRAISE_DYNAMIC = "praiseDynamic";// 动态点赞
    public static final String POST_DYNAMIC = "publishDynamic";// 发布动态
    public static final String POST_DYNAMIC_COMMENT = "commentDynamic";// 评论动态
    public static final String GET_DYNAMIC_DETAIL = "getDynamicDetail";// 获取动态详情
    public static final String GET_MY_DYNAMIC = "getMyDynamic";// 获取我的动态
    public static final String GET_ATTEND_DYNAMIC = "myAttentionDyn";// 获取关注动态
    /**
     * Value is cancel followed by PRAISE_DYNAMIC's value with its first letter raised:
     * praiseDynamic becomes cancelPraiseDynamic.
     */
    public static final String CANCEL_PRAISE_DYNAMIC = "cancelPraiseDynamic";// 取消动态点赞
    public static final String DELETE_POLICY_COMMENT = "deletePolicyComment";
    public static final String POLICY_DALETE = "policyDelete";// 公司制度删除
    public static final String POLICY_PRAISE = "policyPraise";// 制度点赞
    public static final String POLICY_COLLECTION = "policyCollection";// 制度收藏
    public static final String GET_INFO_COMMENT_LIST = "getInfoCommentList";// 获资讯评论
    public static final String PARAISE_INFO = "praise";// 资讯点赞
    public static final String INFO_COMMENT = "infocomment";// 资讯评论
    public static final String GET_INFO_TYPE = "getInfoType";// 获取资讯栏目
    public static final String GET_TYPE_LIST = "getTypeList";// 获取类型列表
    public static final String DEL_COMMENT_INFO = "infoCommentDelete";// 删除评论
    /**
     * These values and GET_SEARCH_BULLETINS start with seach; rebuilding a value from its constant
     * name would give search and a different string.
     */
    public static final String SEARCHNOTEBOOK = "seachNoteBook";
    public static final String SEARCHNOTE = "seachNote";
    public static final String CREATENOTE = "createNote";
    public static final String NOTEDETIALS = "getNoteDetail";
    public static final String DELNOTE = "delNote";
    public static final String JOKNUMBERCHECK = "jokNumberCheck";
    public static final String REPORTNUMBERCHECK = "reportNumberCheck";
    /**
     * Value has an e after get (geteNoteBooks), so it cannot be derived from the constant name.
     */
    public static final String GET_NOTEBOOKS = "geteNoteBooks";
    public static final String DEL_NOTEBOOK = "delNoteBook";
    public static final String UPDATENOTE = "updateNote";
    /**
     * Besides the two Base64UploadServlet values, the only value here that begins with a capital
     * letter; case is part of the string.
     */
    public static final String WALLET_URL = "WalletUrl";
    public static final String NOTICEDETAIL = "noticeDetail";
    public static final String GET_REQNOTE = "getReqNote";
    public static final String DELSOUND = "delSound";
    public static final String GET_DEPART_WORKPAPERS = "getDepartWorkPapers";
    public static final String UPDATE_DUTY = "updateDuty";// 修改职务
    /**
     * Two sets of attendance constants coexist: getAttendanceRecord2 and quickSign here, and
     * attdList and createAttd in GET_PUNCHING_RECORDS and POST_PUNCHING; the values are all
     * distinct.
     */
    public static final String GET_NORMAL_PUNCHING_RECORDS = "getAttendanceRecord2";// 获取打卡记录
    public static final String POST_ATTENDANCE = "quickSign";// 打卡
    public static final String GET_OUTSIDE_PUNCHING_RECORDS = "getGooutRecord";// 获取外出打卡记录
    /**
     * Value is just save, a generic word, so searching for the constant finds its uses more
     * reliably than searching for the string.
     */
    public static final String POST_OUTSIDE_ATTENDANCE = "save";// 外出打卡
    public static final String CREATE_PERSONAL_FILE = "createPersonalFile";// 创建个人文件
    public static final String SEARCH_PERSONAL_FILE_LIST = "searchPersonalFileList";// 搜索个人文件列表
    public static final String GET_PERSONAL_FILE_LIST = "getPersonalFileList";// 获取个人文件列表
    public static final String GET_COMPANY_FILE_LIST = "getCompanyFileList";// 获取公共文件列表
    public static final String CREATE_PERSONAL_FOLDER = "createPersonalFolder";// 创建个人文件夹
    public static final String RENAME_FILE_OR_FOLDER = "renameFileOrFolder";// 重命名
    public static final String GET_REPORT_COMMENTS = "getWorkPaperCommentDetail";// 获取评论详情
    public static final String GET_NAME_WORKPAPERS = "getNameWorkPapers";// 获取个人日志
    public static final String GET_WORK_REPORT_TO_ME = "getSubmitWorkerPaperToMe";// 获取提交给自己的日志
    public static final String GET__SEARCH_WORK_REPORT_TO_ME = "searchSubmitToMePaper";// 搜索提交给我的日志
    public static final String GET_WORK_REPORT_TO_ME_DEPT = "getDeparts";// 获取部门
    /**
     * Values getDeparts and getNames mention no reports; only the constant names group them with
     * GET_WORK_REPORT_TO_ME.
     */
    public static final String GET_WORK_REPORT_TO_ME_NAME = "getNames";// 获取日志
    public static final String GET_WORK_REPORT_SUBMIT = "mySubmitPaper";// 获取日志
    public static final String GET_WORK_REPORT_DETAIL = "getPaperDetail";// 获取工作日志详情
    public static final String GET_WORK_REPORT_DETAIL_PREV = "previouPaper";// 获取上一篇日志
    public static final String GET_WORK_REPORT_DETAIL_NEXT = "nextPaper";// 获取下一篇日志
    public static final String CANCEL_COLLECT_DYNAMIC = "cancelcollect";// new资讯取消收藏
    public static final String UPDATE_USER_INFO = "updateUserAttr";// 修改用户属性
    /**
     * Same value as DEL_COMMENT_INFO; COMMENT_DELETE (delComment) is a different string.
     */
    public static final String INFO_COMMENT_DELETE = "infoCommentDelete";// 删除评论
    public static final String GET_CONTACT_ALL = "getCompanyPersons";//联系人
    public static final String GET_USER_BY_EASEID = "getUserinfoByHxuname";//根据环信uname 获取对应联系人
    //未读消息条数
    public static final String GET_NOTICE_NOT_READ_LIST ="notice_not_read_list";
    /**
     * Pairs with notice_not_read_list; both are snake_case, unlike the camelCase majority.
     */
    public static final String GET_NOTICE_READED_LIST ="notice_readed_list";
    //获取个人考勤类别
    public static final String GET_USER_KQ_TYPE ="getUserKqtype";
    public static final String HTMLPLUGIN = "getHtmlpluginList";

    public static final String GET_BULLETINS = "getBulletins";
    public static final String GET_USER_DETAIL = "getMyMsg";
    public static final String LOGIN_LOGS = "loginLog";
    public static final String CREATE_REPORT = "createPaper";
    public static final String DELETE_MY_DYNAMIC = "delMyDynamic";
    public static final String DELETE_MY_DYNAMIC_COMMENT = "delMyDynamicComment";
    public static final String PUBLICLIST = "publicList";
    public static final String UPDATAVERSION = "banbengengxing";
    /**
     * Same value as GET_INFO_COMMENT_LIST, so the two are interchangeable.
     */
    public static final String INFO_COMMENT_LIST = "getInfoCommentList";
    public static final String REFRESH_SESSION_ID = "refreshSessionid";
    public static final String GET_BASK_TYPE_LIST = "getBaskTypeList";
    public static final String DEL_COMMENT_REPORT = "delCommentReport";
    public static final String SEND_REPORT_COMMENT = "commentPaper";
    public static final String OVERRIDE_USER_VERIFY = "overrideUserverify";
    /**
     * Value is plain logout, with no G suffix as in LOGIN's loginG.
     */
    public static final String GET_OUT_LOGIN = "logout";

    //My contacts group
    public static final String JOIN_MY_GROUP = "joinMyGroup";

    public static final String GET_SUB_DEPT_LIST = "getSubDeptList";
    public static final String GET_COMPANY_DEPARTMENT  = "getCompanyDepts";
    public static final String GET_SUB_DEPART_AND_MEMBER = "getSubDeptAndMemberUser";
    public static final String GET_LABEL_LIST_TO_ME = "getLabelListToMe";
    public static final String GET_INFO_DETAIL = "getInfoDetail";
    /**
     * Value begins with collection, not get, so it cannot be derived from the constant name.
     */
    public static final String GET_COLLECTION_DYNAMIC = "collectionDynamicList";
    public static final String GET_PAGE = "getPage";
    /**
     * atMe is a prefix of ATMENOTICE's value atMeNotice, so a startsWith check on atMe matches
     * both.
     */
    public static final String DYNAMIC_AT_ME = "atMe";
    public static final String SHARE_LABEL_TO_USER = "saveShareLabelToUserRecord";
    public static final String GET_USER_SEND_NOTICE = "getUserSendNotice";
    public static final String GETGOOUTINFO = "getGooutInfo";
    public static final String GET_PUBLISH_TO_READ = "getPublishToRead";
    public static final String GET_MY_GROUP_LIST ="getMyGroupList";
    public static final String CREATE_NOTICE_GROUP = "createNoticeGroup";

    public static final String GET_HX_MESSAGE_RECORD = "getHxMessageRecord";
    public static final String SAVE_SHARE_LABEL_TO_HX_GROUP_RECORD = "saveShareLabelToHxGroupRecord";

    public static final String UPDATE_TASK_COLUMN = "updateTaskColumn";

    /**
     * Equals SET_NOTICE_CONFIG's value with huode put in front; both strings are written out in
     * full, so a change to one leaves the other as it was.
     */
    public static final String GET_NOTICE_CONFIG_LIST ="huodexinxiaoxishezhi";
    public static final String SET_NOTICE_CONFIG ="xinxiaoxishezhi";

    public static final String GET_MY_LABEL_LIST ="getMyLabelList";
    /**
     * Distinct from LOGIN_LOGS, whose value is loginLog, singular and without get.
     */
    public static final String GET_LOGIN_LOGS = "getLoginLogs";

    //邮件
    public static final String LOGINMAIL = "loginmail";
    public static final String MYCHUANGJIAN = "mychuangjian";
    public static final String MYCANJIA = "mycanjia";


    /**
     * Differs from RENAME_FILE_OR_FOLDER (renameFileOrFolder) by Directory in place of Folder; the
     * two are separate values.
     */
    public static final String RENAMEFILEORDIRECTORY = "renameFileOrDirectory";
    public static final String SUPPLEMENT_CARD = "supplementCard";
    public static final String POST_PUNCHING = "createAttd";
    public static final String GET_PUNCHING_RECORDS = "attdList";
    public static final String SEARCH_MY_SUPERVISIONS_LIST = "searchMySupervisionsList";// 搜索督办首页我的督办列表
    public static final String CREATE_SUPERVISIONSTEP = "createSupervisionStep";// 创建督办任务
    public static final String SEARCH_MY_NOTICE = "searchMyNotice";// 搜索公告
    public static final String SET_MSG_TO_READ = "setMsgToRead";// 未读信息设为已读
    public static final String GET_MAIL_UNREAD_NUM = "getMailUnreadNum";// 获取邮件未读数
    /**
     * Holds the text dynamic_max_length, not a number.
     */
    public static final String DYNAMIC_MAX_LENGTH = "dynamic_max_length";// 动态最大长度
    public static final String UPDATE_MEMO = "updateMemo";// 更新日程
    /**
     * The V3 suffix is part of the value, like the 2 in collectMonitor2 and getAttendanceRecord2.
     */
    public static final String GET_MODULE_MESSAGE = "getHomeContentV3";// 首页刷新
    public static final String GET_SEARCH_BULLETINS = "seachBulletin";// 搜索公函
    public static final String DEL_SUPERVISION = "delSupervision";// 删除督办
    public static final String SEARCH_SUPERVISION ="searchSupervision";// 查询督办事项
    public static final String POST_NOTICE = "postNotice";// 公函
    public static final String GET_NOTICE_PAGE_TYPE_LIST = "getPageTypeList";//公函分类
    /**
     * Carries the same trailing comment as GET_NOTICE_PAGE_TYPE_LIST, but the values
     * getPageTypeList and getNoticeListByType differ.
     */
    public static final String GET_NOTICE_LIST_BY_TYPE = "getNoticeListByType";//公函分类

    /**
     * Uses the NoteBook casing shared by delNoteBook and seachNoteBook; with a lowercase b it
     * would be a different string.
     */
    public static final String CREATE_NOTEBOOK = "createNoteBook";

}
