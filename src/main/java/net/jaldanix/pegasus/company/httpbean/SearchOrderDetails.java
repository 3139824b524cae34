/*
 * Describes one order with errcode, errmsg, header fields and a goods list. Each Goods links to
 * one Statuscontact and one Ship.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

public class SearchOrderDetails {
    public int errcode;
    public String errmsg;
    public String orderid;
    public String principal;
    public String principalmobile;
    public String status;
    public String orderdate;
    public String remark;

    public List<Goods> goods;

    public static class Goods {
        public String id;
        public String name;
        public String cost;
        public String amount;
        public String deviceid;
        public String hardwareinfo;
        public String detailid;
        public String brand;
        public String remark;

        /**
         * A single object despite the plural name, holding a contact id, name, phone and its own
         * status.
         */
        public Statuscontact statuscontacts;
        public String status;
        /**
         * An int, while the status field beside it is a String.
         */
        public int isreturning;

        public Ship ship;
        public List<String> pic;
    }

    public static class Statuscontact {
        public String contactid;
        public String contactname;
        public String contactphone;
        public String status;
    }

    /**
     * Carries shippingaddress, expectedtime and tracking, which SearchOrderList.Ship lacks. The
     * two Ship types are distinct and not interchangeable.
     */
    public static class Ship {
        public String deliverid;
        public String delivername;
        public String consigneephone;
        public String carrier;
        public String carriertype;
        public String shippingaddress;
        public String expectedtime;
        public String tracking;
    }
}
