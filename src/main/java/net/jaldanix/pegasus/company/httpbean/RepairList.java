/*
 * Wraps errcode, errmsg and an int total with a repairlist of RepairInfo. Each entry carries
 * dates, contact and engineer fields and one nested Goods.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

public class RepairList {
    public int errcode;
    public String errmsg;
    public int total;

    public List<RepairInfo> repairlist;

    public static class RepairInfo {
        public String orderdate;
        public String orderid;
        public String state;
        public String principal;
        public String principalmobile;
        public String description;
        public Goods goods;
        public String repairid;
        public String engineername;
        public String Engineermobile;
        public String repairdate;
        public String expecttime;

        public static class Goods {
            public String deviceid;
            public String name;
            public String color;
            /**
             * Set to 1 when the object is constructed, so a Goods whose amount is never assigned
             * reports one unit rather than zero.
             */
            public int amount = 1;
            public List<String> pic;
        }
    }

}
