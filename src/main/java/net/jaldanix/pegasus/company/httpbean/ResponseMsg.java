/*
 * Wraps errcode and errmsg with a list of info entries, each holding an id, Title and Content.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

public class ResponseMsg {

    public int errcode;
    public String errmsg;

    public List<info> list;

    public static class info {
        public String id;
        public String Title;
        public String Content;
    }
}
