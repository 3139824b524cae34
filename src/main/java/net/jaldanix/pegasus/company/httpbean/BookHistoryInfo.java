/*
 * Carries an int total, errcode and errmsg with a datalist of BaseInfo records.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

public class BookHistoryInfo {
    public int total;
    public int errcode;
    public String errmsg;
    public List<BaseInfo> datalist;

    /**
     * Flat record for one entry. Status, ServerType and OperationType are plain ints, and nothing
     * here fixes their meaning. CreateTime and CompleteTime arrive as Strings, not dates.
     */
    public static class BaseInfo {
        public String Name;
        public String Description;
        public int Status;
        public String EngineerMobile;
        public String CreateTime;
        public int ID;
        public int ServerType;
        public String Mobile;
        public String UserID;
        public String HeadImage;
        public String ProcessingMode;
        public int OperationType;
        public String Remark;
        public int Count;
        public String CompleteTime;
        public String MemberID;
        public String UserName;
    }
}
