/*
 * Wraps errcode and errmsg with a projects list of Project entries.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

/**
 * 解决方案
 */
public class FavoriteInfo {
    public int errcode;
    public String errmsg;

    public List<Project> projects;

    /**
     * Non-static inner class, so each Project can only be created through an enclosing
     * FavoriteInfo instance.
     */
    public class Project {
        public int ID;
        public int CategoryID;
        public String CategoryName;
        public String Name;
        public String Principal;
        public String Mobile;
        public String Content;
    }
}
