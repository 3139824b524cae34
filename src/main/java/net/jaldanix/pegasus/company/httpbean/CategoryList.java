/*
 * Two-level tree: each Catagory in list has an id, a name and a sub_list of SubCatagory leaves
 * that hold only an id and a name.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

/**
 * 产品分类
 */
public class CategoryList {
    public int errcode;
    public String errmsg;
    public List<Catagory> list;

    public static class Catagory {
        public int id;
        public String name;
        public List<SubCatagory> sub_list;

        public static class SubCatagory {
            public int id;
            public String name;
        }
    }
}
