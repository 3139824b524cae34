/*
 * One button, "add contact". Pressing it passes the contact's first name, phone, email and
 * address, plus organisation, title and note, to addContact; first yields null for any missing
 * list.
 */
package net.jaldanix.pegasus.app.zxing.result;

import android.app.Activity;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;

public final class AddressBookResultHandler extends ResultHandler {

	public AddressBookResultHandler(Activity activity, ParsedResult result) {
		super(activity, result, "添加联系人");
	}

	@Override
	public void handleButtonPress(int index) {
		AddressBookParsedResult r = (AddressBookParsedResult) getResult();
		addContact(first(r.getNames()), first(r.getPhoneNumbers()), first(r.getEmails()), r.getOrg(),
				r.getTitle(), first(r.getAddresses()), r.getNote());
	}
}
