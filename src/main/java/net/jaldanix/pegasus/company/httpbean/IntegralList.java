/*
 * Wraps errcode, errmsg and an int total with a goods list; each Goods keeps point as a String and
 * pic as a list of Strings.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

public class IntegralList {
    public int errcode;
    public String errmsg;
    public int total;

    public List<Goods> goods;

    public static class Goods {
        public String id;
        public String deviceid;
        public String name;
        public String color;
        public String point;
        public List<String> pic;
    }
}
