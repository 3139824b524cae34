/*
 * Wraps errcode and errmsg with a list of ConcactInfo entries, each holding an int id, a name and
 * a mobile.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

/**
 * 联系人列表
 */
public class ServersList {
    public int errcode;
    public String errmsg;

    public List<ConcactInfo> list;

    public static class ConcactInfo {
        public int id;
        public String name;
        public String mobile;
    }
}
