/*
 * Holds errcode, errmsg and one repair's fields, all Strings including amount, plus a Goods with
 * deviceid, name and a pic list.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

public class RepairDetails {
    public int errcode;
    public String errmsg;
    public String orderid;
    public String mode;
    public String principal;
    public String principalmobile;
    public String amount;
    public String description;
    public String repairdate;
    public String expecttime;
    public String state;
    public String mobile;

    /**
     * A single object, not a list, and a different type from RepairList.RepairInfo.Goods, which
     * adds color and amount.
     */
    public Goods goods;

    public static class Goods {
        public String deviceid;
        public String name;
        public List<String> pic;
    }
}
