/*
 * Wraps errcode and errmsg with a list of info entries, each pairing Content with a Reply,
 * ReplyTime, CreateTime and an int State.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

public class MsgDetails {

    public int errcode;
    public String errmsg;

    public List<info> list;

    public static class info {
        public String FeedbackID;
        public String CreateTime;
        public String Content;
        public String Reply;
        public int State;
        public String ReplyTime;
    }
}
