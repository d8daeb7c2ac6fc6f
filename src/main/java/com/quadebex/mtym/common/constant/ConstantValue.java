/*
 * Collects string constants, mostly lower-case snake_case keys plus a few literal values: a base
 * web address, a version name and a text separator. The class has no methods or state. Callers
 * only read these fields, so two places that store and later look up the same entry must both name
 * the same field for the strings to match exactly.
 */
package com.quadebex.mtym.common.constant;

public class ConstantValue {
    public static final String USER_ID = "user_id";
    public static final String EaseUser = "ease_user";
    public static final String COMPANY_ID = "company_id";
    public static final String COMPANY_NAME = "company_name";
    public static final String DEPARTMENT_IDS = "department_ids";
    /**
     * This is a literal base address, not a key. Its value already ends with a slash, so a path
     * appended to it should not start with one, or the result would contain a double slash.
     */
    public static final String URL_DEFAULT_WEB_OA = "https://oa.example/web/";
    public static final String EDIT_STRING = "edit_string";//编辑控件里面显示的字符
    public static final String TEXT_VALUE = "text_value";
    public static final String LOCATION = "location";
    public static final String LATITUDE = "latitude";//纬度
    /**
     * The stored key text is spelled differently from the field name. Writer and reader must both
     * use this field, since a hand-typed key spelled like the name would not match.
     */
    public static final String LONGITUDE = "longtitude";//经度
    public static final String LOCATION_NAME = "location_name";//名称
    public static final String LOCATION_ADDRESS = "location_address";
    public static final String MEMO = "memo";//备忘录
    public static final String PHOTOS_PREVIEW = "photos_preview";
    public static final String PHOTOS_PREVIEW_POSITION = "photos_preview_position";
    public static final String PHOTOS_SHOW_DOWNLOAD = "photos_show_download";
    public static final String INFORMATION = "information";
    public static final String SEARCH_USER = "search_user";
    public static final String LOCATION_PROVINCE = "location_province";
    public static final String LOCATION_CITY = "location_city";
    public static final String LOCATION_DISTRICT = "location_district";
    public static final String LOCATION_STREET = "location_street";
    /**
     * A literal version name rather than a lookup key like its neighbours. VERSION and VERSION_URL
     * below are keys, not values.
     */
    public static final String RE_LOGIN_VERSION_NAME = "4.10.26";
    public static final String VERSION = "version";
    public static final String VERSION_URL = "version_url";
    public static final String LOGIN_CACHE = "login_cache";
    /**
     * The value keeps the camel-case capital I. Key comparison is case-sensitive, so lower-casing
     * it would stop it matching what was stored under this field.
     */
    public static final String APPROVAL_CURRENTID = "approval_currentId";
    public static final String APPROVAL_DETAILS = "approval_details";
    public static final String INFRMATION_DETAILS = "information_details";
    public static final String NOTICE_File = "notice_file";
    public static final String VARIFY_CODE = "varify_code";
    /**
     * A literal delimiter beginning with an ampersand, not a key. Text joined with it can be split
     * back into the same parts only if no part already contains this sequence.
     */
    public static final String Separator = "&examplecorp";
    public static final String INFORMATION_FRAGMENT = "information_fragment";
    public static final String CONTACT_DEFAULT_TAB = "contact_default_tab";
    public static final String PROCESS_TYPE_QRCODE = "qrcode";
    public static final String LOCAL_FILE_CACHE_VERSION = "local_file_cache_version";
    public static final String UPDATE_CONTACT_TIME = "update_contact_time";
    public static final String CONVERSATION_DETAILS = "conversation_details";
    public static final String DYNAMIC = "dynamic";
    public static final String DYNAMIC_ID = "dynamic_id";
    public static final String NOTICE_DETAILS = "notice_details";
    public static final String APPLY_LAUNCH_NAME = "apply_launch_name";
    public static final String APPLY_LAUNCH_ID = "apply_launch_id";
    public static final String WORK_REPORT = "work_report";
    public static final String BACK_CLICK_TIME = "back_click_time";
    /**
     * Unlike most keys here, the value is upper case and equals the field name. This must be kept
     * as-is because lookups compare exactly.
     */
    public static final String PUSH_NEW_MESSAGE = "PUSH_NEW_MESSAGE";//外部来消息
    public static final String TabWORKFRAG = "tabworkfrag";
    public static final String USER_LIST = "user_list";
    /**
     * Also an upper-case value. It is case-sensitive like the one above.
     */
    public static final String SP_SIGN_LINE_WIDTH = "SP_SIGN_LINE_WIDTH";//批阅时的签名宽度记录
    public static final String EASE_USER_ID = "ease_user_id";
    /**
     * Very short generic values such as delete, task, update and approval are still distinct from
     * every other value in this class. A new key must avoid reusing any of them, or two entries
     * would overwrite each other in a shared store.
     */
    public static final String DELETE = "delete";//任务删除
    public static final String TASK = "task";//任务
    public static final String USER_LIST_HIDE = "user_list_hide";
    public static final String USER_GROUP = "user_group";
    public static final String EDIT_OF_WORK_REPORT = "edit_of_work_report"; //日报编辑
    public static final String WORK_REPORT_TO_EDIT = "work_report_to_edit"; //进入到日报编辑
    public static final String WORK_APPROVAL_TO_EDIT = "work_approval_to_edit"; //进入到审批编辑
    public static final String APPROVAL = "approval"; //审批
    public static final String FIRST_OPEN_APP = "first_open_app";//第一次打开
    public static final String DEPART_NAME = "depart_name"; //部门名
    public static final String SINGLE_SELECTION = "single_selection";
    public static final String JURISDICTION_CACHE = "jurisdiction_cache"; //权限
    public static final String UPDATE = "update"; //更新
    public static final String DEPARTMENT = "department"; //部门
    public static final String SHARE_PERMISSION = "share_permission";
}
