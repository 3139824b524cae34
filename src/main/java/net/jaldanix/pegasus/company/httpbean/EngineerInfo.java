/*
 * Wraps errcode and errmsg with a users list of Users. Every field there is a String, price
 * included, and the names mix lowercase and capitalized spellings exactly as written.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

/**
 * 工程师列表
 */
public class EngineerInfo {
    public int errcode;
    public String errmsg;

    public List<Users> users;

    public static class Users {
        public String id;
        public String name;
        public String mobile;
        public String price;
        public String pic;
        public String Cases;
        public String Qualified;
        public String job;

        public String JobTitle;
        public String DeptName;
        public String email;
    }
}
