/*
 * Maps status codes to Chinese display labels: order codes arrive as the strings "0" to "7",
 * repair codes as the ints 0 to 2. An unknown order code gets the same label as "0", while an
 * unknown repair code gives an empty string.
 */
package net.jaldanix.pegasus.app;

public class StateManager {
	/**
	   * 获取订单的状态
	* @param status    0采购中；1已入库；2拣货装机；3正在派送；4订单完成; 5退货中 6退货成功 7退货失败
	* @return
	*/
	public static String getOrderstatus(String status) {
		String mStr = "采购中";
		// status must not be null, because equals is called on it.
		if (status.equals("0")) {
			mStr = "采购中";
		} else if (status.equals("1")) {
			mStr = "已入库";
		} else if (status.equals("2")) {
			mStr = "拣货装机";
		} else if (status.equals("3")) {
			mStr = "正在派送";
		} else if (status.equals("4")) {
			mStr = "订单完成";
		} else if (status.equals("5")) {
			mStr = "退货中";
		} else if (status.equals("6")) {
			mStr = "退货成功";
		} else if (status.equals("7")) {
			mStr = "退货失败";
		}
		
		return mStr;
	}

	public static String getRepairstatus(int status) {
		String mStr = "";
		switch (status) {
		case 0:
			mStr = "审核中";
			break;
			
		case 1:
			mStr = "报修中";
			break;
			
		case 2:
			mStr = "已完成";
			break;
		}
		return mStr;
	}
}
