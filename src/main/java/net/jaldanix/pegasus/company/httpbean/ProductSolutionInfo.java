/*
 * Wraps errcode and errmsg with a projects list. Projects here uses lowercase fields, unlike the
 * capitalized ones of FavoriteInfo.Project.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

public class ProductSolutionInfo {
    public int errcode;
    public String errmsg;

    public List<Projects> projects;

    public static class Projects {
        public int id;
        public String name;
        public String principal;
        public String mobile;
        public String content;
    }
}
