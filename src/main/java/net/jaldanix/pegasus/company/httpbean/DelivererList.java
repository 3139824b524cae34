/*
 * Wraps errcode and errmsg with a users list of UserInfo entries holding String id, name, mobile
 * and pic.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

public class DelivererList {
    public int errcode;
    public String errmsg;

    public List<UserInfo> users;

    public static class UserInfo {
        public String id;
        public String name;
        public String mobile;
        public String pic;
    }
}
