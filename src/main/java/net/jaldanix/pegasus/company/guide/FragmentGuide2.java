/*
 * Inflates fragment_guide2 against the container for its layout parameters without attaching it,
 * and returns it as the page's view with no further behaviour.
 */
package net.jaldanix.pegasus.company.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.jaldanix.pegasus.app.R;

public class FragmentGuide2 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_guide2, container, false);
	}
}
