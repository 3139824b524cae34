/*
 * Starts screens for the barcode scanner, the scan result, an ERP order lookup and an external
 * browser, passing data as Intent extras. The first three skip the launch when the given Context
 * already is the target activity, so a screen never starts a copy of itself. The browser launch is
 * skipped for a null or blank URL.
 */
package net.jaldanix.pegasus.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;

import net.jaldanix.pegasus.app.activities.order.ErpOrderSearchActivity;
import net.jaldanix.pegasus.app.zxing.CaptureActivity;
import net.jaldanix.pegasus.app.zxing.ScanResult;

public class UIHelper {

    /**
     * 显示二维码扫描
     *
     * @param context
     */
    public static void ShowScan(Context context) {
        if (!(context instanceof CaptureActivity)) {
            Intent intent = new Intent(context, CaptureActivity.class);
            context.startActivity(intent);
        }

    }

    /**
     * 显示二维码扫描结果
     *
     * @param context
     * @param barcode
     * @param text
     * @param rawBytes
     * @param format
     * @param timestamp
     */
    public static void ShowScanResult(Context context, Bitmap barcode, String text, byte[] rawBytes, BarcodeFormat format, long timestamp) {
        if (!(context instanceof ScanResult)) {
            Intent intent = new Intent(context, ScanResult.class);
            // The receiving screen must read the same five keys. The Bitmap travels as a
            // Parcelable and the BarcodeFormat enum as a Serializable, so both are marshalled into
            // the Intent.
            intent.putExtra("barcode", barcode);
            intent.putExtra("text", text);
            intent.putExtra("rawBytes", rawBytes);
            intent.putExtra("format", format);
            intent.putExtra("timestamp", timestamp);
            context.startActivity(intent);
        }
    }

    /**
     * 显示ERP订单查询结果
     *
     * @param context
     * @param erpOrderId
     */
    public static void showErpOrderSearch(Context context, String erpOrderId) {
        if (!(context instanceof ErpOrderSearchActivity)) {
            Intent intent = new Intent(context, ErpOrderSearchActivity.class);
            // The order ID is read back under the key "erpOrderId".
            intent.putExtra("erpOrderId", erpOrderId);
            context.startActivity(intent);
        }

    }

    /***
     * 浏览器打开页面
     * @param context
     * @param url  页面路径
     */
    public static void showBrowser(Context context, String url) {
        if (url != null && !url.trim().isEmpty()) {
            // ACTION_VIEW lets the system choose a handler for the URI, and startActivity throws
            // ActivityNotFoundException when none matches.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            context.startActivity(browserIntent);
        }
    }
}
