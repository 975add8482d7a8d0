/*
 * Process-wide static fields holding the signed-in user's data and the flags shared between
 * screens. Nothing synchronizes them, and they return to these initial values whenever the process
 * restarts.
 */
package com.valtabex.qq.seafishingcaptain.constants;

/**
 * 登录用户的信息和各界面之间共用的标志
 */
public class ConstantInfo {
    public static int userType;            //0 船长，1 组织者
    public static int userId;
    public static String sId = "";         //默认船只id
    public static String portrait = "";    //分享标识
    public static String phone = "";
    public static String wxId = "";
    public static String qqId = "";
    /**
     * Balance and points are held as text, starting at "0".
     */
    public static String userBalance = "0";
    public static String userIntegrals = "0";
    public static String bankCardNumber = "";
    public static String bankName = "";
    public static String cardUserName = "";
    public static String judgePerfect = "";  //船只信息是否完善："true"/"false"
    public static int auditStatus;           //1 审核通过，2 审核不通过，3 审核中，其它 未完善
    public static String threeNickName = "";
    public static boolean addOffLineUser;
    public static boolean isModifyTemplate;
    public static boolean shipNewFlag;
    public static boolean shipAddFlag;
    public static boolean systemFlag;
    /**
     * The only flag that starts true.
     */
    public static boolean judgeMoveOrClick = true;
}
