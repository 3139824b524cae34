/*
 * Wraps errcode and errmsg with a list of info entries whose ID, Point, Reason and CreateTime are
 * all Strings.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

public class IntigralDetails {

    public int errcode;
    public String errmsg;

    public List<info> list;

    public static class info {
        public String ID;
        public String Point;
        public String Reason;
        public String CreateTime;
    }
}
