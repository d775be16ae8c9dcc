/*
 * Central table of backend paths and request codes. BASEURL is built from BASEURLIP, and each path
 * below is appended to BASEURL by ParameterUtils.getBaseRequestForPost to form a POST URL. The
 * integer codes travel as the what value through the NoHttp queue and come back unchanged in
 * HttpListener.onSucceed and onFailed, which is how a caller tells its responses apart. Codes and
 * paths are paired only by naming; nothing here links a code to its path.
 */
package com.jalmedor.utilslibrary.http;

public class HttpConfig {


    /**
     * Non-final, so it can be reassigned at run time, but BASEURL is computed once when the class
     * initializes; changing BASEURLIP afterwards does not change BASEURL, which must be reassigned
     * as well.
     */
    public static String BASEURLIP = "http://api.example";
    /**
     * Every path constant below starts with a slash and is appended as is, so BASEURL must not end
     * with one; for example LOGIN_CODE yields BASEURL followed by /loginWithPhone.
     */
    public static String BASEURL = BASEURLIP+"/app";


    /**
     * Request codes must stay unique, since a repeated value would make two different calls
     * indistinguishable in the shared listener callbacks. Values are not declared in numeric
     * order, so check the whole list before picking a new one; 10 to 15, 26 to 31, 42 to 47, 58 to
     * 63, 74 to 79, 90 to 95 and 106 to 111 are free. HttpResponseListener.resultIsString singles
     * out this code (1).
     */
    public final static int SENDMSG_REQUEST_CODE = 1;
    public final static int REQUEST_LOGIN_CODE = 2;
    public final static int REQUEST_MODULELIST = 3;
    public final static int REQUEST_CATELIST = 4;
    public final static int REQUEST_CATELISTMORE = 5;
    /**
     * REQUEST_DISSCUESSLIST (6) and REQUEST_DISSCUSSLIST (33) are separate codes whose paths,
     * DISSCUESSLIST and DISSCUSSLIST, hold the same string.
     */
    public final static int REQUEST_DISSCUESSLIST = 6;
    public final static int REQUEST_DISCUSSDETAIL = 7;
    public final static int REQUEST_CONVERSATIONLIST = 8;
    public final static int REQUEST_CONVERSATIONMORE = 9;
    public final static int REQUEST_CONVERSATIONONLY = 16;
    public final static int REQUEST_CONVERSATIONDISCUSSLIST = 17;
    public final static int REQUEST_LOGINOUT = 18;
    public final static int REQUEST_UPLODEIMG = 19;
    public final static int REQUEST_CIRCLELIST = 20;
    public final static int REQUEST_CIRCLEDETAIL = 21;
    public final static int REQUEST_CIRCLECOMMENT = 22;
    public final static int REQUEST_CIRCLECOMMENTSUBMIT = 23;
    public final static int REQUEST_CIRCLECOMMENTTHUMBS = 24;
    public final static int REQUEST_CIRCLETHUMBS = 25;
    /**
     * Declared before 32 despite its larger value; declaration order carries no meaning, only the
     * numbers do.
     */
    public final static int REQUEST_CIRCLEADD = 34;
    public final static int REQUEST_CIRCLECATELIST = 32;
    public final static int REQUEST_ATTENTION = 37;
    public static final int REQUEST_DISSCUSSLIST = 33;
    public final static int REQUEST_DISCUSSLISTCIRCLE = 39;
    public final static int REQUEST_USERHOME = 35;
    public final static int REQUEST_USERHOMELIST = 36;
    public static final int REQUEST_DISCUSSAPPLY = 38;
    public static final int REQUEST_AUDITAGREE = 50;
    public static final int REQUEST_AUDITREFUSE = 51;
    public static final int REQUEST_AUDITWAIT = 49;
    public static final int REQUEST_DISCUSSADMIN = 48;
    public static final int REQUEST_MYAPPLE = 40;
    public static final int REQUEST_USERUPDATE = 41;

    public static final int REQUEST_LIKECIRCLE = 52;
    public static final int REQUEST_HISTORYCIRCLE = 53;
    public static final int REQUEST_FANSLIST = 54;
    public static final int REQUEST_USERFOCUS = 55;
    public static final int REQUEST_UPDATEHEADIMG = 56;
    public static final int REQUEST_USERINFO = 57;

    /**
     * 100 and 101 fall inside the range used by the later block (96 to 105), so a new code there
     * must be checked against both.
     */
    public static final int REQUEST_LIFELIST = 100;
    public static final int REQUEST_CIRCLETYPELIST = 101;


    /**
     * Declared in descending order from 73 down to 64, with the free range 74 to 79 between this
     * block and the codes starting at 80.
     */
    public static final int REQUEST_SEND_CODE = 73;
    public static final int REQUEST_TOPLIST = 72;
    public static final int REQUEST_NOTICEMESSAGEDETAIL = 71;
    public static final int REQUEST_NOTICEMESSAGE = 70;
    public static final int REQUEST_DELETEIMG = 69;
    public static final int REQUEST_CIRCLEDELETE = 68;
    public static final int REQUEST_GETUSERMSG = 67;
    public static final int REQUEST_HELPBACK = 65;
    public static final int REQUEST_REGISTER = 64;
    public static final int REQUEST_SETINGMSG = 66;
    public final static int REQUEST_EASEMOBID = 80;
    public final static int REQUEST_INITIATIONADD = 81;
    public static final int REQUEST_MSGCOUNT = 82;
    public final static int REQUEST_SETATTENTION = 83;
    public final static int REQUEST_RELEVANTINFORMATION = 84;
    public final static int REQUEST_ACQUAINTANCE = 85;
    public final static int REQUEST_SYSTEMPUSH = 86;
    public static final int REQUEST_MYHOMELIST = 87;
    public static final int REQUEST_MEMBERINFO = 88;
    public static final int REQUEST_MYBEKNOWLIST = 89;
    public static final int REQUEST_CIRCLEREPORT = 96;
    public static final int REQUEST_COMMENTREPORT = 97;
    public static final int REQUEST_CIRCLECOMMENTDELETE = 104;
    public static final int REQUEST_UPDATEDISCUSS = 99;
    public static final int REQUEST_EXITGROUP = 102;
    public static final int REQUEST_REMOVEFOECE = 103;
    public static final int REQUEST_EXITGROUPCOUNT = 105;
    public static final int REQUEST_CONVERSATIONSEARCH = 98;
    public final static int REQUEST_REMOVEGROUPCOUNT = 112;
    public static final int REQUEST_LOGIN_PWD = 113;
    /**
     * The three dictionary codes 114 to 116 have only one path constant, GET_DICTIONARIES, further
     * down.
     */
    public final static int REQUEST_GET_DICTIONARIES_ORG = 114;
    public final static int REQUEST_GET_DICTIONARIES_SCHOOL = 115;
    public final static int REQUEST_GET_DICTIONARIES_PLANE = 116;
    public final static int REQUEST_RENEWAL = 117;//App renewalAndroid check
    public final static int REQUEST_GET_FLYERINFO = 118;//getFlyerUpdate
    public final static int REQUEST_GET_FLYERUPDATE = 119;//flyerUpdate
    public final static int REQUEST_FINDPASSWORD = 120;//忘记密码
    public final static int REQUEST_UPDATEPASSWORD = 121;//修改密码


    /**
     * Paths are public and non-final, so any code can repoint a call at run time, and a
     * reassignment affects only requests built afterwards. SEND_CODE, LOGIN_CODE and LOGIN_PWD sit
     * directly under BASEURL, without the /web prefix most other paths carry.
     */
    public static String SEND_CODE = "/getAuthCode";
    public static String LOGIN_CODE = "/loginWithPhone";
    public static String LOGIN_PWD = "/loginWithPwd";
    public static String MODULELIST = "/web/module/moduleList";
    public static String CATELIST = "/web/module/cateList";
    public static String DISSCUESSLIST = "/web/module/disscussList";
    public static String CATELISTMORE = "/web/module/cateListMore";
    public static String DISCUSSDETAIL = "/web/module/discussDetail";
    public static String CONVERSATIONLIST = "/web/conversati/conversatiCateList";
    public static String CONVERSATIONMORE = "/web/conversati/conversatiMore";
    public static String CONVERSATIONDISCUSSLIST = "/web/conversati/conversatiDiscussList";


    /**
     * UPLODEIMG and DELETEIMG are the only paths under /web/common; the rest of this group uses
     * /web/essay, /web/user or /web/module.
     */
    public static String LOGINOUT = "/web/logout";
    public static String UPLODEIMG = "/web/common/upload";
    public static String DELETEIMG = "/web/common/deleteFile";
    public static String CIRCLELIST = "/web/essay/essayList";
    public static String CIRCLEDETAIL = "/web/essay/essayDetail";
    public static String CIRCLECOMMENT = "/web/essay/essayCommentList";
    public static String CIRCLECOMMENTSUBMIT = "/web/essay/essayComment";
    public static String CIRCLECOMMENTTHUMBS = "/web/essay/essayCommentLike";
    public static String CIRCLETHUMBS = "/web/essay/essayLike";
    public static String CIRCLECATELIST = "/web/essay/getCate";
    public static String CIRCLEADD = "/web/essay/essayAdd";
    public static String DISSCUSSLIST = "/web/module/disscussList";
    public static String ATTENTION = "/web/user/attention";
    public static String DISCUSSLISTCIRCLE = "/web/module/essayListBydiscussId";
    public static String DISCUSSAPPLY = "/web/essay/discussApply";
    public static String DISCUSSADMIN = "/web/user/discussAdmin";
    public static String AUDITWAIT = "/web/user/auditWait";
    public static String AUDITAGREE = "/web/user/auditAgree";
    public static String AUDITREFUSE = "/web/user/auditRefuse";
    public static String MYAPPLE = "/web/user/myApply";
    public static String USERUPDATE = "/web/user/userUpdate";
    public static String LIKECIRCLE = "/web/user/likeEssage";
    public static String HISTORYCIRCLE = "/web/user/historyEssay";
    public static String FANSLIST = "/web/user/fansList";
    public static String USERFOCUS = "/web/user/focusList";
    public static String UPDATEHEADIMG = "/web/user/userImageUpdate";
    public static String USERHOME = "/web/user/userHome";
    public static String USERHOMELIST = "/web/user/userHomeEssayList";
    public static String USERINFO = "/web/user/personHome";
    /**
     * Pairs by name with REQUEST_CIRCLETYPELIST (101), while LIFELIST below pairs with
     * REQUEST_LIFELIST (100).
     */
    public static String CIRCLETYPELIST = "/web/essay/getType";

    public static String LIFELIST = "/web/module/moduleListBylife";

    public static String CIRCLECOMMENTDELETE = "/web/essay/commentDelete";
    public static String CIRCLEDELETE = "/web/essay/essayRemove";
    public static String GETUSERMSG = "/web/set/getUserMsg";
    public static String HELPBACK = "/web/set/helpBack";
    public static String SETINGMSG = "/web/set/getSetMsg";
    /**
     * PAYHTML, YINSI, AGREEMENT, CHALPARULE and VIPAGREEMENT have no matching REQUEST_ code; like
     * REGISTER and FINDPASSWORD they lie directly under BASEURL without /web.
     */
    public static String PAYHTML = "/payHtml";
    public static String YINSI = "/yinsi";//隐私服务协议
    public static String REGISTER = "/register";
    public static String FINDPASSWORD = "/findPassword";
    public static String UPDATEPASSWORD = "/web/user/updatePassword";
    public static String AGREEMENT = "/agreement";
    public static String CHALPARULE = "/chalpaRule";
    public static String VIPAGREEMENT = "/vipAgreeMent";
    /**
     * EASEMOBID, MSGCOUNT, NOTICEMESSAGE and NOTICEMESSAGEDETAIL are the only paths under
     * /web/notice.
     */
    public static String EASEMOBID = "/web/notice/selectInfoByEasemobId";
    public static String INITIATIONADD = "/web/user/initiationAdd";
    public static String MSGCOUNT = "/web/notice/selectCountByUser";
    public static String SETATTENTION = "/web/set/attention";


    /**
     * EXITGROUP through CONVERSATIONONLY live under /web/conversati, the same prefix as the
     * conversation list paths near the top.
     */
    public static String EXITGROUP = "/web/conversati/conversatiQuit";
    public static String REMOVEFOECE = "/web/conversati/conversatiQuitForce";
    public static String EXITGROUPCOUNT = "/web/conversati/conversatiQuitNum";
    public static String CONVERSATIONSEARCH ="/web/conversati/conversatiSearch";
    public static String CONVERSATIONONLY = "/web/conversati/conversatiOnly";
    public static String UPDATEDISCUSS = "/web/user/updateDiscuss";
    public static String TOPLIST = "/web/module/essayTopPageViewList";




    /**
     * These three /web/set paths pair by name with codes 84 to 86.
     */
    public static String RELEVANTINFORMATION = "/web/set/relevantinformation";
    public static String ACQUAINTANCE = "/web/set/acquaintance";
    public static String SYSTEMPUSH = "/web/set/systemPush";
    public static String MYHOMELIST = "/web/user/personHomeEssayList";
    public static String MEMBERINFO = "/web/user/vipCodeInfo";
    public static String MYBEKNOWLIST = "/web/essay/mayBeKnow";
    public static String CIRCLEREPORT = "/web/essay/essayInform";
    public static String COMMENTREPORT = "/web/essay/commentInform";

    public static String NOTICEMESSAGE = "/web/notice/selectPageByUser";
    public static String NOTICEMESSAGEDETAIL = "/web/notice/selectNoticeById";
    /**
     * Like the login paths, this sits directly under BASEURL without /web.
     */
    public static String GET_DICTIONARIES = "/getDictionaries";

    /**
     * RENEWAL, GET_FLYERINFO and GET_FLYERUPDATE pair by name with codes 117 to 119.
     */
    public static String RENEWAL = "/web/user/appRenewalAndroid";
    public static String GET_FLYERINFO = "/web/user/getFlyerUpdate";
    public static String GET_FLYERUPDATE = "/web/user/flyerUpdate";

}
