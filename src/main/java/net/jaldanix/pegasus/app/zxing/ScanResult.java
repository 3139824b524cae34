/*
 * Shows a decoded barcode: onCreate rebuilds a ZXing Result from intent extras, displays the
 * image, text, format and parsed type, and fills up to four buttons from the ResultHandler chosen
 * for that result. Text that starts with CK and digits, in any case, instead opens an order search
 * for that code and closes this screen.
 */
package net.jaldanix.pegasus.app.zxing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.app.zxing.result.ResultButtonListener;
import net.jaldanix.pegasus.app.zxing.result.ResultHandler;
import net.jaldanix.pegasus.app.zxing.result.ResultHandlerFactory;
import net.jaldanix.pegasus.utility.UIHelper;

public class ScanResult extends BaseActivity {

	@InjectView(R.id.ivBarcode)
	ImageView ivBarcode;

	@InjectView(R.id.tvResult)
	TextView tvResult;

	@InjectView(R.id.tvFormat)
	TextView tvFormat;

	@InjectView(R.id.tvType)
	TextView tvType;

	@InjectView(R.id.result_button_view)
	ViewGroup buttonView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_result);
		ButterKnife.inject(this);
		setupTitle();

		setTitle("扫码结果");

		ProgressDialog pd = ProgressDialog.show(this, null, "处理中");

		Intent intent = getIntent();

		Bitmap barcode = intent.getParcelableExtra("barcode");
		ivBarcode.setImageBitmap(barcode);

		String text = intent.getStringExtra("text");
		byte[] rawBytes = intent.getByteArrayExtra("rawBytes");

		// format is dereferenced below with toString, so the launching intent must supply this
		// extra.
		BarcodeFormat format = (BarcodeFormat) intent.getSerializableExtra("format");

		long ts = intent.getLongExtra("timestamp", 0L);
		// No result points are passed, as the intent carries none; the timestamp is 0 when absent.
		Result rawResult = new Result(text, rawBytes, null, format, ts);

		ParsedResult result = ResultParser.parseResult(rawResult);
		ParsedResultType type = result.getType();

		tvResult.setText("内容：" + text);
		tvFormat.setText("格式：" + format.toString());
		tvType.setText("类型：" + type.toString());

		ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(this, rawResult);
		int buttonCount = resultHandler.getButtonCount();

		buttonView.requestFocus();
		// buttonView must hold at least four TextView children, else getChildAt gives null or the
		// cast fails. The first buttonCount are shown and wired to action x, the rest hidden: for
		// buttonCount 2, children 0 and 1 show, 2 and 3 are GONE.
		for(int x = 0; x < 4; x++) {
			TextView button = (TextView) buttonView.getChildAt(x);
			if(x < buttonCount) {
				button.setVisibility(View.VISIBLE);
				button.setText(resultHandler.getButtonText(x));
				button.setOnClickListener(new ResultButtonListener(resultHandler, x));
			}else {
				button.setVisibility(View.GONE);
			}
		}

		pd.dismiss();

		// Pattern.matches needs the whole text to match, so CK must be at the start: "ck123-A"
		// passes, "X CK123" does not. find then extracts just "ck123" for the search.
		if(null != text && Pattern.matches("(?i)CK\\d+.*", text)) {
			Pattern r = Pattern.compile("((?i)CK\\d+)");
			Matcher m = r.matcher(text);
			if(m.find()) {
				UIHelper.showErpOrderSearch(this, m.group(0));
				finish();
			}
		}
	}
}
