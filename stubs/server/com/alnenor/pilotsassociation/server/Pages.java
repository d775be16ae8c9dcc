// Stand-in backend: the small HTML pages the app opens with GET (agreements, rules, pay page, landing page).
package com.alnenor.pilotsassociation.server;

final class Pages {

    private Pages() {
    }

    /** The page for a GET path, or null. */
    static String html(String path, Request req) {
        switch (path) {
            case "/app/agreement":
                return page("用户协议", "欢迎使用飞行员协会客户端。注册即表示您同意遵守本协议及协会相关管理规定。",
                        "您应保证注册信息真实、准确，并妥善保管账号与密码，因个人原因造成的账号损失由您自行承担。",
                        "您发布的内容不得违反国家法律法规，不得泄露航空运行中的敏感信息，协会有权删除违规内容。");
            case "/app/yinsi":
                return page("隐私政策", "我们仅收集提供服务所必需的信息，包括手机号、身份信息及您主动发布的内容。",
                        "您的身份证号等敏感信息仅用于会员资格审核，未经您同意不会向第三方提供。",
                        "您可以在“设置-隐私设置”中管理关注与推荐相关的选项。");
            case "/app/chalpaRule":
                return page("协会章程", "第一条 本会是由民航飞行员及相关从业人员自愿组成的行业性社会团体。",
                        "第二条 本会宗旨是维护会员合法权益，促进飞行安全与职业发展。",
                        "第三条 申请入会须经资格审核，审核通过并缴纳会费后成为正式会员。",
                        "<a href=\"?apply\">同意章程，申请入会</a>");
            case "/app/vipAgreeMent":
                return page("会员服务协议", "会员有效期为一年，到期前可续费延长。",
                        "会员享有协会组织的培训、法律咨询及会员专属活动等权益。",
                        "本环境不提供在线支付，会员费用请通过协会线下渠道缴纳。");
            case "/app/payHtml":
                return page("支付方式", "用户ID：" + escape(String.valueOf(req.form("userId"))),
                        "支付状态：未支付", "当前环境未接入支付渠道，暂无法完成支付。");
            case "/recommend":
                return page("飞行员协会", "行业交流、讨论组、会员服务，尽在飞行员协会客户端。",
                        "扫描二维码或在应用市场搜索“飞行员协会”下载。");
            default:
                return null;
        }
    }

    private static String page(String title, String... paragraphs) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h3>").append(title).append("</h3>");
        for (String p : paragraphs) {
            sb.append("<p>").append(p).append("</p>");
        }
        return sb.append("</body></html>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
