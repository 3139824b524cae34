/*
 * Wraps each server endpoint the app calls in a static method that takes a Context, the request
 * arguments and a DataCallBack. Most methods give a CompanyAsyncTask a connection way, a URL from
 * HttpUrl and, for post calls, a JSON body. The IOperationResult callback then logs the reply,
 * turns an empty reply into onError, and otherwise parses it with Gson into the bean the method
 * names before passing it to onDataCallback. The calls share no state beyond constants, because
 * each call builds its own task, callback and Gson instances. upLoadImage takes a separate path:
 * it starts a worker thread that calls the private Upload, which writes a multipart POST over
 * HttpURLConnection and returns the raw reply text.
 */
package net.jaldanix.pegasus.company.httpmanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import net.jaldanix.pegasus.company.http.CompanyAsyncTask;
import net.jaldanix.pegasus.company.http.IOperationResult;
import net.jaldanix.pegasus.company.httpbean.Banners;
import net.jaldanix.pegasus.company.httpbean.BookHistoryInfo;
import net.jaldanix.pegasus.company.httpbean.BookServiceInfo;
import net.jaldanix.pegasus.company.httpbean.CategoryList;
import net.jaldanix.pegasus.company.httpbean.DelivererList;
import net.jaldanix.pegasus.company.httpbean.EngineerInfo;
import net.jaldanix.pegasus.company.httpbean.ExChangeInfo;
import net.jaldanix.pegasus.company.httpbean.FavoriteInfo;
import net.jaldanix.pegasus.company.httpbean.Information;
import net.jaldanix.pegasus.company.httpbean.InstallRemark;
import net.jaldanix.pegasus.company.httpbean.IntegralList;
import net.jaldanix.pegasus.company.httpbean.IntigralDetails;
import net.jaldanix.pegasus.company.httpbean.LoginInfo;
import net.jaldanix.pegasus.company.httpbean.LoginSuccess;
import net.jaldanix.pegasus.company.httpbean.MarkOrderInfo;
import net.jaldanix.pegasus.company.httpbean.MarkRepairInfo;
import net.jaldanix.pegasus.company.httpbean.MarketHistoryInfo;
import net.jaldanix.pegasus.company.httpbean.MsgDetails;
import net.jaldanix.pegasus.company.httpbean.MyFavoriteInfo;
import net.jaldanix.pegasus.company.httpbean.OpinionInfo;
import net.jaldanix.pegasus.company.httpbean.PostBaseInfo;
import net.jaldanix.pegasus.company.httpbean.ProductSolutionInfo;
import net.jaldanix.pegasus.company.httpbean.RefundInfo;
import net.jaldanix.pegasus.company.httpbean.RegisterInfo;
import net.jaldanix.pegasus.company.httpbean.RepairBillSubmit;
import net.jaldanix.pegasus.company.httpbean.RepairBillSubmitExtra;
import net.jaldanix.pegasus.company.httpbean.RepairDetails;
import net.jaldanix.pegasus.company.httpbean.RepairList;
import net.jaldanix.pegasus.company.httpbean.RepairRequst;
import net.jaldanix.pegasus.company.httpbean.ResetInfo;
import net.jaldanix.pegasus.company.httpbean.ResponseFile;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpbean.ResponseMsg;
import net.jaldanix.pegasus.company.httpbean.ReturnSalesInfo;
import net.jaldanix.pegasus.company.httpbean.SearchOrderDetails;
import net.jaldanix.pegasus.company.httpbean.SearchOrderList;
import net.jaldanix.pegasus.company.httpbean.SearchOrderRequst;
import net.jaldanix.pegasus.company.httpbean.ServersList;
import net.jaldanix.pegasus.company.httpbean.SetDeliverInfo;
import net.jaldanix.pegasus.company.httpbean.StoreInfo;
import net.jaldanix.pegasus.company.httpbean.VersionInfo;

/**
 * Static wrappers with one method per server endpoint. Each builds a CompanyAsyncTask with a
 * connection way, a URL from HttpUrl and, for post calls, a Gson-serialized body, then parses the
 * response string into a bean. A null or empty response string goes to onError. No callback
 * here reads the isSuccess argument. Malformed JSON makes Gson throw JsonSyntaxException;
 * CompanyAsyncTask then calls operationResult again with "", so it goes to onError too.
 */
public class HttpManager {
    /**
     * Class.toString adds a "class " prefix, so the tag reads "class
     * net.jaldanix.pegasus.company.httpmanager.HttpManager".
     */
    private static final String TAG = HttpManager.class.toString();

    /**
     * Posts the LoginInfo as JSON to the login URL and hands the reply to the callback as a
     * LoginSuccess. Gson reads the bean's fields to build the body, so the field names of
     * LoginInfo become the JSON keys the server receives.
     */
    public static void login(Context context, LoginInfo mod, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                // The reply is logged before the empty check, so a null reply shows up in the log
                // as json:null, because string concatenation turns null into that text.
                Log.d(TAG, "json:" + json);

                // The early return means this branch and the parse below are alternatives, so for
                // a given reply the callback gets onError or a parsed bean, never both from this
                // code.
                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("登录失败!");
                    return;
                }

                // Inside the callback, mod is a new local of the anonymous class that shadows the
                // LoginInfo parameter of login; the fresh LoginSuccess made here is discarded as
                // soon as fromJson returns its own instance.
                LoginSuccess mod = new LoginSuccess();

                Gson gson = new Gson();
                // A reply made only of whitespace, or the literal null, passes TextUtils.isEmpty,
                // yet Gson returns null for it, so onDataCallback can receive null here and in
                // every callback below built the same way.
                mod = gson.fromJson(json, LoginSuccess.class);

                callBack.onDataCallback(mod);
            }
        });

        // The body string is built on the calling thread before execute, so changing the LoginInfo
        // after this call does not alter what is sent.
        Gson gson = new Gson();
        String postData = gson.toJson(mod);

        // For post tasks the URL is the first execute argument and the JSON body the second; get
        // tasks below pass only the URL.
        asyncTask.execute(HttpUrl.getLogin(), postData);
    }

    /**
     * GETs a verification code; phoneNumber and type reach the server only through the URL that
     * HttpUrl.getVerifyCode builds, and the reply is read as the generic ResponseInfo bean.
     */
    public static void getVerificationCode(Context context, String phoneNumber, int type, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("注册失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        asyncTask.execute(HttpUrl.getVerifyCode(phoneNumber, type));
    }

    /**
     * Same post flow as login, but the RegisterInfo body is sent to the register URL and the reply
     * is read as ResponseInfo instead of a login bean.
     */
    public static void register(Context context, RegisterInfo mod, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("注册失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        Gson gson = new Gson();
        String postData = gson.toJson(mod);

        asyncTask.execute(HttpUrl.getRegister(), postData);
    }

    /**
     * Posts the SearchOrderRequst filter as JSON and parses the reply into SearchOrderList, the
     * same bean both getOrderList overloads parse, so a caller can handle either result with one
     * code path.
     */
    public static void getSearchOrderList(Context context, SearchOrderRequst mod, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取失败!");
                    return;
                }

                SearchOrderList mod = new SearchOrderList();

                Gson gson = new Gson();
                mod = gson.fromJson(json, SearchOrderList.class);

                callBack.onDataCallback(mod);
            }
        });

        Gson gson = new Gson();
        String postData = gson.toJson(mod);

        asyncTask.execute(HttpUrl.getSearchOrderList(), postData);
    }

    /**
     * GETs one order; oid shapes the request only through HttpUrl.getOrderDetails, and the reply
     * is parsed as SearchOrderDetails.
     */
    public static void getOrderDetails(Context context, String oid, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取失败!");
                    return;
                }

                SearchOrderDetails mod = new SearchOrderDetails();

                Gson gson = new Gson();
                mod = gson.fromJson(json, SearchOrderDetails.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.getOrderDetails(oid);

        asyncTask.execute(url);
    }

    /**
     * First of two overloads that post to the same sumbitRepairBill URL. Java picks an overload by
     * the argument's declared type, while Gson writes the fields of the object's runtime class.
     */
    public static void sumbitRepairBill(Context context, RepairBillSubmit mod, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("提交失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        Gson gson = new Gson();
        String postData = gson.toJson(mod);

        String url = HttpUrl.sumbitRepairBill();

        asyncTask.execute(url, postData);
    }

    /**
     * Overload for a RepairBillSubmitExtra body; the URL, the ResponseInfo parsing and the error
     * text match the overload above, so only the serialized fields differ.
     */
    public static void sumbitRepairBill(Context context, RepairBillSubmitExtra mod, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("提交失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        Gson gson = new Gson();
        String postData = gson.toJson(mod);

        asyncTask.execute(HttpUrl.sumbitRepairBill(), postData);
    }

    /**
     * A GET even though it takes a request bean: both the RepairRequst and type are handed to
     * HttpUrl.getRepairList, so all filtering travels in the URL and nothing is posted.
     */
    public static void getRepairList(Context context, RepairRequst mod, int type, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取失败!");
                    return;
                }

                RepairList mod = new RepairList();

                Gson gson = new Gson();
                mod = gson.fromJson(json, RepairList.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.getRepairList(mod, type);

        asyncTask.execute(url);
    }

    /**
     * GETs one repair record by repairid through HttpUrl.getRepairDetails and parses it as
     * RepairDetails.
     */
    public static void getRepairDetails(Context context, String repairid, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取失败!");
                    return;
                }

                RepairDetails mod = new RepairDetails();

                Gson gson = new Gson();
                mod = gson.fromJson(json, RepairDetails.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.getRepairDetails(repairid);

        asyncTask.execute(url);
    }

    /**
     * Posts the OpinionInfo to the getOpinion URL. Its onError text is the same string the GET
     * list methods use, so the message alone does not show which call failed.
     */
    public static void submitOpinion(Context context, OpinionInfo mod, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        Gson gson = new Gson();

        String postData = gson.toJson(mod);

        asyncTask.execute(HttpUrl.getOpinion(), postData);
    }

    /**
     * No-argument overload: GETs HttpUrl.getServers and parses ServersList. The departmentID
     * overload further down uses a different URL and parses EngineerInfo, so the callback receives
     * a different bean type depending on which overload runs.
     */
    public static void getServerList(Context context, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取失败!");
                    return;
                }

                ServersList mod = new ServersList();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ServersList.class);

                callBack.onDataCallback(mod);
            }
        });

        asyncTask.execute(HttpUrl.getServers());
    }

    /**
     * Paged GET of integral records. userId, pageIndex and pageSize go unchanged to
     * HttpUrl.getIntegralList; no range check happens here, so page numbering and size limits are
     * decided by the URL builder and the server.
     */
    public static void getIntegralList(Context context, String userId, int pageIndex, int pageSize, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取失败!");
                    return;
                }

                IntegralList mod = new IntegralList();

                Gson gson = new Gson();
                mod = gson.fromJson(json, IntegralList.class);

                callBack.onDataCallback(mod);
            }
        });

        asyncTask.execute(HttpUrl.getIntegralList(userId, pageIndex, pageSize));
    }

    /**
     * Paged order list for a user in a given role; the reply is parsed into the same
     * SearchOrderList bean that getSearchOrderList returns.
     */
    public static void getOrderList(Context context, String userID, int role, int pageIndex, int pageSize, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取失败!");
                    return;
                }

                SearchOrderList mod = new SearchOrderList();

                Gson gson = new Gson();
                mod = gson.fromJson(json, SearchOrderList.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.getOrderList(userID, role, pageIndex, pageSize);

        asyncTask.execute(url);
    }

    /**
     * Same as the overload above except that erpOrderId is also passed to HttpUrl.getOrderList;
     * the parsing and error text are identical.
     */
    public static void getOrderList(Context context, String userID, int role, int pageIndex, int pageSize, String erpOrderId, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取失败!");
                    return;
                }

                SearchOrderList mod = new SearchOrderList();

                Gson gson = new Gson();
                mod = gson.fromJson(json, SearchOrderList.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.getOrderList(userID, role, pageIndex, pageSize, erpOrderId);

        asyncTask.execute(url);
    }

    /**
     * GETs the category list from HttpUrl.getCategory and parses it as CategoryList.
     */
    public static void getCategory(Context context, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取失败!");
                    return;
                }

                CategoryList mod = new CategoryList();

                Gson gson = new Gson();
                mod = gson.fromJson(json, CategoryList.class);

                callBack.onDataCallback(mod);
            }
        });

        asyncTask.execute(HttpUrl.getCategory());
    }

    /**
     * Posts the BookServiceInfo as JSON to the getBookService URL and reads the reply as
     * ResponseInfo.
     */
    public static void submitBookService(Context context, BookServiceInfo mod, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        Gson gson = new Gson();
        String postData = gson.toJson(mod);

        asyncTask.execute(HttpUrl.getBookService(), postData);
    }

    /**
     * Shares its name with the no-argument getServerList but GETs
     * HttpUrl.getServerList(departmentID) and parses EngineerInfo, so callers must expect that
     * bean rather than ServersList.
     */
    public static void getServerList(Context context, String departmentID, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取失败!");
                    return;
                }

                EngineerInfo mod = new EngineerInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, EngineerInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        asyncTask.execute(HttpUrl.getServerList(departmentID));
    }

    /**
     * cid is an int forwarded to HttpUrl.getSolution; the reply is parsed as ProductSolutionInfo.
     */
    public static void getSolution(Context context, int cid, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取失败!");
                    return;
                }

                ProductSolutionInfo mod = new ProductSolutionInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ProductSolutionInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.getSolution(cid);

        asyncTask.execute(url);
    }

    /**
     * GETs user information for uid and parses it as Information; the error text is the same
     * string getBookHistory uses.
     */
    public static void getInformation(Context context, String uid, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取用户信息失败!");
                    return;
                }

                Information mod = new Information();

                Gson gson = new Gson();
                mod = gson.fromJson(json, Information.class);

                callBack.onDataCallback(mod);
            }
        });

        asyncTask.execute(HttpUrl.getInformation(uid));
    }

    /**
     * Posts the PostBaseInfo to HttpUrl.postUpdateInfo. Gson leaves null fields out of the body by
     * default, so an unset field is absent from the JSON rather than sent as null.
     */
    public static void postUpdateUserInfo(Context context, PostBaseInfo mod, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("提交失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        Gson gson = new Gson();
        String postData = gson.toJson(mod);

        asyncTask.execute(HttpUrl.postUpdateInfo(), postData);
    }

    /**
     * Version check. Unlike most methods it does not log the reply, and an empty reply calls
     * onError with an empty string, so a caller that shows the message text shows nothing.
     */
    public static void getUpdateVersion(Context context, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                if(!TextUtils.isEmpty(json))
                {
                    VersionInfo mod = new VersionInfo();

                    Gson gson = new Gson();
                    mod = gson.fromJson(json, VersionInfo.class);

                    callBack.onDataCallback(mod);
                }
                else
                {
                    callBack.onError("");
                }
            }
        });

        asyncTask.execute(HttpUrl.getUpdateUrl());
    }

    /**
     * Posts the StoreInfo to HttpUrl.postStore and reads the reply as ResponseInfo.
     */
    public static void postStore(Context context, StoreInfo mod, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("收藏失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        Gson gson = new Gson();
        String postData = gson.toJson(mod);

        asyncTask.execute(HttpUrl.postStore(), postData);
    }

    /**
     * Paged favorites for memberid. The parameters come in the order pageIndex, pageSize,
     * memberid, the reverse of getIntegralList, and are passed in that same order to
     * HttpUrl.getMyFavorite.
     */
    public static void getMyFavorite(Context context, int pageIndex, int pageSize, String memberid, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                if(!TextUtils.isEmpty(json))
                {
                    MyFavoriteInfo mod = new MyFavoriteInfo();

                    Gson gson = new Gson();
                    mod = gson.fromJson(json, MyFavoriteInfo.class);

                    callBack.onDataCallback(mod);
                }
                else
                {
                    callBack.onError("");
                }
            }
        });

        asyncTask.execute(HttpUrl.getMyFavorite(pageIndex, pageSize, memberid));
    }

    /**
     * Adds a favorite with a GET: memberid, projectID and type all travel in the URL. Like
     * getUpdateVersion, it skips logging and reports an empty onError text.
     */
    public static void addProFavorite(Context context, String memberid, String projectID, int type, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                if(!TextUtils.isEmpty(json))
                {
                    ResponseInfo mod = new ResponseInfo();

                    Gson gson = new Gson();
                    mod = gson.fromJson(json, ResponseInfo.class);

                    callBack.onDataCallback(mod);
                }
                else
                {
                    callBack.onError("");
                }
            }
        });

        String url = HttpUrl.addMyFavorite(memberid, projectID, type);

        asyncTask.execute(url);
    }

    /**
     * Posts the ResetInfo to HttpUrl.getResetUrl and reads the reply as ResponseInfo.
     */
    public static void resetInfo(Context context, ResetInfo mod, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("找回密码失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        Gson gson = new Gson();
        String postData = gson.toJson(mod);

        asyncTask.execute(HttpUrl.getResetUrl(), postData);
    }

    /**
     * Posts the ExChangeInfo to HttpUrl.postChangeProduct and reads the reply as ResponseInfo.
     */
    public static void postChangeProduct(Context context, ExChangeInfo mod, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("兑换失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        Gson gson = new Gson();
        String postData = gson.toJson(mod);

        asyncTask.execute(HttpUrl.postChangeProduct(), postData);
    }

    /**
     * Runs the upload on a plain new thread, because Android rejects network I/O on the main
     * thread. onDataCallback and onError are therefore invoked on that worker thread, and any UI
     * work in the callback must be moved to the main thread by the caller.
     */
    public static void upLoadImage(final Context context, final File file,final String mediatype, final DataCallBack callBack) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Upload blocks this worker thread until the reply has been read or one of its
                // timeouts fires; HttpUrl.postMedia(mediatype) picks the target URL.
                String json = Upload(file,HttpUrl.postMedia(mediatype));

                Log.d(TAG, "json:" + json);

                // The empty ResponseFile is replaced by whatever fromJson returns. Gson returns
                // null for a null or empty string, which is how a failed Upload reaches the null
                // check below.
                ResponseFile mod = new ResponseFile();

                Gson gson = new Gson();
                try {
                    mod = gson.fromJson(json, ResponseFile.class);
                } catch (JsonParseException e) {
                    mod = null;
                }

                // A failed request (null) and a body that is no JSON go to onError.
                if (mod == null) {
                    callBack.onError("上传失败!");
                    return;
                }

                callBack.onDataCallback(mod);
            }
        }).start();

    }

    /**
     * Sent as a request header, written into the part's Content-Type line, and used to decode the
     * reply.
     */
    private static final String CHARSET = "utf-8";
    /**
     * Milliseconds. It is applied separately as the connect timeout and the read timeout, and the
     * read timeout counts per read, so one upload can take well over 60 seconds in total.
     */
    private static final int TIME_OUT = 60000;

    /**
     * Sends one file as a single-part multipart/form-data POST and returns the raw response body.
     * Returns null when file is null, when the URL is malformed, or on any IOException, including
     * an error status. Exceptions are printed and never rethrown; upLoadImage turns the null result
     * into onError.
     */
    private static String Upload(final File file, final String RequestURL) {

        String result = null;
        // A fresh random UUID for each request serves as the multipart boundary, so it is very
        // unlikely to appear inside the file bytes.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--";
        // Multipart framing uses CRLF line ends between the boundary lines, the part headers and
        // the data.
        String LINE_END = "\r\n";

        try {
            String CONTENT_TYPE = "multipart/form-data";

            URL url = new URL(RequestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "keep-alive");
            // The boundary in this header must equal the one written into the body, which is why
            // both come from the single BOUNDARY value.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            if (file!=null) {
                /**
                 * 当文件不为空，把文件包装并且上传
                 */
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                // For a file named abc.png the part starts with -- and the boundary, then the
                // Content-Disposition line naming uploadfile and abc.png, then the Content-Type
                // line, then an empty line that ends the part headers.
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                /**
                 * 这里重点注意： name里面的值为服务器端需要的key 只有这个key才可以得到对应的文件
                 * filename是文件的名字，包含后缀名的 比如:abc.png
                 */
                sb.append("Content-Disposition: form-data; name=\"uploadfile\"; filename=\""
                        + file.getName() + "\"" + LINE_END);
                sb.append("Content-Type: application/octet-stream; charset="
                        + CHARSET + LINE_END);
                sb.append(LINE_END);
                // getBytes() without a charset uses the platform default, which on Android is
                // UTF-8, so a non-ASCII file name is sent as UTF-8 bytes.
                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                // Copies the file in 1024-byte chunks. A 2500-byte file is read as 1024, 1024 and
                // 452 bytes before read returns -1, and only len bytes of each chunk are written.
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                // The CRLF ends the file data, and the boundary followed by a trailing -- marks
                // the last part, which closes the multipart body.
                dos.write(LINE_END.getBytes());
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
                        .getBytes();
                dos.write(end_data);
                // Flushing and closing the output stream completes the request body before the
                // response is requested.
                dos.flush();
                dos.close();
                /**
                 * 获取响应码，然后读取响应的流
                 */
                conn.getResponseCode();
                InputStream input = conn.getInputStream();
                InputStreamReader reader = new InputStreamReader(input, CHARSET);
                StringBuffer sb1 = new StringBuffer();
                int ss;
                // Reads the reply one decoded char at a time into sb1 until end of stream, so the
                // whole body is held in memory before it is returned.
                while ((ss = reader.read()) != -1) {
                    sb1.append((char) ss);
                }
                reader.close();
                conn.disconnect();
                result = sb1.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // result is assigned only at the end of the success path, so it stays null after any
        // caught exception or when file is null.
        return result;
    }


    /**
     * Parsing and the callback sit inside one try. Malformed JSON, or an exception thrown by
     * onDataCallback itself, is printed and reported through onError.
     */
    public static void getBookHistory(Context context, String uid, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取用户信息失败!");
                    return;
                }

                BookHistoryInfo mod;

                try {
                    mod = new BookHistoryInfo();

                    Gson gson = new Gson();
                    mod = gson.fromJson(json, BookHistoryInfo.class);

                    callBack.onDataCallback(mod);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    // Uses the same text as the empty-reply branch, so callers see one message for
                    // an empty reply, malformed JSON and a failure inside their own callback.
                    callBack.onError("获取用户信息失败!");
                }
            }
        });

        asyncTask.execute(HttpUrl.getBookHistory(uid));
    }

    /**
     * Cancels a booking with a GET; uid and the int bespeakId go only into the URL from
     * HttpUrl.cancelBookService, and the reply is read as ResponseInfo.
     */
    public static void cancelBookService(Context context, String uid, int bespeakId, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("取消预约失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        asyncTask.execute(HttpUrl.cancelBookService(uid, bespeakId));
    }

    /**
     * GETs the service categories but parses them as the generic ResponseInfo, and reuses the
     * error text of cancelBookService.
     */
    public static void getServicecategory(Context context,  DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("取消预约失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.getServicecategory();

        asyncTask.execute(url);
    }
    /**
     * Unlike the other methods, the caller supplies the complete URL and nothing passes through
     * HttpUrl, so the caller alone decides the endpoint and its query string; the reply is parsed
     * as ResponseMsg.
     */
    public static void getMsg(Context context, String url, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取信息失败!");
                    return;
                }

                ResponseMsg mod = new ResponseMsg();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseMsg.class);

                callBack.onDataCallback(mod);
            }
        });

        asyncTask.execute(url);
    }

    /**
     * Removes a favorite with a GET carrying userID, productID and type in the URL, the
     * counterpart of the fields addProFavorite sends; unlike addProFavorite it logs the reply and
     * has a non-empty error text.
     */
    public static void cancelMyFavorite(Context context, String userID, String productID, int type, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("取消收藏失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.cancelMyFavorite(userID, productID,type);

        asyncTask.execute(url);
    }

    /**
     * Post call whose userID goes both to HttpUrl.getIntgralList for the URL and into a hand-built
     * body; the reply is parsed as IntigralDetails.
     */
    public static void getIntgralList(Context context, String userID, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("取消收藏失败!");
                    return;
                }

                IntigralDetails mod = new IntigralDetails();

                Gson gson = new Gson();
                mod = gson.fromJson(json, IntigralDetails.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.getIntgralList(userID);
        // Built by string concatenation instead of Gson: userID 42 gives {"memberid":"42"}, and a
        // null userID gives {"memberid":"null"}, because concatenation turns null into the text
        // null.
        String postData="{\"memberid\":\""+userID+"\"}";

        asyncTask.execute(url,postData);
    }

    /**
     * Same shape as getIntgralList, with HttpUrl.getMessageList for the URL and MsgDetails as the
     * parsed bean.
     */
    public static void getMessageList(Context context, String userID, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("取消收藏失败!");
                    return;
                }

                MsgDetails mod = new MsgDetails();

                Gson gson = new Gson();
                mod = gson.fromJson(json, MsgDetails.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.getMessageList(userID);
        // The same concatenated memberid body as getIntgralList, so the null example there applies
        // here as well.
        String postData="{\"memberid\":\""+userID+"\"}";

        asyncTask.execute(url,postData);
    }

    /**
     * Posts the ReturnSalesInfo, serialized with a one-off Gson, to HttpUrl.returnSales and reads
     * the reply as ResponseInfo.
     */
    public static void postReturnSales(Context context, ReturnSalesInfo info, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("申请退货失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.returnSales();

        String postData = new Gson().toJson(info);

        asyncTask.execute(url, postData);
    }


    /**
     * Posts the MarkOrderInfo to HttpUrl.postMarkOrder and reads the reply as ResponseInfo.
     */
    public static void postMarkOrder(Context context, MarkOrderInfo info, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("评分失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.postMarkOrder();

        String postData = new Gson().toJson(info);

        asyncTask.execute(url, postData);
    }

    /**
     * Parallel to postMarkOrder, but posts a MarkRepairInfo to HttpUrl.postMarkRepair; both share
     * the same error text.
     */
    public static void postMarkRepair(Context context, MarkRepairInfo info, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("评分失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.postMarkRepair();

        String postData = new Gson().toJson(info);

        asyncTask.execute(url, postData);
    }
    /**
     * GETs the favorites of userID filtered by type and parses them as FavoriteInfo; getMyFavorite
     * instead pages through MyFavoriteInfo.
     */
    public static void getFavoriteProduct(Context context, String userID, int type, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取收藏失败!");
                    return;
                }

                FavoriteInfo mod = new FavoriteInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, FavoriteInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.getFavoriteProduct(userID, type);
        asyncTask.execute(url);
    }

    /**
     * No-argument GET of HttpUrl.getDelivererlist, parsed as DelivererList; its error text is the
     * same string getFavoriteProduct uses.
     */
    public static void getDelivererlist(Context context, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取收藏失败!");
                    return;
                }

                DelivererList mod = new DelivererList();

                Gson gson = new Gson();
                mod = gson.fromJson(json, DelivererList.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.getDelivererlist();
        asyncTask.execute(url);
    }

    /**
     * Posts the InstallRemark to HttpUrl.postRemark and reads the reply as ResponseInfo.
     */
    public static void postRemark(Context context, InstallRemark info, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("请求失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.postRemark();

        String postData = new Gson().toJson(info);

        asyncTask.execute(url, postData);
    }

    /**
     * Same try/catch shape as getBookHistory. A parse failure or callback exception is printed and
     * reported through onError.
     */
    public static void getMarketHistory(Context context, String memberID, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取失败!");
                    return;
                }

                MarketHistoryInfo mod;

                try {
                    mod = new MarketHistoryInfo();

                    Gson gson = new Gson();
                    mod = gson.fromJson(json, MarketHistoryInfo.class);

                    callBack.onDataCallback(mod);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    // As in getBookHistory, one text covers empty, malformed and callback-failure
                    // cases.
                    callBack.onError("获取失败!");
                }
            }
        });

        String url = HttpUrl.getMarketHistory(memberID);

        asyncTask.execute(url);
    }

    /**
     * Posts the RefundInfo to HttpUrl.cancelRefund and reads the reply as ResponseInfo.
     */
    public static void cancelRefund(Context context, RefundInfo info, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("请求失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.cancelRefund();

        String postData = new Gson().toJson(info);

        asyncTask.execute(url, postData);
    }

    /**
     * Posts the SetDeliverInfo to HttpUrl.setDeliver and reads the reply as ResponseInfo.
     */
    public static void setDeliver(Context context, SetDeliverInfo info, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.post, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("请求失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.setDeliver();

        String postData = new Gson().toJson(info);

        asyncTask.execute(url, postData);
    }

    /**
     * Withdraws a repair with a GET; id goes only into the URL from HttpUrl.cancelRepair, and the
     * reply is read as ResponseInfo.
     */
    public static void cancelRepair(Context context, String id, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("撤销失败!");
                    return;
                }

                ResponseInfo mod = new ResponseInfo();

                Gson gson = new Gson();
                mod = gson.fromJson(json, ResponseInfo.class);

                callBack.onDataCallback(mod);
            }
        });

        String url = HttpUrl.cancelRepair(id);

        asyncTask.execute(url);
    }


    /**
     * GETs the banner data and parses it as Banners; the local is named banner instead of mod, but
     * it follows the same empty-check, parse and callback path.
     */
    public static void getBanners(Context context, DataCallBack callBack) {
        CompanyAsyncTask asyncTask = new CompanyAsyncTask(context, CompanyAsyncTask.ConnectWay.get, new IOperationResult() {
            @Override
            public void operationResult(String json, boolean isSuccess) {

                Log.d(TAG, "json:" + json);

                if(TextUtils.isEmpty(json))
                {
                    callBack.onError("获取失败!");
                    return;
                }

                Banners banner = new Banners();

                Gson gson = new Gson();

                banner = gson.fromJson(json, Banners.class);

                callBack.onDataCallback(banner);
            }
        });

        String url = HttpUrl.getBanners();

        asyncTask.execute(url);
    }

}
