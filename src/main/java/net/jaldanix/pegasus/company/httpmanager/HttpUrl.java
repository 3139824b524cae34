/*
 * Builds the full request URLs for the app's HTTP API by appending a fixed path, and for some
 * endpoints a query string, to one base server address. The base is read once, when the class is
 * initialized, from the system property pegasus.server, with a built-in default when the property
 * is unset. It must end with a slash because every path is appended without a leading one. Methods
 * only build strings; they send no requests and share no state besides the base. Query values are
 * concatenated as given, so callers pass values already fit for a URL.
 */
package net.jaldanix.pegasus.company.httpmanager;

import net.jaldanix.pegasus.company.httpbean.RepairRequst;

public class HttpUrl {
    /**
     * Static and not final, so every method reads the same base; changing the system property
     * after the class is initialized has no effect.
     */
    private static String server = System.getProperty("pegasus.server", "http://203.0.113.10:6602/");

    /**
     * Prefixes a server-relative image path with the base, e.g. imgUrl "upload/a.jpg" gives the
     * base followed directly by "upload/a.jpg".
     */
    public static String getImageUrl(String imgUrl) {
        return server + imgUrl;
    }

    public static String getLogin() {
        return server + "api/user/login";
    }

    public static String getResetUrl() {// 重设密碼
        return server + "api/user/reset";
    }


    public static String getRegister() {
        return server + "api/user/create";
    }

    public static String getToken() {
        return server + "token";
    }

    /**
     * The type value goes into the query unchanged as the type parameter, after the mobile number.
     */
    public static String getVerifyCode(String phoneNumber, int type) { // 获取验证码
        return server + "api/auth/get?mobile=" + phoneNumber + "&type=" + type;
    }

    public static String getSearchOrderList() {// 返回用户订单受理状态
        return server + "api/order/list";
    }

    /**
     * Always requests type=0 for the given order id.
     */
    public static String getOrderDetails(String oid) {
        return server + "api/order/get?orderid=" + oid + "&type=0";
    }

    public static String sumbitRepairBill() {// 提交维修单
        return server + "api/repair/create";
    }

    /**
     * Reads memberid, pageindex and pagesize straight from the request object, so mod must be
     * non-null; type is appended last.
     */
    public static String getRepairList(RepairRequst mod, int type) {// 获取维修单列表
        return server + "api/repair/list?memberid=" + mod.memberid
                + "&pageindex=" + mod.pageindex + "&pagesize="
                + mod.pagesize + "&type=" + type;
    }

    public static String getRepairDetails(String repairid) {// 获取维修单详情
        return server + "api/repair/get?repairid=" + repairid;
    }

    public static String getOpinion() {// 提交意见建议
        return server + "api/mas/create";
    }

    public static String getServers() {// 获取在线客服id
        return server + "api/service/online";
    }


    /**
     * Always asks the product endpoint for type=1 with the given page index and page size.
     */
    public static String getIntegralList(String userId, int pageIndex, int pageSize) {
        return server + "api/product/get?pageindex=" + pageIndex + "&pagesize=" + pageSize + "&type=1";
    }

    /**
     * Builds the paged order list with type fixed at 0; the erpOrderId parameter is added only
     * when it is non-null. Example: userID "7", role 1, page 2, size 10 and a null erpOrderId give
     * api/order/list?memberid=7&pageindex=2&pagesize=10&type=0&role=1.
     */
    public static String getOrderList(String userID, int role, int pageIndex, int pageSize, String erpOrderId) {
        return server + "api/order/list?memberid=" + userID + "&pageindex=" + pageIndex + "&pagesize=" + pageSize + "&type=0&role=" + role + (erpOrderId == null ? "" : "&erpOrderId=" + erpOrderId);

    }

    /**
     * Same list without the ERP order filter, by delegating with null.
     */
    public static String getOrderList(String userID, int role, int pageIndex, int pageSize) {
        return getOrderList(userID, role, pageIndex, pageSize, null);

    }

    public static String getCategory() {
        return server + "api/project/getcategory";
    }

    public static String getBookService() {// 预定维修请求
        return server + "api/service/bespeak";
    }


    public static String getServerList(String departmentID) {// 获取服务列表
        return server + "api/service/userlist?deptid=" + departmentID;
    }

    public static String getSolution(int cid) {
        return server + "api/project/getproject?cid=" + cid;
    }

    public static String getInformation(String uid) {
        return server + "api/user/get?memberid=" + uid;
    }

    public static String postUpdateInfo() {// 更新用户信息
        return server + "api/user/update";
    }

    public static String getUpdateUrl() {// 获取版本信息
        return server + "api/media/version?os=0";
    }

    public static String postStore() {
        return server + "api/product/store";
    }


    /**
     * Parameter names here are capitalized (MemberID, ProjectID, Type), unlike most other
     * endpoints; the server receives them with exactly this capitalization.
     */
    public static String addMyFavorite(String memberid, String projectID, int type) {// 添加方案收藏
        return server + "api/project/addfavorite?MemberID=" + memberid + "&ProjectID=" + projectID + "&Type=" + type;
    }

    /**
     * Reuses the product endpoint with type=2, where the integral list uses type=1.
     */
    public static String getMyFavorite(int pageindex, int pageSize, String memberid) {
        return server + "api/product/get?type=2&pageindex=" + pageindex + "&pagesize=" + pageSize + "&memberid=" + memberid;
    }

    public static String postMedia(String mediatype) {// 上传文件
        return server + "api/media/upload?mediatype=" + mediatype;
    }

    public static String postChangeProduct() {// 积分兑换
        return server + "api/point/exchange";
    }

    public static String getBookHistory(String memberid) {// 服务预约记录
        return server + "api/service/bespeaklist?memberid=" + memberid;
    }

    public static String cancelBookService(String memberid, int bespeakId) {// 取消服务预约
        return server + "api/service/bespeakcancel?memberid=" + memberid + "&bespeakId=" + bespeakId;
    }

    public static String getServicecategory() {// 服务类型
        return server + "service/servicecategory";
    }

    /**
     * Inserts a slash after HeadImage when the path contains that word in any letter case, e.g.
     * "HeadImage12.png" becomes "HeadImage/12.png"; other paths are appended unchanged. avatar
     * must be non-null because toUpperCase is called on it.
     */
    public static String getAvatarUrl(String avatar) {
        if (avatar.toUpperCase().contains("HeadImage".toUpperCase()))
            return server + avatar.replace("HeadImage", "HeadImage/");

        return server + avatar;
    }

    /**
     * The help and about pages share one endpoint and differ only in the fixed page id.
     */
    public static String getHelp() {// 帮助中心
        return server + "service/getshowpage?id=1000226";
    }

    public static String getAbout() {// 关于
        return server + "service/getshowpage?id=1000225";
    }

    /**
     * type 0 selects the product endpoint with a ProductID parameter; any other type selects the
     * project endpoint and sends the same id as ProjectID.
     */
    public static String cancelMyFavorite(String userID, String productID, int type) {// 取消收藏
        return type == 0 ? server + "api/product/cancelfavorite?memberid=" + userID + "&ProductID=" + productID : server + "api/project/cancelfavorite?memberid=" + userID + "&ProjectID=" + productID;
    }

    public static String getIntgralList(String userID) {// 积分兑换记录
        return server + "api/point/list?memberid=" + userID;
    }

    public static String getMessageList(String userID) {// 意见列表
        return server + "api/mas/list?memberid=" + userID;
    }

    public static String returnSales() {
        return server + "api/order/refund";
    }

    public static String postMarkOrder() {// 评分
        return server + "api/order/reviews";
    }

    public static String postMarkRepair() {// 维修评分
        return server + "api/repair/reviews";
    }

    public static String getFavoriteProduct(String memberid, int type){// 获取收藏列表
        return   server + "api/project/getfavorite?MemberID=" + memberid + "&Type="+type;
    }

    public static String getDelivererlist() {// 获取送货员列表
        return server + "api/service/getdelivererlist";
    }

    public static String postRemark() {
        return server + "api/order/remarkproduct";
    }

    /**
     * Fixed to the first page of 50 entries with type=1, the counterpart of the type=0 lists built
     * by getOrderList.
     */
    public static String getMarketHistory(String memberid) {
        return server + "api/order/list?memberid=" + memberid + "&pageindex=1&pagesize=50&type=1";
    }

    public static String cancelRefund() {// 取消退单
        return server + "api/order/cancelfefund";
    }

    public static String setDeliver() {// 设置送货员信息
        return server + "api/order/setdeliver";
    }

    public static String cancelRepair(String id){//取消报修
        return server + "api/repair/Cancel?repairid="+id;
    }

    public static String getBanners(){
        return server + "api/banner/getbanners";
    }


}
